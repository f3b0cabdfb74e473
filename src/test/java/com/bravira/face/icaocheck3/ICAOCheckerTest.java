/*
 * Tests the icaocheck3 ICAOChecker, which does not detect faces itself: the check helper runs the
 * detection2 detector and hands all boxes, plus the first box's key points, to checkFace. Each
 * ICAOResult is closed by try-with-resources and gives per-property state and score, the overall
 * pass and the rotation. Checker settings such as disabled checks, portrait width, background
 * colour, engraver separation and colour output apply to later checks and images. Returned images
 * are inspected by decoding their buffers with ImageIO. IsoData file write and read and the engine
 * error codes are covered last.
 */
package com.bravira.face.icaocheck3;

import static com.bravira.face.detection2.FaceDetectorTest.image;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravira.DrawnFaces;
import com.bravira.dataexchange.BoundingBox;
import com.bravira.face.detection2.FaceDetector;
import com.bravira.face.icaocheck3.enums.Enums;
import com.bravira.face.icaocheck3.enums.Property;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ICAOCheckerTest {
	/** a conforming face: frontal, centred, passport-sized, on a plain light background */
	private static DrawnFaces conforming() {
		return new DrawnFaces(300, 400).face(150, 200, 200);
	}

	/** the face detection2 finds in the picture, checked */
	private static ICAOResult check(ICAOChecker checker, Image image) throws BraviraException {
		// Each call opens a fresh detector, which is closed when checkFace returns.
		try (FaceDetector detector = new FaceDetector()) {
			List<BoundingBox> boxes = detector.findFaceBoundingBoxes(image);
			// All boxes are passed to checkFace, but key points only for the first box.
			return checker.checkFace(image, boxes, detector.findKeyPoints(image, boxes.get(0)));
		}
	}

	private static BufferedImage picture(Image image) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(image.getBuffer()));
	}

	@Test
	void conformingFacePassesAndABadlyPlacedOneFailsUntilItsCheckIsDisabled() throws Exception {
		Property geometry = Property.FIC3_PR_RESULT_GEOMETRIC_CONSTRAINTS_FULL_FRONTAL_OK;
		try (ICAOChecker checker = new ICAOChecker(); Image good = image(conforming());
				Image offCentre = image(new DrawnFaces(300, 400).face(120, 200, 200));
				ICAOResult passed = check(checker, good); ICAOResult failed = check(checker, offCentre)) {
			assertEquals("1.0.0 (stand-in)", checker.getVersion());
			assertTrue(passed.getPropertyState(Property.FIC3_PR_RESULT_ICAO_PASS));
			assertTrue(passed.getPropertyScore(Property.FIC3_PR_RESULT_ICAO_PASS) >= 0.5);
			assertEquals(0, passed.getRotation(), 1);

			assertFalse(failed.getPropertyState(geometry));
			assertTrue(failed.getPropertyScore(geometry) < 0.5);
			assertFalse(failed.isICAOPass());

			// The change applies to the next check, which passes the same misplaced face.
			checker.configurePropertyCheck(geometry, false);
			assertFalse(checker.isPropertyCheckEnabled(geometry));
			try (ICAOResult disabled = check(checker, offCentre)) {
				assertTrue(disabled.isICAOPass());
			}
		}
	}

	@Test
	void separatedPortraitHasTheBackgroundColourAroundTheFace() throws Exception {
		try (ICAOChecker checker = new ICAOChecker(); Image image = image(conforming())) {
			checker.setPortraitImageWidth(240);
			// With red and blue set to 0, the expected separated background is pure green,
			// 0x00ff00.
			checker.setBackgroundColorRGBRed(0);
			checker.setBackgroundColorRGBBlue(0);
			try (ICAOResult result = check(checker, image);
					Image portrait = checker.getPortraitImage(result, Enums.PortraitImageBackgroundSeparation.STATIC_SEPARATION)) {
				BufferedImage pixels = picture(portrait);
				assertEquals(240, pixels.getWidth());
				assertEquals(320, pixels.getHeight());
				// The corner at 5,5 and the side at 30,160 lie in the background, and 120,200 lies
				// on the face.
				assertEquals(0x00ff00, pixels.getRGB(5, 5) & 0xffffff);
				assertEquals(0x00ff00, pixels.getRGB(30, 160) & 0xffffff);
				assertNotEquals(0x00ff00, pixels.getRGB(120, 200) & 0xffffff);
			}
		}
	}

	@Test
	void adaptiveAndEngraverSeparationKeepTheFaceOnATwoToneBackground() throws Exception {
		try (ICAOChecker checker = new ICAOChecker();
				Image image = image(new DrawnFaces(300, 400).rect(0, 0, 150, 400, 100, 100, 100).face(150, 200, 200))) {
			checker.setPortraitImageWidth(240);
			checker.setBackgroundColorRGBRed(0);
			checker.setBackgroundColorRGBBlue(0);
			// Engraver separation is switched on before the check and the enhancement below.
			checker.setEngraverSeparationEnabled(true);
			try (ICAOResult result = check(checker, image);
					Image adaptive = checker.getPortraitImage(result, Enums.PortraitImageBackgroundSeparation.ADAPTIVE_SEPARATION);
					Image portrait = checker.getPortraitImage(result, Enums.PortraitImageBackgroundSeparation.NO_SEPARATION);
					Image engraved = checker.enhanceImageForEngraver(portrait)) {
				// Adaptive separation must not paint the face pixel green. The engraver image,
				// made from the unseparated portrait, must not turn that pixel white.
				assertNotEquals(0x00ff00, picture(adaptive).getRGB(120, 200) & 0xffffff);
				assertNotEquals(0xffffff, picture(engraved).getRGB(120, 200) & 0xffffff);
			}
		}
	}

	@Test
	void engraverImageIsGreyUnlessColourIsAskedFor() throws Exception {
		try (ICAOChecker checker = new ICAOChecker(); Image image = image(conforming()); Image grey = checker.enhanceImageForEngraver(image)) {
			checker.setReturnEnhancedImageAsColor(true);
			try (Image colour = checker.enhanceImageForEngraver(image)) {
				int g = picture(grey).getRGB(150, 230), c = picture(colour).getRGB(150, 230);
				assertEquals(g & 0xff, g >> 16 & 0xff);
				assertNotEquals(c & 0xff, c >> 16 & 0xff);
			}
		}
	}

	@Test
	void imageWrittenAsIsoDataReadsBackAlike(@TempDir Path dir) throws Exception {
		// The temporary directory is created and removed by JUnit around this test.
		String file = dir.resolve("face.iso").toString();
		try (Image image = image(conforming())) {
			// Written in ISO_39794_5_DER format with a quality of 90.
			IsoData.Write(image, Enums.ISOFormat.ISO_39794_5_DER, 90, file);
			try (Image read = IsoData.Read(file)) {
				BufferedImage before = picture(image), after = picture(read);
				assertEquals(300, after.getWidth());
				assertEquals(400, after.getHeight());
				// Samples the face centre, the left eye (110,176) and a background corner. Each
				// colour byte may differ by up to 12, which allows for lossy encoding.
				for (int[] p : new int[][] {{150, 200}, {110, 176}, {20, 20}}) {
					int a = before.getRGB(p[0], p[1]), b = after.getRGB(p[0], p[1]);
					for (int shift = 0; shift < 24; shift += 8) {
						assertEquals(a >> shift & 0xff, b >> shift & 0xff, 12);
					}
				}
			}
			// A quality of 0 is refused with JPEG_QUALITY_OUTOFRANGE.
			BraviraException e = assertThrows(BraviraException.class, () -> IsoData.Write(image, Enums.ISOFormat.ISO_19794_5, 0, file));
			assertEquals(ErrorCodes.FPC_ERROR_JPEG_QUALITY_OUTOFRANGE, e.getError());
		}
		// Reading a file that does not exist throws; the error code is not checked.
		assertThrows(BraviraException.class, () -> IsoData.Read(dir.resolve("missing.iso").toString()));
	}

	@Test
	void licenceAndAnUnknownPropertyAreRefused() throws Exception {
		BraviraException e = assertThrows(BraviraException.class, () -> ICAOCheckSDK.setLicense("licence"));
		assertEquals(-3, e.getError());
		try (ICAOChecker checker = new ICAOChecker()) {
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER, assertThrows(BraviraException.class, () -> checker.getProperty("NoSuchProperty")).getError());
		}
	}
}
