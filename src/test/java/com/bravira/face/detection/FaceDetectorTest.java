/*
 * Checks the face detector against pictures drawn by DrawnFaces. Face positions must come
 * centre-based, larger first, and obey a pixel minimum width. Facial points must land on the drawn
 * eyes, the pose must show the drawn roll, and portraits must have the set size with matching
 * corner points in both call forms. Disposing an old SDK instance must leave the next one alone.
 */
package com.bravira.face.detection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.FacePositionArray;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.ImageDataType;
import com.bravira.face.dataexchange.PointArray;
import org.junit.jupiter.api.Test;

public class FaceDetectorTest {
	/**
	 * Height comes before width for the raw BGR data; the caller owns and closes the returned
	 * image.
	 */
	public static Image image(DrawnFaces picture) throws BraviraFaceSdkException {
		Image image = new Image();
		image.loadImageFromRawData(picture.bgr, picture.height, picture.width, 3, ImageDataType.IMDATATYPE_UCHAR, 0);
		return image;
	}

	@Test
	void findsFacesCentreBasedLargestFirstAndDropsTheSmallOneBelowTheMinimum() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				Image image = image(new DrawnFaces(640, 400).face(150, 200, 80).face(420, 180, 160))) {
			FacePositionArray faces = detector.findFacePositions(image);
			assertEquals(2, faces.getLength());
			faces.getStructs();
			assertEquals(2, faces.getLength());
			FacePosition large = faces.getSpecificFacePosition(0);
			assertEquals(420, large.getX(), 2);
			assertEquals(180, large.getY(), 2);
			assertEquals(160, large.getWidth(), 2);
			assertEquals(150, faces.getSpecificFacePosition(1).getX(), 2);

			// A minimum of 120 pixels drops the 80-wide face and keeps the 160-wide one.
			FacePositionArray onlyLarge = detector.findFacePositions(image, 120);
			assertEquals(1, onlyLarge.getLength());
			assertEquals(420, onlyLarge.getSpecificFacePosition(0).getX(), 2);
		}
	}

	@Test
	void facePointsLieOnTheDrawnEyesAndPlaceThePortraitInBothForms() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				Image image = image(new DrawnFaces(400, 400).face(200, 200, 150));
				Image portrait = new Image(); Image withPoints = new Image()) {
			FacePosition face = detector.findFacePositions(image).getSpecificFacePosition(0);
			PointArray points = detector.findFacePoints(image, face);
			assertEquals(70, points.getLength());
			// The eyes are 0.4 * 150 = 60 apart, so they sit at x 200 - 30 = 170 and 200 + 30 =
			// 230, with y 200 - 0.12 * 150 = 182.
			assertEquals(170, points.getSpecificPoint(FacialPoint.LEFT_EYE.value).getX(), 1);
			assertEquals(182, points.getSpecificPoint(FacialPoint.LEFT_EYE.value).getY(), 1);
			assertEquals(230, points.getSpecificPoint(FacialPoint.RIGHT_EYE.value).getX(), 1);

			// The portrait must take exactly this 200 by 260 size.
			detector.setPortraitImageWidth(200);
			detector.setPortraitImageHeight(260);
			PointArray corners = new PointArray();
			detector.getPortraitImage(image, portrait, face, corners);
			assertEquals(200, portrait.getWidth());
			assertEquals(260, portrait.getHeight());
			assertEquals(4, corners.getLength());
			// the source's corners in the portrait: the eyes, 60 apart, lie 120 apart with the left one at (40, 256)
			assertEquals(40 - 2 * 170, corners.getSpecificPoint(0).getX(), 3);
			assertEquals(256 - 2 * 182, corners.getSpecificPoint(0).getY(), 3);
			// Corner 2 is the source's far corner at x 400, so it maps to 40 + 2 * 230 = 500.
			assertEquals(40 + 2 * (400 - 170), corners.getSpecificPoint(2).getX(), 3);

			PointArray cornersFromPoints = new PointArray();
			// The form that takes face points must place the portrait like the form that takes
			// only the face box.
			detector.getPortraitImage(image, withPoints, detector.findFacePositions(image).getSpecificFacePosition(0), points,
					cornersFromPoints);
			assertEquals(200, withPoints.getWidth());
			assertEquals(corners.getSpecificPoint(0).getX(), cornersFromPoints.getSpecificPoint(0).getX(), 1);
		}
	}

	@Test
	void disposedSdkLeavesTheNextInstanceAloneAndAnUnknownPropertyIsRefused() throws Exception {
		FaceDetectionSDK old = FaceDetectionSDK.getInstance();
		// Disposing the instance and asking again yields a new one. Disposing the old one a second
		// time must not disturb the live one.
		old.dispose();
		FaceDetectionSDK live = FaceDetectionSDK.getInstance();
		old.dispose(); // as the old instance's finalizer does
		assertSame(live, FaceDetectionSDK.getInstance());
		try (FaceDetector detector = new FaceDetector()) {
			// An unknown property name is refused with FPC_ERROR_UNKNOWN_PARAMETER.
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER, assertThrows(BraviraFaceSdkException.class, () -> detector.getProperty("NoSuchProperty")).getError());
		}
	}

	@Test
	void poseOfTiltedEyesHasTheirRoll() throws Exception {
		try (FaceDetector detector = new FaceDetector();
				Image image = image(new DrawnFaces(400, 400).face(new DrawnFaces.Face(200, 200, 150).roll(-12)))) {
			PointArray points = detector.findFacePoints(image, detector.findFacePositions(image).getSpecificFacePosition(0));
			Pose pose = FaceDetector.findFacePose(400, 400, points);
			assertEquals(-12, pose.getRoll(), 1);
			assertTrue(Math.abs(pose.getYaw()) < 2);
			// The static form, given the 400 by 400 size, and the form that takes the image must
			// give the same roll.
			assertEquals(pose.getRoll(), detector.findFacePose(image, points).getRoll(), 1e-9);
		}
		// on a dark background the box's corners are as dark as the eyes
		try (FaceDetector detector = new FaceDetector(); Image image = image(new DrawnFaces(480, 560).rect(0, 0, 480, 560, 60, 60, 60)
				.face(new DrawnFaces.Face(240, 280, 280).roll(20)))) {
			PointArray points = detector.findFacePoints(image, detector.findFacePositions(image).getSpecificFacePosition(0));
			assertEquals(20, FaceDetector.findFacePose(480, 560, points).getRoll(), 1);
			// The left eye sits at u = -0.2 * 280 = -56 and v = -0.12 * 280 = -33.6. Turned by 20
			// degrees, x = 240 - 56 cos 20 + 33.6 sin 20, which is about 198.9.
			assertEquals(240 - 56 * Math.cos(Math.toRadians(20)) + 33.6 * Math.sin(Math.toRadians(20)),
					points.getSpecificPoint(FacialPoint.LEFT_EYE.value).getX(), 2);
		}
	}
}
