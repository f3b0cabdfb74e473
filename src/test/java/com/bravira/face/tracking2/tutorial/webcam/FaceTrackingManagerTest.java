/*
 * Tests the webcam tutorial's FaceTrackingManager on resource frames of an image sequence. With
 * the tutorial's start settings, the two faces in the first frame get two distinct new tracks. The
 * next three frames must keep those ids in the same order as updated tracks. A second test runs
 * ImageSequencePainter for one frame through a manager subclass, and compares its tracks with
 * those of a manager fed the same file directly. This way the painter's panel size must not shift
 * the coordinates.
 */
package com.bravira.face.tracking2.tutorial.webcam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.bravira.dataexchange.Track;
import com.bravira.dataexchange.TrackState;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import com.bravira.wrapper.common.exception.BraviraException;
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

			// Frame 0 is read and tracked through the helper, which loads the raw pixels itself.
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

	/** a panel of another size than the frames: the painter still tracks each frame at its own size */
	@Test
	void imageSequencePainterTracksAFrameAtItsOwnSize() throws Exception {
		// An array holder, so the anonymous subclass can reach a painter that is created after it.
		ImageSequencePainter[] painter = new ImageSequencePainter[1];
		FaceTrackingManager fed = new FaceTrackingManager() {
			@Override
			synchronized void trackOnImage(Image image) throws BraviraException {
				super.trackOnImage(image);
				// Setting the painter's stopped flag after the first tracked frame limits run to
				// that one frame.
				painter[0].stopped.set(true); // one frame
			}
		};
		FaceTrackingManager direct = new FaceTrackingManager();
		try {
			fed.RestartTracker();
			direct.RestartTracker();
			// The panel is 480 by 270, which need not match the frame size.
			painter[0] = new ImageSequencePainter(fed, "sequence", 480, 270);
			// The painter's first file is also given to the direct manager for the comparison.
			String first = painter[0].mImgFiles.get(0);
			painter[0].run();
			List<Track> expected = track(direct, first);
			List<Track> tracks = fed.getTracks();
			assertEquals(2, tracks.size());
			for (int i = 0; i < 2; i++) {
				// Positions must match within 1 pixel.
				assertEquals(expected.get(i).getX(), tracks.get(i).getX(), 1);
				assertEquals(expected.get(i).getY(), tracks.get(i).getY(), 1);
			}
		} finally {
			fed.close();
			direct.close();
		}
	}

	private static List<Track> track(FaceTrackingManager manager, int frame) throws Exception {
		return track(manager, String.format("sequence/frame%02d.jpg", frame));
	}

	private static List<Track> track(FaceTrackingManager manager, String frame) throws Exception {
		BufferedImage picture = ImageIO.read(FaceTrackingManagerTest.class.getClassLoader().getResource(frame));
		// The cast needs a byte-backed raster. The bytes are passed on as three-channel unsigned
		// 8-bit data.
		byte[] bytes = ((DataBufferByte) picture.getData().getDataBuffer()).getData();
		try (Image image = new Image()) {
			// Height comes before width in this call.
			image.loadImageFromRawData(bytes, picture.getHeight(), picture.getWidth(), 3, ImageDataType.IMDATATYPE_UCHAR, 0);
			manager.trackOnImage(image);
		}
		return manager.getTracks();
	}
}
