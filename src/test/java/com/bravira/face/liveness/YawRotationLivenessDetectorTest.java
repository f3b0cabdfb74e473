/*
 * Tests the yaw-rotation liveness check. Each frame is a drawn face whose eyes are shifted
 * sideways; a FaceDetector finds its positions and points, and the frame is fed to update. The
 * callbacks registered in detector() store each status, processing error and score, plus the
 * scored image width and point count, in instance fields. Each test then asserts on the sequence
 * of reports. The tests cover the left, right and centre flow, wrong turns and missed faces,
 * optional smile detection, multi-face matching, and the three-still mode built on setImage and
 * getLivenessScore.
 */
package com.bravira.face.liveness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import com.bravira.face.dataexchange.FacePositionArray;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.bravira.face.detection.FaceDetector;
import com.bravira.face.detection.FaceDetectorTest;
import com.bravira.face.liveness.Enums.InputImageType;
import com.bravira.face.liveness.Enums.LivenessProcessingError;
import com.bravira.face.liveness.Enums.LivenessStatus;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class YawRotationLivenessDetectorTest {
	/** eyes shifted by a tenth of the face width: a yaw of about 30 degrees, to the left for a positive shift */
	private static final double LEFT = 0.1, RIGHT = -0.1, FRONTAL = 0;

	/**
	 * The callbacks fill these in call order. JUnit makes a new test instance for each test
	 * method, so each test starts with empty lists.
	 */
	private final List<LivenessStatus> statuses = new ArrayList<>();
	private final List<LivenessProcessingError> errors = new ArrayList<>();
	private final List<Float> scores = new ArrayList<>();
	/**
	 * Each score callback overwrites these, so they describe only the last scored frame.
	 */
	private int scoredWidth, scoredPoints;

	private static DrawnFaces.Face face(double eyeShift) {
		// The face is always drawn at the same place and size on the 320 by 240 picture, so from
		// frame to frame only the eye shift changes.
		return new DrawnFaces.Face(160, 120, 100).eyeShift(eyeShift);
	}

	private static Image picture(DrawnFaces.Face face) throws BraviraFaceSdkException {
		DrawnFaces picture = new DrawnFaces(320, 240);
		// A null face gives an empty picture, which stands for a frame with no face.
		return FaceDetectorTest.image(face == null ? picture : picture.face(face));
	}

	private static PointArray points(FaceDetector faces, Image image) throws BraviraFaceSdkException {
		// Uses the first detected face position, so the image must contain at least one face.
		return faces.findFacePoints(image, faces.findFacePositions(image).getSpecificFacePosition(0));
	}

	private YawRotationLivenessDetector detector() throws BraviraFaceSdkException {
		YawRotationLivenessDetector liveness = new YawRotationLivenessDetector();
		// The casts choose which callback interface each lambda implements, because
		// registerCallback accepts several kinds.
		liveness.registerCallback((LivenessCallback.StatusChange) statuses::add);
		liveness.registerCallback((LivenessCallback.LivenessProcessingError) errors::add);
		liveness.registerCallback((LivenessCallback.LivenessScoreReady) (score, image, points) -> {
			scores.add(score);
			try {
				scoredWidth = image.getWidth();
			} catch (BraviraFaceSdkException e) {
				// The callback cannot throw the checked SDK exception, so the exception is wrapped
				// in an unchecked one.
				throw new IllegalStateException(e);
			}
			scoredPoints = points.getLength();
		});
		return liveness;
	}

	/** one frame with the face's eyes shifted by these fractions, or without a face for null */
	private static void feed(YawRotationLivenessDetector liveness, FaceDetector faces, Double... eyeShifts) throws Exception {
		for (Double eyeShift : eyeShifts) {
			// A null shift becomes a null face, so the other overload draws an empty frame.
			feed(liveness, faces, eyeShift == null ? null : face(eyeShift));
		}
	}

	/** one frame per drawn face */
	private static void feed(YawRotationLivenessDetector liveness, FaceDetector faces, DrawnFaces.Face... drawn) throws Exception {
		for (DrawnFaces.Face face : drawn) {
			// The image, positions and points are closed after each update. An empty frame gets an
			// empty PointArray, because points() needs a detected face.
			try (Image image = picture(face); FacePositionArray positions = faces.findFacePositions(image);
					PointArray points = face == null ? new PointArray() : points(faces, image)) {
				liveness.update(image, positions, points);
			}
		}
	}

	@Test
	void turningLeftRightAndBackAsAskedEndsWithAHighScoreAndTheFrame() throws Exception {
		try (FaceDetector faces = new FaceDetector(); YawRotationLivenessDetector liveness = detector()) {
			feed(liveness, faces, FRONTAL, LEFT);
			// The first frontal frame already gives the LOOK_LEFT prompt. The left turn then moves
			// the prompt on to LOOK_RIGHT.
			assertEquals(List.of(LivenessStatus.LOOK_LEFT, LivenessStatus.LOOK_RIGHT), statuses);
			feed(liveness, faces, RIGHT, FRONTAL);
			assertEquals(List.of(LivenessStatus.LOOK_LEFT, LivenessStatus.LOOK_RIGHT, LivenessStatus.LOOK_CENTER), statuses);
			// Exactly one score is reported once the face is back at the centre. It comes with the
			// 320-pixel-wide frame and its 70 points.
			assertEquals(1, scores.size());
			assertTrue(scores.get(0) > 0.6 && scores.get(0) <= 1, "score " + scores.get(0));
			assertEquals(320, scoredWidth);
			assertEquals(70, scoredPoints);
			assertTrue(errors.isEmpty());

			// After reset, the first frame prompts LOOK_LEFT again, so the statuses grow from 3 to
			// 4. Three frontal frames bring no further status and no new score.
			liveness.reset();
			feed(liveness, faces, FRONTAL, FRONTAL, FRONTAL);
			assertEquals(LivenessStatus.LOOK_LEFT, statuses.get(3));
			assertEquals(4, statuses.size());
			assertEquals(1, scores.size());
		}
	}

	@Test
	void wrongTurnsAndMissingFacesGoToTheErrorCallbackAndTooManyMissesRestart() throws Exception {
		try (FaceDetector faces = new FaceDetector(); YawRotationLivenessDetector liveness = detector()) {
			feed(liveness, faces, RIGHT, null);
			// A right turn while left is asked gives DIRECTION_NOT_COMPLIANT, and the empty frame
			// gives FACE_NOT_FOUND. Neither moves the status past LOOK_LEFT.
			assertEquals(List.of(LivenessProcessingError.DIRECTION_NOT_COMPLIANT, LivenessProcessingError.FACE_NOT_FOUND), errors);
			assertEquals(List.of(LivenessStatus.LOOK_LEFT), statuses);

			// With a limit of one missed face, the two empty frames after the left turn exceed it
			// and the sequence starts over at LOOK_LEFT. The right turn that follows is then out
			// of order again.
			liveness.setMaxTimesNoFaceFound(1);
			feed(liveness, faces, LEFT, null, null, RIGHT);
			assertEquals(List.of(LivenessStatus.LOOK_LEFT, LivenessStatus.LOOK_RIGHT, LivenessStatus.LOOK_LEFT), statuses);
			assertEquals(LivenessProcessingError.DIRECTION_NOT_COMPLIANT, errors.get(errors.size() - 1));
		}
	}

	@Test
	void withSmileDetectionTheScoreComesOnlyAfterAWideMouthAndThenANarrowOne() throws Exception {
		try (FaceDetector faces = new FaceDetector(); YawRotationLivenessDetector liveness = detector()) {
			liveness.setPerformSmileDetection(true);
			// The smiling frame is the frontal face drawn with a different mouth.
			DrawnFaces.Face smile = face(FRONTAL).mouth(0.5, 0.06);
			feed(liveness, faces, LEFT, RIGHT, FRONTAL, FRONTAL);
			feed(liveness, faces, smile, smile);
			assertEquals(List.of(LivenessStatus.LOOK_LEFT, LivenessStatus.LOOK_RIGHT, LivenessStatus.LOOK_CENTER,
					LivenessStatus.LOOK_CENTER_AND_SMILE, LivenessStatus.LOOK_CENTER_AND_STOP_SMILING), statuses);
			// The smile prompts appear, but no score yet.
			assertTrue(scores.isEmpty());
			feed(liveness, faces, FRONTAL);
			// The score arrives only with the plain frontal frame after the smiling ones.
			assertEquals(1, scores.size());
		}
	}

	@Test
	void withFaceMatchingADifferentFaceTurningRightStartsOverAndTheSameFaceGetsItsScore() throws Exception {
		try (FaceDetector faces = new FaceDetector(); YawRotationLivenessDetector liveness = detector()) {
			// With matching on, the second frame shows a face with other eye spacing and mouth,
			// which falls below the 0.3 threshold.
			liveness.setPerformMultiFaceMatching(true);
			// the same drawn face turned left and then right scores about 0.5, the other face about 0.1
			liveness.setMultiFaceMatchingThreshold(0.3);
			feed(liveness, faces, LEFT);
			feed(liveness, faces, face(RIGHT).eyeSpacing(0.3).mouth(0.5, 0.2));
			// The mismatch goes only to the error callback. The sequence restarts, so the next
			// left, right and frontal run prompts again from LOOK_LEFT and scores once.
			assertEquals(List.of(LivenessProcessingError.FACES_DO_NOT_MATCH), errors);
			feed(liveness, faces, LEFT, RIGHT, FRONTAL);
			assertEquals(List.of(LivenessStatus.LOOK_LEFT, LivenessStatus.LOOK_RIGHT, LivenessStatus.LOOK_LEFT,
					LivenessStatus.LOOK_RIGHT, LivenessStatus.LOOK_CENTER), statuses);
			assertEquals(1, scores.size());
		}
	}

	@Test
	void threeStillsScoreARealTurnAboveFrontalPicturesAndNothingBeforeAllAreSet() throws Exception {
		try (FaceDetector faces = new FaceDetector(); YawRotationLivenessDetector liveness = detector();
				Image frontal = picture(face(FRONTAL)); Image left = picture(face(LEFT)); Image right = picture(face(RIGHT))) {
			liveness.setImage(frontal, points(faces, frontal), InputImageType.CENTER_YAW_FACE);
			liveness.setImage(frontal, points(faces, frontal), InputImageType.MIN_YAW_FACE);
			// With only the centre and minimum stills set, getLivenessScore fails with
			// FPC_ERROR_INVALID_STATE.
			assertEquals(ErrorCodes.FPC_ERROR_INVALID_STATE, assertThrows(BraviraFaceSdkException.class, liveness::getLivenessScore).getError());
			liveness.setImage(frontal, points(faces, frontal), InputImageType.MAX_YAW_FACE);
			// Three frontal stills give the baseline score of a face that never turned.
			double flat = liveness.getLivenessScore();

			liveness.setImage(left, points(faces, left), InputImageType.MIN_YAW_FACE);
			liveness.setImage(right, points(faces, right), InputImageType.MAX_YAW_FACE);
			double turned = liveness.getLivenessScore();
			// Real left and right stills must score above 0.6 and above the frontal baseline.
			assertTrue(turned > 0.6 && flat < turned, flat + " " + turned);

			liveness.setCameraStreamOrientation(Enums.CameraStreamOrientation.STREAM_MIRRORED);
			liveness.setImage(left, points(faces, left), InputImageType.MIN_YAW_FACE);
			liveness.setImage(right, points(faces, right), InputImageType.MAX_YAW_FACE);
			// With the stream marked as mirrored, the same left and right stills score zero.
			assertEquals(0, liveness.getLivenessScore());
		}
	}

	@Test
	void matchingThresholdIsReadBackAndAnUnknownPropertyAndTheLicenceAreRefused() throws Exception {
		try (YawRotationLivenessDetector liveness = new YawRotationLivenessDetector()) {
			liveness.setMultiFaceMatchingThreshold(0.7);
			assertEquals(0.7, liveness.getMultiFaceMatchingThreshold());
			// getProperty refuses an unknown name with FPC_ERROR_UNKNOWN_PARAMETER.
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER, assertThrows(BraviraFaceSdkException.class, () -> liveness.getProperty("NoSuchProperty")).getError());
		}
		// setLicense refuses this licence string with error code -3.
		assertEquals(-3, assertThrows(BraviraFaceSdkException.class, () -> FaceLivenessSDK.setLicense("licence")).getError());
	}
}
