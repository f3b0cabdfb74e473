/*
 * Runs FaceDetectionManager through the calls a panel makes for one frame, in order: face
 * positions, points for the first box, the portrait, then the pose from those points. The image is
 * closed by try-with-resources. disposeAll runs in finally, so the manager's resources are
 * released even when an assertion fails.
 */
package com.bravira.face.detection2.tutorial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bravira.DrawnFaces;
import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.face.detection2.FaceDetectorTest;
import com.bravira.imageexchange.Image;
import java.util.List;
import org.junit.jupiter.api.Test;

class FaceDetectionManagerTest {
	@Test
	void portraitAndPoseOfAFrameAsThePanelHandsItOver() throws Exception {
		FaceDetectionManager manager = new FaceDetectionManager();
		// The 640 by 480 frame holds one 160-wide face at its centre, with its eye line tilted by
		// 8 degrees.
		DrawnFaces frame = new DrawnFaces(640, 480).face(new DrawnFaces.Face(320, 240, 160).roll(8));
		try (Image image = FaceDetectorTest.image(frame)) {
			List<BoundingBox> faces = manager.findFacePositions(image, 0.05);
			List<KeyPoint> points = manager.findFacePoints(image, faces.get(0));
			FaceDetectionManager.PortraitImageResponse portrait = manager.getPortraitImage(image, faces.get(0), points);
			// The portrait is 480 wide and 640 tall, and no warning is raised for this centred
			// face.
			assertEquals(480, portrait.image.getWidth());
			assertEquals(640, portrait.image.getHeight());
			assertFalse(portrait.showWarning);
			// The drawn 8-degree roll comes back within 1 degree, using the same points as the
			// portrait.
			assertEquals(8, manager.findFacePose(image, points).getRoll(), 1);
		} finally {
			manager.disposeAll();
		}
	}
}
