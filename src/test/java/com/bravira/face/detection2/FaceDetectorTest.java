/*
 * Exercises the detection2 face detector on synthetic pictures drawn by DrawnFaces, following one
 * chain: find boxes, find key points in a box, then compute pose, portrait, quality or inter-eye
 * distance from those points. The static helpers build that chain step by step. image turns a
 * drawn BGR buffer into an Image, keyPoints feeds the first box into findKeyPoints, and pose runs
 * the whole chain on its own 400 by 400 picture. Detectors and images are closed by
 * try-with-resources, while PortraitImage results are disposed by hand. The last tests cover
 * copying of the exchange types, engine error codes, sensitivity and the licence call.
 */
package com.bravira.face.detection2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravira.DrawnFaces;
import com.bravira.dataexchange.BoundingBox;
import com.bravira.dataexchange.KeyPoint;
import com.bravira.dataexchange.Pose;
import com.bravira.dataexchange.Track;
import com.bravira.face.detection.FacialPoint;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;
import java.util.List;
import org.junit.jupiter.api.Test;

public class FaceDetectorTest {
	/**
	 * Public and static so other test packages can import it. The pixels are loaded as 3 channels
	 * of unsigned bytes, with height passed before width. The caller owns the returned Image and
	 * must close it.
	 */
	public static Image image(DrawnFaces picture) throws BraviraException {
		Image image = new Image();
		image.loadImageFromRawData(picture.bgr, picture.height, picture.width, 3, ImageDataType.IMDATATYPE_UCHAR, 0);
		return image;
	}

	private static List<KeyPoint> keyPoints(FaceDetector detector, Image image) throws BraviraException {
		// Only the first box is used. A picture with no face makes get(0) throw
		// IndexOutOfBoundsException before findKeyPoints is reached.
		return detector.findKeyPoints(image, detector.findFaceBoundingBoxes(image).get(0));
	}

	private static Pose pose(DrawnFaces.Face face) throws BraviraException {
		// Each call opens its own detector and its own single-face 400 by 400 picture, and both
		// are closed when the pose is returned.
		try (FaceDetector detector = new FaceDetector(); Image image = image(new DrawnFaces(400, 400).face(face))) {
			return detector.findFacePose(image, keyPoints(detector, image), Enums.PoseEstimationAlgorithm.POSE_LANDMARKS);
		}
	}

