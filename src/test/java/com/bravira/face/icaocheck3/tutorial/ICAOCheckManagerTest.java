/*
 * Drives ICAOCheckManager in the tutorial's order: setImage, checkFace, a property result, the
 * portrait and the enhanced image. It runs once on a conforming picture loaded from the classpath
 * and once on a picture with no face. disposeAll runs in finally, so the manager is released even
 * after a failed assertion or an expected exception.
 */
package com.bravira.face.icaocheck3.tutorial;

import static com.bravira.face.detection2.FaceDetectorTest.image;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.icaocheck3.enums.Property;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

class ICAOCheckManagerTest {
	@Test
	void defaultPictureGivesIcaoPassAndAPortrait() throws Exception {
		ICAOCheckManager manager = new ICAOCheckManager();
		try (Image image = new Image()) {
			// ICAOConform.jpg is resolved through the class loader and turned into a file path.
			Path picture = Paths.get(getClass().getClassLoader().getResource("ICAOConform.jpg").toURI());
			image.loadImageFromFile(picture.toString());
			manager.setImage(image);
			// The width is set on the handle the manager itself returns. Both the portrait and the
			// enhanced image come back 240 wide, so both use that setting.
			manager.getCheckHandle().setPortraitImageWidth(240);
			ICAOCheckManager.CheckImageResponse check = manager.checkFace();
			assertEquals(1, check.facePositions.size());
			// Only a lower bound of 70 points is required here.
			assertTrue(check.facePoints.size() >= 70);
			assertTrue(manager.getPropertyResult(Property.FIC3_PR_RESULT_ICAO_PASS));
			ICAOCheckManager.PortraitImageResponse portrait = manager.getPortraitImage();
			assertFalse(portrait.showErrorMessage);
			assertEquals(240, portrait.image.getWidth());
			try (Image enhanced = manager.enhanceImage()) {
				assertEquals(240, enhanced.getWidth());
			}
		} finally {
			manager.disposeAll();
		}
	}

	@Test
	void pictureWithoutAFaceGivesNoSubjectFound() throws Exception {
		ICAOCheckManager manager = new ICAOCheckManager();
		try (Image image = image(new DrawnFaces(320, 240))) {
			manager.setImage(image);
			// checkFace on a blank picture throws NO_SUBJECT_FOUND. getPortraitImage afterwards
			// does not throw but sets showErrorMessage.
			BraviraException e = assertThrows(BraviraException.class, manager::checkFace);
			assertEquals(ErrorCodes.FPC_ERROR_FD_NO_SUBJECT_FOUND, e.getError());
			assertTrue(manager.getPortraitImage().showErrorMessage);
		} finally {
			manager.disposeAll();
		}
	}
}
