/*
 * Tests smile, gender, age, emotion and protective-mask estimates on drawn faces, each fed by the
 * older com.bravira.face.detection detector. The helpers chain findFacePositions to findFacePoints
 * on the same picture, so a detector must run on an image before any estimator sees it. Smile,
 * gender, age and emotion take the image and its points, while mask detection takes the image and
 * its position. Every detector, estimator, image and emotion result is closed by
 * try-with-resources. Minimum face size and the licence call are checked last.
 */
package com.bravira.face.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.bravira.face.detection.FaceDetector;
import com.bravira.face.detection.FaceDetectorTest;
import org.junit.jupiter.api.Test;

class ExpressionTest {
	private static Image image(DrawnFaces.Face face) throws BraviraFaceSdkException {
		// Builds a 400 by 400 picture holding just this face.
		return FaceDetectorTest.image(new DrawnFaces(400, 400).face(face));
	}

	/** the first face that com.bravira.face.detection's detector finds, as the position taken from its FacePositionArray */
	private static FacePosition position(FaceDetector detector, Image image) throws BraviraFaceSdkException {
		// Both points and the mask test go through this helper, so every estimate in this class is
		// for the face at index 0.
		return detector.findFacePositions(image).getSpecificFacePosition(0);
	}

	private static PointArray points(FaceDetector detector, Image image) throws BraviraFaceSdkException {
		return detector.findFacePoints(image, position(detector, image));
	}

	@Test
	void wideMouthSmilesAndIsHappyShortStraightOneIsNeutral() throws Exception {
		// Only the mouth differs between the two pictures: mouth(0.5, 0.06) against the default
		// one.
		try (FaceDetector detector = new FaceDetector(); CharacteristicEstimator estimator = new CharacteristicEstimator();
				EmotionDetector emotions = new EmotionDetector();
				Image wide = image(new DrawnFaces.Face(200, 200, 150).mouth(0.5, 0.06));
				Image straight = image(new DrawnFaces.Face(200, 200, 150))) {
			// Points are found once per picture and shared by the smile and emotion calls.
			PointArray widePoints = points(detector, wide), straightPoints = points(detector, straight);
			assertTrue(estimator.estimateSmile(wide, widePoints));
			assertFalse(estimator.estimateSmile(straight, straightPoints));
			try (EmotionDetectionResultHandle happy = emotions.detectEmotion(wide, widePoints);
					EmotionDetectionResultHandle neutral = emotions.detectEmotion(straight, straightPoints)) {
				assertEquals(Emotion.Happy, happy.getEmotion().getKey());
				// The values across all emotions sum to 1 within 1e-9.
				assertEquals(1, happy.getAllEmotionsAsMap().values().stream().mapToDouble(Double::doubleValue).sum(), 1e-9);
				assertEquals(Emotion.Neutral, neutral.getEmotion().getKey());
			}
		}
	}

	@Test
	void genderFollowsTheEyeSpacingAndAgeTheFaceTexture() throws Exception {
		// The same Face is used for the plain and the lined picture, so only the drawn lines
		// differ.
		DrawnFaces.Face face = new DrawnFaces.Face(200, 200, 150);
		DrawnFaces wrinkled = new DrawnFaces(400, 400).face(face);
		// Draws five bands at y 200, 208, 216, 224 and 232, each 2 pixels tall and spanning x 150
		// to 250, across the lower face.
		for (int y = 200; y < 240; y += 8) {
			wrinkled.rect(150, y, 250, y + 2, 110, 140, 190);
		}
		try (FaceDetector detector = new FaceDetector(); CharacteristicEstimator estimator = new CharacteristicEstimator();
				Image plain = image(face); Image wideEyes = image(new DrawnFaces.Face(200, 200, 150).eyeSpacing(0.5));
				Image lined = FaceDetectorTest.image(wrinkled)) {
			assertEquals(Enums.Gender.MALE, estimator.estimateGender(plain, points(detector, plain)));
			// Widening the eye spacing with eyeSpacing(0.5) turns the estimate from MALE to
			// FEMALE.
			assertEquals(Enums.Gender.FEMALE, estimator.estimateGender(wideEyes, points(detector, wideEyes)));
			float young = estimator.estimateAge(plain, points(detector, plain));
			float old = estimator.estimateAge(lined, points(detector, lined));
			// Both ages must lie between 1 and 99, and the lined face must read older.
			assertTrue(young >= 1 && young < old && old <= 99);
		}
	}

	@Test
	void lowerFaceCoveredByABandIsMaskedAgainstTheThreshold() throws Exception {
		DrawnFaces.Face face = new DrawnFaces.Face(200, 200, 150);
		try (FaceDetector detector = new FaceDetector(); ProtectiveMaskDetector masks = new ProtectiveMaskDetector();
				Image bare = image(face);
				Image masked = FaceDetectorTest.image(new DrawnFaces(400, 400).face(face).rect(110, 210, 290, 310, 220, 180, 120))) {
			ProtectiveMaskDetectionResult covered = masks.Detect(masked, position(detector, masked));
			ProtectiveMaskDetectionResult uncovered = masks.Detect(bare, position(detector, bare));
			assertTrue(covered.decision);
			assertTrue(covered.occlussionLevel > 0.8);
			assertFalse(uncovered.decision);
			assertTrue(uncovered.occlussionLevel < 0.1);
			// Setting the threshold to the measured level plus 0.01 makes the same picture read as
			// unmasked, so the decision comes from comparing the level against the threshold.
			masks.setDetectionThreshold(covered.occlussionLevel + 0.01);
			assertFalse(masks.Detect(masked, position(detector, masked)).decision);
		}
	}

	@Test
	void faceSmallerThanMinFaceSizeAndTheLicenceAreRefused() throws Exception {
		try (FaceDetector detector = new FaceDetector(); CharacteristicEstimator estimator = new CharacteristicEstimator();
				Image image = image(new DrawnFaces.Face(200, 200, 150))) {
			PointArray points = points(detector, image);
			// A 150-wide face passes a minimum of 100, so that call must not throw. At a minimum
			// of 200 it is refused with NO_SUBJECT_FOUND.
			estimator.setMinFaceSize(100);
			estimator.estimateSmile(image, points);
			estimator.setMinFaceSize(200);
			assertEquals(ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND, assertThrows(BraviraFaceSdkException.class, () -> estimator.estimateSmile(image, points)).getError());
		}
		// The licence call is static and refused with code -3.
		assertEquals(-3, assertThrows(BraviraFaceSdkException.class, () -> FaceExpressionSDK.setLicense("licence")).getError());
	}
}
