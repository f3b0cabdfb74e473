package com.bravira.face.tracking2.tutorial.webcam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.bravira.dataexchange.Track;
import com.bravira.dataexchange.TrackState;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class FaceTrackingManagerTest {
	/** the first sequence frames, fed as ImageSequencePainter feeds them, keep one track per face */
	@Test
	void sequenceFramesKeepOneTrackIdPerFace() throws Exception {
		FaceTrackingManager manager = new FaceTrackingManager();
		try {
			// the tutorial's start values
			manager.setPreferLargerFace(false);
			manager.setMaxTracks(-1);
			manager.setDetectorInputSize(320);
			manager.setMaxExtrapolations(4);
			manager.setDetectorMinFaceWidth(5);
			manager.setPoolSize(4);
			manager.setMinDetectionsBeforeReport(0);
			manager.RestartTracker();

			List<Track> first = track(manager, 0);
			assertEquals(2, first.size());
			assertNotEquals(first.get(0).getTrackId(), first.get(1).getTrackId());
			for (Track track : first) {
				assertEquals(TrackState.TRACKSTATE_NEW, track.getTrackState());
			}
			for (int frame = 1; frame < 4; frame++) {
				List<Track> tracks = track(manager, frame);
				assertEquals(2, tracks.size());
				for (int i = 0; i < 2; i++) {
					assertEquals(first.get(i).getTrackId(), tracks.get(i).getTrackId());
					assertEquals(TrackState.TRACKSTATE_UPDATED, tracks.get(i).getTrackState());
				}
			}
		} finally {
			manager.close();
		}
	}

	private static List<Track> track(FaceTrackingManager manager, int frame) throws Exception {
		BufferedImage picture = ImageIO.read(FaceTrackingManagerTest.class.getClassLoader().getResource(String.format("sequence/frame%02d.jpg", frame)));
		byte[] bytes = ((DataBufferByte) picture.getData().getDataBuffer()).getData();
		try (Image image = new Image()) {
			image.loadImageFromRawData(bytes, picture.getHeight(), picture.getWidth(), 3, ImageDataType.IMDATATYPE_UCHAR, 0);
			manager.trackOnImage(image);
		}
		return manager.getTracks();
	}
}
