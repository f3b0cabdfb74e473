/*
 * Tests face encoding, template matching and face quality on drawn faces. FaceEncoder turns an
 * image, or an image plus its detected face points, into a FaceTemplate, and
 * FaceMatcher.verifyTemplates turns two templates into a score. The tests check that this score
 * separates the same face, moved or resized, from a face with other eye spacing. They also cover
 * template round trips through a file and a byte array, verifyImages agreeing with template
 * verification, quality ranking of sharp and blurred faces, error codes for bad input and formats,
 * and the SDK singleton after dispose.
 */
package com.bravira.face.recognition;

import static com.bravira.face.detection.FaceDetectorTest.image;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.common.InferencePlatform;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.bravira.face.detection.FaceDetector;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FaceRecognitionTest {
	private static final DrawnFaces FACE = new DrawnFaces(400, 400).face(200, 200, 150);
	/**
	 * Both pictures are 400 by 400 with the same face centred at size 150. OTHER_FACE differs only
	 * in its eye spacing.
	 */
	private static final DrawnFaces OTHER_FACE = new DrawnFaces(400, 400).face(new DrawnFaces.Face(200, 200, 150).eyeSpacing(0.3));

	private static PointArray points(Image image) throws BraviraFaceSdkException {
		// A new detector is made and closed for each call. The points of the first detected face
		// are returned, so the image needs a face.
		try (FaceDetector detector = new FaceDetector()) {
			return detector.findFacePoints(image, detector.findFacePositions(image).getSpecificFacePosition(0));
		}
	}

	@Test
	void sameFaceShiftedOrScaledScoresClearlyHigherThanAnotherFace() throws Exception {
		try (FaceEncoder encoder = new FaceEncoder(); FaceMatcher matcher = new FaceMatcher();
				Image scaled = image(new DrawnFaces(400, 400).face(180, 220, 190))) {
			FaceTemplate face = encoder.encodeImage(image(FACE));
			// The same face drawn at another position.
			double shiftedScore = matcher.verifyTemplates(face, encoder.encodeImage(image(new DrawnFaces(400, 400).face(240, 170, 150))));
			// The face drawn larger and off centre, this time encoded from its detected points
			// rather than from the whole image.
			double scaledScore = matcher.verifyTemplates(face, encoder.encodeFace(scaled, points(scaled)));
			double otherScore = matcher.verifyTemplates(face, encoder.encodeImage(image(OTHER_FACE)));
			// Both moved copies must score above 0.95, while the other face must stay below 0.75.
			assertTrue(shiftedScore > 0.95 && scaledScore > 0.95, shiftedScore + " " + scaledScore);
			assertTrue(otherScore < 0.75, "" + otherScore);

			FaceEncoder mobile = new FaceEncoder(FaceEncoderType.MOBILE, InferencePlatform.CPU);
			// A template from an encoder of type MOBILE on the CPU must score 1, within 1e-6,
			// against the default encoder's template of the same picture.
			assertEquals(1, matcher.verifyTemplates(face, mobile.encodeImage(image(FACE))), 1e-6);
		}
	}

	@Test
	void templateFromFileOrFromItsBytesVerifiesWithScoreOne(@TempDir Path dir) throws Exception {
		try (FaceEncoder encoder = new FaceEncoder(); FaceMatcher matcher = new FaceMatcher();
				FaceTemplate fromFile = new FaceTemplate(); FaceTemplate fromMemory = new FaceTemplate()) {
			FaceTemplate face = encoder.encodeImage(image(FACE));
			String file = dir.resolve("face.tpl").toString();
			face.saveToFile(file);
			fromFile.loadFromFile(file);
			assertEquals(1, matcher.verifyTemplates(face, fromFile), 1e-6);

			byte[] data = face.getTemplateData();
			// The FaceTemplateLength property must equal the number of bytes returned by
			// getTemplateData.
			assertEquals(data.length, face.getPropertyLong("FaceTemplateLength"));
			fromMemory.loadFromMemory(data);
			assertEquals(1, matcher.verifyTemplates(fromMemory, face), 1e-6);
		}
	}

	@Test
	void verifyingTwoImagesGivesTheScoreOfTheirTemplates() throws Exception {
		try (FaceEncoder encoder = new FaceEncoder(); FaceMatcher matcher = new FaceMatcher();
				Image face = image(FACE); Image other = image(OTHER_FACE)) {
			double templates = matcher.verifyTemplates(encoder.encodeImage(face), encoder.encodeImage(other));
			// verifyImages must give the score of encoding both images and verifying their
			// templates.
			assertEquals(templates, matcher.verifyImages(face, other), 1e-6);
		}
	}

	@Test
	void sharpFaceHasAHigherQualityThanABlurredOne() throws Exception {
		try (Image sharp = image(FACE); Image blurred = image(new DrawnFaces(400, 400).face(200, 200, 150).blur(4))) {
			// The blurred picture draws the same face, so only blur(4) separates the two quality
			// values.
			assertTrue(Utils.checkFaceQuality(sharp, points(sharp)) > Utils.checkFaceQuality(blurred, points(blurred)));
		}
	}

	/**
	 * Requires the call to throw BraviraFaceSdkException and returns its error code.
	 */
	private static int error(org.junit.jupiter.api.function.Executable call) {
		return assertThrows(BraviraFaceSdkException.class, call).getError();
	}

	@Test
	void refusesNoFaceTooSmallFaceEmptyTemplateOtherFormatAndTheLicence() throws Exception {
		try (FaceEncoder encoder = new FaceEncoder(); FaceMatcher matcher = new FaceMatcher();
				FaceTemplate empty = new FaceTemplate(); Image face = image(FACE)) {
			// A picture with no face gives FPC_ERROR_FR_NO_SUBJECT_FOUND.
			assertEquals(ErrorCodes.FPC_ERROR_FR_NO_SUBJECT_FOUND, error(() -> encoder.encodeImage(image(new DrawnFaces(200, 200)))));
			// A minimum face size of 200 turns away this face, drawn at size 150, even when its
			// points are given.
			encoder.setMinFaceSize(200);
			assertEquals(ErrorCodes.FPC_ERROR_FR_NO_SUBJECT_FOUND, error(() -> encoder.encodeFace(face, points(face))));
			// An empty template cannot be verified.
			assertEquals(ErrorCodes.FPC_ERROR_FR_INVALID_TEMPLATE, error(() -> matcher.verifyTemplates(empty, empty)));

			// Resets the size limit so the face encodes again, now in the EXTENDED format.
			encoder.setMinFaceSize(0);
			encoder.setTemplateFormat(TemplateFormat.EXTENDED);
			byte[] extended = encoder.encodeImage(face).getTemplateData();
			// A template still expecting its default input format refuses the extended bytes.
			assertEquals(ErrorCodes.FPC_ERROR_FORMAT_NOTSUPPORTED, error(() -> empty.loadFromMemory(extended)));
			empty.setTemplateInputFormat(TemplateFormat.EXTENDED);
			// The load succeeds once the input format is set to match.
			empty.loadFromMemory(extended);
		}
		// The licence string is refused with error code -3.
		assertEquals(-3, error(() -> FaceRecognitionSDK.setLicense("licence")));
	}

	@Test
	void disposedSdkLeavesTheNextInstanceAlone() throws Exception {
		FaceRecognitionSDK old = FaceRecognitionSDK.getInstance();
		old.dispose();
		FaceRecognitionSDK live = FaceRecognitionSDK.getInstance();
		// A second dispose on the old instance must not dispose the instance that getInstance
		// created after the first dispose.
		old.dispose(); // as the old instance's finalizer does
		assertSame(live, FaceRecognitionSDK.getInstance());
	}
}