	@Test
	void findsFacesCentreBasedLargestFirstAndDropsTheSmallOneBelowTheMinimum() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				Image image = image(new DrawnFaces(640, 400).face(150, 200, 80).face(420, 180, 160))) {
			List<BoundingBox> faces = detector.findFaceBoundingBoxes(image);
			// Both drawn faces pass the default minimum. The 160-wide face comes first even though
			// it lies to the right of the 80-wide one, so the list is ordered by size, not by
			// position.
			assertEquals(2, faces.size());
			// Boxes are given by their centre: the face drawn at 420,180 comes back with x 420 and
			// y 180, within 2 pixels.
			assertEquals(420, faces.get(0).getX(), 2);
			assertEquals(180, faces.get(0).getY(), 2);
			assertEquals(160, faces.get(0).getWidth(), 2);
			// A height of 208 for a width of 160 means the box is 1.3 times as tall as it is wide
			// (160 × 1.3 = 208).
			assertEquals(208, faces.get(0).getHeight(), 2);
			assertEquals(150, faces.get(1).getX(), 2);

			// Here the minimum is a fraction of the picture width: 120/640 of 640 is 120 pixels.
			// That drops the 80-wide face and keeps the 160-wide one.
			List<BoundingBox> large = detector.findFaceBoundingBoxes(image, 120.0 / 640);
			assertEquals(1, large.size());
			assertEquals(420, large.get(0).getX(), 2);
		}
	}

	@Test
	void pictureWithoutAFaceGivesNoBoxes() throws Exception {
		try (FaceDetector detector = new FaceDetector(); Image image = image(new DrawnFaces(200, 100))) {
			assertTrue(detector.findFaceBoundingBoxes(image).isEmpty());
		}
	}

	@Test
	void keyPointsLieOnTheDrawnEyesAndInsideTheBox() throws Exception {
		try (FaceDetector detector = new FaceDetector(); Image image = image(new DrawnFaces(400, 400).face(200, 200, 150))) {
			BoundingBox box = detector.findFaceBoundingBoxes(image).get(0);
			List<KeyPoint> points = detector.findKeyPoints(image, box);
			// There are 70 points per face, and FacialPoint values index into this list.
			assertEquals(70, points.size());
			// For a 150-wide face centred at 200,200, the eyes lie 30 pixels either side of centre
			// (x 170 and 230) and 18 pixels above it (y 182).
			assertEquals(170, points.get(FacialPoint.LEFT_EYE.value).getX(), 1);
			assertEquals(182, points.get(FacialPoint.LEFT_EYE.value).getY(), 1);
			assertEquals(230, points.get(FacialPoint.RIGHT_EYE.value).getX(), 1);
			for (KeyPoint point : points) {
				// Because box x and y are the centre, lying within half the width and half the
				// height of them means lying inside the box.
				assertTrue(Math.abs(point.getX() - box.getX()) <= box.getWidth() / 2);
				assertTrue(Math.abs(point.getY() - box.getY()) <= box.getHeight() / 2);
			}
			// With a default Pose, the distance is the plain 230 − 170 = 60 for this frontal face.
			assertEquals(60, detector.calculateInterEyeDistance(points, new Pose()), 1);
		}
	}

	@Test
	void portraitHasTheConfiguredSizeAndIsOutOfBoundsForAFaceAtTheEdge() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				Image image = image(new DrawnFaces(640, 400).face(320, 200, 150).face(40, 100, 100))) {
			// The portrait size is set before getPortraitImage is called, and it applies to both
			// portraits below.
			detector.setPortraitImageWidth(300);
			detector.setPortraitImageHeight(400);
			// The list is ordered by size, so index 0 is the 150-wide centred face and index 1 is
			// the 100-wide face at x 40.
			List<BoundingBox> faces = detector.findFaceBoundingBoxes(image);

			PortraitImage inside = detector.getPortraitImage(image, faces.get(0), detector.findKeyPoints(image, faces.get(0)));
			assertEquals(300, inside.getImage().getWidth());
			assertEquals(400, inside.getImage().getHeight());
			assertEquals(4, inside.getCornerPoints().size());
			assertTrue(inside.getPortraitImageInBounds());
			inside.dispose();

			// A face 100 wide centred at x 40 already reaches x 40 − 50 = −10, so its portrait
			// crop leaves the picture and the flag reads false.
			PortraitImage edge = detector.getPortraitImage(image, faces.get(1), detector.findKeyPoints(image, faces.get(1)));
			assertFalse(edge.getPortraitImageInBounds());
			edge.dispose();
		}
	}

	@Test
	void poseGivesTheRollOfTiltedEyesAndAYawForEyesShiftedSideways() throws Exception {
		Pose frontal = pose(new DrawnFaces.Face(200, 200, 150));
		assertEquals(0, frontal.getRoll(), 1);
		assertEquals(0, frontal.getYaw(), 1);
		assertEquals(0, frontal.getPitch(), 2);
		// roll(10) tilts the drawn eye line by 10 degrees, and the estimated roll comes back
		// within 1 degree of that.
		assertEquals(10, pose(new DrawnFaces.Face(200, 200, 150).roll(10)).getRoll(), 1);
		// Only the size of the yaw is checked, so either sign passes.
		assertTrue(Math.abs(pose(new DrawnFaces.Face(200, 200, 150).eyeShift(0.08)).getYaw()) > 10);
	}

	@Test
	void sharpFaceHasAHigherQualityThanABlurredOne() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				Image sharp = image(new DrawnFaces(300, 300).face(150, 150, 120));
				Image blurred = image(new DrawnFaces(300, 300).face(150, 150, 120).blur(4))) {
			List<KeyPoint> points = keyPoints(detector, sharp);
			// The points found on the sharp picture are used for both calls, so the two scores
			// differ only because of the pixels.
			assertTrue(detector.checkFaceQuality(sharp, points) > detector.checkFaceQuality(blurred, points));
		}
	}

	@Test
	void clonedBoxPointPoseAndTrackKeepTheirOwnValues() {
		BoundingBox box = new BoundingBox();
		box.setX(10);
		BoundingBox boxCopy = new BoundingBox();
		// clone copies from its argument into the receiver. The later change to the source must
		// not show in the copy, and the same pattern is repeated for points, poses and tracks.
		boxCopy.clone(box);
		box.setX(20);
		assertEquals(10, boxCopy.getX());

		KeyPoint point = new KeyPoint(10, 5);
		KeyPoint pointCopy = new KeyPoint();
		pointCopy.clone(point);
		point.setX(20);
		assertEquals(10, pointCopy.getX());

		Pose pose = new Pose(10, 0, 0);
		Pose poseCopy = new Pose();
		poseCopy.clone(pose);
		pose.setRoll(20);
		assertEquals(10, poseCopy.getRoll());

		Track track = new Track();
		track.setX(10);
		Track trackCopy = new Track();
		trackCopy.clone(track);
		track.setX(20);
		assertEquals(10, trackCopy.getX());
	}

	@Test
	void unknownPropertyAndAnEmptyPointListGiveTheEngineErrors() throws Exception {
		try (FaceDetector detector = new FaceDetector(); Image image = image(new DrawnFaces(100, 100))) {
			// An unknown property name gives UNKNOWN_PARAMETER. An empty point list gives
			// PARAM_PTR_NULL, not an empty result.
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER,
					assertThrows(BraviraException.class, () -> detector.getProperty("NoSuchProperty")).getError());
			assertEquals(ErrorCodes.FPC_ERROR_PARAM_PTR_NULL,
					assertThrows(BraviraException.class, () -> detector.checkFaceQuality(image, List.of())).getError());
		}
	}

	@Test
	void highestSensitivityIsReadBackAndKeepsTheBackgroundOutAndTheLicenceIsRefused() throws Exception {
		try (FaceDetector detector = new FaceDetector(); Image image = image(new DrawnFaces(300, 300).face(150, 150, 100))) {
			detector.setFaceDetectionSensitivity(Enums.FaceDetectionSensitivity.HIGHEST);
			assertEquals(Enums.FaceDetectionSensitivity.HIGHEST, detector.getFaceDetectionSensitivity());
			// At the highest sensitivity the 100-wide face still comes back about 100 wide, so no
			// background is merged into its box.
			assertEquals(100, detector.findFaceBoundingBoxes(image).get(0).getWidth(), 2);
		}
		// The licence call is static and is refused with code -3 whatever detector state exists.
		BraviraException e = assertThrows(BraviraException.class, () -> FaceDetectionSDK.setLicense("licence"));
		assertEquals(-3, e.getError());
	}
}
