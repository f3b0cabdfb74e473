/*
 * Tests the image wrapper. Loading a file must report its size. Raw BGR bytes must come back
 * unchanged through getBuffer, whose content ImageIO decodes. A saved PNG must reload with the
 * same pixels, orientation correction must rotate the pixels, and missing files, unknown
 * properties and short raw data must give their error codes. pixels() makes a 5 by 3 picture with
 * distinct bytes, so any shift or turn of the pixels shows up in the comparisons.
 */
package com.bravira.imageexchange;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.exception.ErrorCodes;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTest {
	@TempDir
	Path dir;

	/** a 5 x 3 BGR picture whose every pixel differs */
	private static byte[] pixels() {
		// 45 bytes; values i times 5 run from 0 to 220, so all fit in a byte and stay distinct.
		byte[] bgr = new byte[5 * 3 * 3];
		for (int i = 0; i < bgr.length; i++) {
			bgr[i] = (byte) (i * 5);
		}
		return bgr;
	}

	private static Image rawImage() throws BraviraException {
		Image image = new Image();
		// Height 3, width 5 and 3 channels, matching the 45 bytes.
		image.loadImageFromRawData(pixels(), 3, 5, 3, ImageDataType.IMDATATYPE_UCHAR, 0);
		return image;
	}

	/** the picture as BGR bytes, read back through ImageIO from getBuffer() */
	private static byte[] bufferPixels(Image image) throws Exception {
		// getBuffer must hold an encoded picture that ImageIO can read.
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.getBuffer()));
		byte[] bgr = new byte[picture.getWidth() * picture.getHeight() * 3];
		for (int y = 0, i = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++, i += 3) {
				// getRGB packs red, green and blue from high to low byte. Taking the low byte
				// first rebuilds the BGR order that pixels() uses.
				int rgb = picture.getRGB(x, y);
				bgr[i] = (byte) rgb;
				bgr[i + 1] = (byte) (rgb >> 8);
				bgr[i + 2] = (byte) (rgb >> 16);
			}
		}
		return bgr;
	}

	@Test
	void loadsAPictureFileWithItsSize() throws Exception {
		File file = dir.resolve("picture.png").toFile();
		// A blank 40 by 30 picture; only its size is checked.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR), "png", file);
		try (Image image = new Image()) {
			image.loadImageFromFile(file.getPath());
			assertEquals(40, image.getWidth());
			assertEquals(30, image.getHeight());
		}
	}

	@Test
	void rawDataComesBackThroughTheBuffer() throws Exception {
		try (Image image = rawImage()) {
			assertArrayEquals(pixels(), bufferPixels(image));
		}
	}

	@Test
	void savedImageLoadsWithTheSamePixels() throws Exception {
		String file = dir.resolve("saved.png").toString();
		try (Image image = rawImage(); Image loaded = new Image()) {
			image.saveImageToFile(file);
			loaded.loadImageFromFile(file);
			// PNG is lossless, so the reloaded pixels must equal the source bytes exactly.
			assertArrayEquals(pixels(), bufferPixels(loaded));
		}
	}

	@Test
	void orientationSixTurnsTheImageClockwise() throws Exception {
		try (Image image = rawImage()) {
			image.correctImageOrientation(ImageOrientation.IMORIGIN_RT);
			// The turn swaps the sides: 5 wide by 3 high becomes 3 wide by 5 high.
			assertEquals(3, image.getWidth());
			assertEquals(5, image.getHeight());
			byte[] turned = bufferPixels(image);
			byte[] source = pixels();
			// the source's top-left pixel ends at the top right, its bottom-left at the top left
			assertArrayEquals(new byte[] {source[0], source[1], source[2]}, new byte[] {turned[6], turned[7], turned[8]});
			// Row 2 times 5 pixels times 3 bytes gives offset 30, the source's bottom-left pixel.
			int bottomLeft = 2 * 5 * 3;
			assertArrayEquals(new byte[] {source[bottomLeft], source[bottomLeft + 1], source[bottomLeft + 2]},
					new byte[] {turned[0], turned[1], turned[2]});
		}
	}

	@Test
	void missingFileAndUnknownPropertyGiveTheirErrors() throws Exception {
		try (Image image = new Image()) {
			BraviraException e = assertThrows(BraviraException.class,
					() -> image.loadImageFromFile(dir.resolve("missing.jpg").toString()));
			assertEquals(ErrorCodes.FPC_ERROR_FILE_OPEN_FAIL, e.getError());
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER,
					assertThrows(BraviraException.class, () -> image.getProperty("NoSuchProperty")).getError());
		}
	}

	@Test
	void tooShortRawDataIsRefused() throws Exception {
		try (Image image = new Image()) {
			BraviraException e = assertThrows(BraviraException.class,
					() -> image.loadImageFromRawData(new byte[10], 3, 5, 3, ImageDataType.IMDATATYPE_UCHAR, 0));
			assertEquals(ErrorCodes.FPC_ERROR_INVALID_PARAMETER, e.getError());
		}
	}
}
