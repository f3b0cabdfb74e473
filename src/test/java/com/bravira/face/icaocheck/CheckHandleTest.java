/*
 * Tests the older ICAO CheckHandle. checkImage detects a face and runs every check itself, while
 * checkFace takes a position and points from the older detector. Both return a ResultHandle that
 * answers per-property flags and confidences, pose, face position, points and portraits. Settings
 * on the CheckHandle (enabled and prioritised checks, priority mode, portrait width, background
 * colour, alpha and colour output) apply to the checks and images made after them. Returned images
 * are inspected by decoding Image.getBuffer with ImageIO. The native version call, SDK instance
 * disposal and the licence refusal are tested on their own.
 */
package com.bravira.face.icaocheck;

import static com.bravira.face.detection.FaceDetectorTest.image;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.dataexchange.FacePosition;
import com.bravira.face.dataexchange.Image;
import com.bravira.face.dataexchange.PointArray;
import com.bravira.face.detection.FaceDetector;
import com.bravira.face.detection.FacialPoint;
import com.bravira.face.icaocheck.enums.Enums;
import com.bravira.face.icaocheck.enums.Property;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class CheckHandleTest {
	/** a conforming face: frontal, centred, passport-sized, on a plain light background */
	private static DrawnFaces conforming() {
		// A 300 by 400 picture with a 200-wide face centred at 150,200.
		return new DrawnFaces(300, 400).face(150, 200, 200);
	}

	private static BufferedImage picture(Image image) throws Exception {
		// getBuffer is decoded as an encoded image file. ImageIO.read returns null when it cannot
		// decode, and the getRGB calls would then throw NullPointerException.
		return ImageIO.read(new ByteArrayInputStream(image.getBuffer()));
	}

	@Test
	void conformingFacePassesAndASmallOffCentreOneFailsTheGeometry() throws Exception {
		try (CheckHandle check = new CheckHandle(); Image good = image(conforming());
				Image small = image(new DrawnFaces(300, 400).face(80, 120, 80));
				ResultHandle passed = check.checkImage(good, Enums.CheckType.STATIC);
				ResultHandle failed = check.checkImage(small, Enums.CheckType.STATIC)) {
			assertEquals("1.0.0 (stand-in)", check.getVersion());
			assertTrue(passed.isICAOPass());
			assertTrue(passed.isPoseOk());
			assertTrue(passed.isGeometricConstraintsFullFrontalOk());
			assertTrue(passed.isGeometricConstraintsPassportOk());
			// Confidences are compared against 0.5: a pass reads at least 0.5 and a fail below it.
			assertTrue(passed.getPropertyConfidenceValue(Property.DRMIC_PR_RESULT_ICAO_PASS) >= 0.5);
			assertEquals(0, passed.getYaw(), 1);

			assertFalse(failed.isGeometricConstraintsFullFrontalOk());
			assertFalse(failed.isICAOPass());
			assertTrue(failed.getPropertyConfidenceValue(Property.DRMIC_PR_RESULT_ICAO_PASS) < 0.5);
		}
	}

	@Test
	void disabledCheckDoesNotCountAndAFailingPrioritisedOneStopsTheRest() throws Exception {
		Property geometry = Property.DRMIC_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK;
		// A face at x 120 in a 300-wide picture sits 30 pixels left of centre, which is enough to
		// fail full-frontal geometry.
		try (CheckHandle check = new CheckHandle(); Image offCentre = image(new DrawnFaces(300, 400).face(120, 200, 200))) {
			// When disabled, the check still reports false but no longer counts against the ICAO
			// pass.
			check.configurePropertyCheck(geometry, false);
			assertFalse(check.isPropertyCheckEnabled(geometry));
			try (ResultHandle result = check.checkImage(offCentre, Enums.CheckType.STATIC)) {
				assertFalse(result.isGeometricConstraintsFullFrontalOk());
				assertTrue(result.isICAOPass());
			}

			check.configurePropertyCheck(geometry, true);
			// With the check prioritised and priority mode left at its default, the remaining
			// checks still run, so the pose reads as OK.
			check.configurePropertyPriority(geometry, true);
			assertTrue(check.isPropertyPrioritized(geometry));
			try (ResultHandle all = check.checkImage(offCentre, Enums.CheckType.STATIC)) {
				assertTrue(all.isPoseOk());
			}
			// After setPriorityMode(false), the failing prioritised geometry check stops the
			// checks after it: the pose reads false and the overall result fails.
			check.setPriorityMode(false);
			try (ResultHandle stopped = check.checkImage(offCentre, Enums.CheckType.STATIC)) {
				assertFalse(stopped.isPoseOk());
				assertFalse(stopped.isICAOPass());
			}
			// STANCE_MODE is a setting, not a result property, so configurePropertyCheck rejects
			// it.
			assertThrows(BraviraFaceSdkException.class, () -> check.configurePropertyCheck(Property.DRMIC_PR_SETTING_STANCE_MODE, false));
		}
	}

	@Test
	void checkedFaceGivesBackItsPositionAndSeventyPoints() throws Exception {
		try (CheckHandle check = new CheckHandle(); FaceDetector detector = new FaceDetector(); Image image = image(conforming())) {
			FacePosition face = detector.findFacePositions(image).getSpecificFacePosition(0);
			try (ResultHandle result = check.checkFace(image, face, detector.findFacePoints(image, face), Enums.CheckType.STATIC)) {
				assertTrue(result.isICAOPass());
				FacePosition position = result.getFacePosition();
				// The returned position is centred at 150,200 and is 200 wide and 260 tall, the
				// same 1.3 height-to-width ratio as detection2 boxes.
				assertEquals(150, position.getX(), 2);
				assertEquals(200, position.getY(), 2);
				assertEquals(200, position.getWidth(), 2);
				assertEquals(260, position.getHeight(), 2);
				PointArray points = result.getFacePoints();
				assertEquals(70, points.getLength());
				// The eyes lie 40 pixels either side of centre (110 and 190) and 24 pixels above
				// it (176). These are 0.2 and 0.12 of the width, the same proportions as 30/150
				// and 18/150 for the smaller drawn face.
				assertEquals(110, points.getSpecificPoint(FacialPoint.LEFT_EYE.value).getX(), 1);
				assertEquals(176, points.getSpecificPoint(FacialPoint.LEFT_EYE.value).getY(), 1);
				assertEquals(190, points.getSpecificPoint(FacialPoint.RIGHT_EYE.value).getX(), 1);
			}
		}
	}

	@Test
	void portraitsHaveTheConfiguredWidthAndSeparationReplacesOrClearsTheBackground() throws Exception {
		try (CheckHandle check = new CheckHandle(); Image image = image(conforming())) {
			// A width of 240 gives portraits 320 tall.
			check.setPortraitImageWidth(240);
			// With red and green set to 0, the separated background is expected to be pure blue,
			// 0x0000ff.
			check.setBackgroundColorRGBRed(0);
			check.setBackgroundColorRGBGreen(0);
			try (ResultHandle result = check.checkImage(image, Enums.CheckType.STATIC);
					Image portrait = result.getPortraitImage(); Image white = check.getPortraitImageWhiteBackground(result);
					Image blue = check.getSeparatedPortraitImage(result, Enums.SeparationMethod.ADVANCED)) {
				assertEquals(240, portrait.getWidth());
				assertEquals(320, portrait.getHeight());
				assertEquals(240, white.getWidth());
				// The white-background portrait ignores the colour setting: its corner pixel at
				// 5,5 is white.
				assertEquals(0xffffff, picture(white).getRGB(5, 5) & 0xffffff);
				assertEquals(240, blue.getWidth());
				// Pixel 30,160 lies in the background and 120,200 lies on the face.
				assertEquals(0x0000ff, picture(blue).getRGB(30, 160) & 0xffffff);
				assertNotEquals(0x0000ff, picture(blue).getRGB(120, 200) & 0xffffff);

				// The alpha setting is changed after the result exists and takes effect on the
				// next separation.
				check.setReturnAlphaChannelForSeparatedPortraitImage(true);
				try (Image clear = check.getSeparatedPortraitImage(result, Enums.SeparationMethod.BLUEBOX)) {
					// getRGB >>> 24 gives the alpha byte: 0 in the background corner and 0xff on
					// the face.
					assertEquals(0, picture(clear).getRGB(5, 5) >>> 24);
					assertEquals(0xff, picture(clear).getRGB(120, 200) >>> 24);
				}
			}
		}
	}

	@Test
	void engraverImageIsGreyUnlessColourIsAskedFor() throws Exception {
		try (CheckHandle check = new CheckHandle(); Image image = image(conforming()); Image grey = check.enhanceImageForEngraver(image)) {
			check.setReturnEnhancedImageAsColor(true);
			try (Image colour = check.enhanceImageForEngraver(image)) {
				// Pixel 150,230 lies on the face below the eyes. On the grey image its blue and
				// red bytes are equal, and on the colour image they differ.
				int g = picture(grey).getRGB(150, 230), c = picture(colour).getRGB(150, 230);
				assertEquals(g & 0xff, g >> 16 & 0xff);
				assertNotEquals(c & 0xff, c >> 16 & 0xff);
			}
		}
	}

	@Test
	void versionQueryWritesTheVersion() throws Exception {
		StringByReference version = new StringByReference(64);
		// Calls the native function directly, giving a 64-character buffer and its size by
		// reference. A return value of 0 means success.
		assertEquals(0, ICAOCheckSDK.getNativeLib().DRMICGetVersionA(version, new SizeTByReference(new SizeT(64))).intValue());
		assertEquals("1.0.0 (stand-in)", version.getValue());
	}

	@Test
	void disposedSdkLeavesTheNextInstanceAlone() throws Exception {
		ICAOCheckSDK old = ICAOCheckSDK.getInstance();
		old.dispose();
		ICAOCheckSDK live = ICAOCheckSDK.getInstance();
		// Disposing the old instance a second time must leave the newer instance in place as the
		// one getInstance returns.
		old.dispose(); // as the old instance's finalizer does
		assertSame(live, ICAOCheckSDK.getInstance());
	}

	@Test
	void licenceIsRefused() {
		BraviraFaceSdkException e = assertThrows(BraviraFaceSdkException.class, () -> ICAOCheckSDK.setLicense("licence"));
		assertEquals(-3, e.getError());
	}
}
