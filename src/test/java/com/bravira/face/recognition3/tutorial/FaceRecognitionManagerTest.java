/*
 * Tests the recognition tutorial's manager. verify takes two images and a minimum face size for
 * each, and returns a score together with both face positions. The two ID pictures from the
 * resources must score more than 0.2 above a drawn face with other eye spacing, and the face in
 * the first picture must be the wider one. A picture without a face makes verify throw
 * FPC_ERROR_FD_NO_SUBJECT_FOUND. disposeAll runs in finally, so the manager is disposed even when
 * an assertion fails.
 */
package com.bravira.face.recognition3.tutorial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.detection2.FaceDetectorTest;
import com.bravira.face.recognition.FaceEncoderType;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

class FaceRecognitionManagerTest {
	private static Image resource(String name) throws Exception {
		Image image = new Image();
		// The resource is resolved through the class loader to a file path, because
		// loadImageFromFile takes a path string.
		image.loadImageFromFile(Paths.get(FaceRecognitionManagerTest.class.getClassLoader().getResource(name).toURI()).toString());
		return image;
	}

	@Test
	void theTwoResourcePicturesScoreHigherThanAnotherFaceAndNoFaceIsError830() throws Exception {
		FaceRecognitionManager manager = new FaceRecognitionManager(FaceEncoderType.STANDARD);
		try (Image id1 = resource("id1.jpg"); Image id2 = resource("id2.jpg");
				Image other = FaceDetectorTest.image(new DrawnFaces(480, 600).face(new DrawnFaces.Face(250, 300, 200).eyeSpacing(0.3)));
				Image noFace = FaceDetectorTest.image(new DrawnFaces(480, 600))) {
			double[] minFaceSizes = {0.2, 0.2};
			FaceRecognitionManager.VerificationResult same = manager.verify(new Image[] {id1, id2}, minFaceSizes);
			double otherScore = manager.verify(new Image[] {id1, other}, minFaceSizes).score;
			assertTrue(same.score > otherScore + 0.2, same.score + " " + otherScore);
			assertTrue(same.facePosition1.getWidth() > same.facePosition2.getWidth());

			assertEquals(ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND, assertThrows(BraviraException.class, () -> manager.verify(new Image[] {id1, noFace}, minFaceSizes)).getError());
		} finally {
			manager.disposeAll();
		}
	}
}
