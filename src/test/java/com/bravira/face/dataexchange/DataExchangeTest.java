/*
 * Checks the data exchange types against the native library. Raw pixels must survive the encoded
 * buffer, a file round trip and an orientation change, and int BGRA pixels must load whole. Point
 * arrays must keep, clone and resize their points, and a cloned point must be an independent copy.
 * The rgb helper decodes an image's encoded buffer with ImageIO into row-major RGB ints.
 */
package com.bravira.face.dataexchange;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.face.common.exception.ErrorCodes;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataExchangeTest {
	/** a 4 x 2 BGR picture whose every pixel differs */
	private static final byte[] PIXELS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};

	private static int[] rgb(Image image) throws Exception {
		BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.getBuffer()));
		return picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
	}

	@Test
	void rawImageKeepsItsPixelsThroughBufferSaveAndLoadAndTurns(@TempDir Path dir) throws Exception {
		try (Image image = new Image(); Image loaded = new Image()) {
			// Height 2 comes before width 4, so PIXELS is read as two rows of four BGR pixels.
			image.loadImageFromRawData(PIXELS, 2, 4, 3, ImageDataType.IMDATATYPE_UCHAR, 0);
			int[] pixels = rgb(image);
			// Pixel 0 has the bytes B=1, G=2, R=3, giving RGB 0x030201. The last pixel has 22, 23
			// and 24, giving 0x181716.
			assertEquals(0x030201, pixels[0] & 0xffffff);
			assertEquals(0x181716, pixels[7] & 0xffffff);

			String file = dir.resolve("image.png").toString();
			image.saveImageToFile(file);
			loaded.loadImageFromFile(file);
			assertArrayEquals(pixels, rgb(loaded));

			// The assertions expect a half turn: the width stays 4 and the former last pixel comes
			// first.
			image.correctImageOrientation(ImageOrientation.IMORIGIN_BR);
			assertEquals(4, image.getWidth());
			assertEquals(pixels[7], rgb(image)[0]);
		}
	}

	@Test
	void fourChannelIntPixelsLoadWhole() throws Exception {
		int[] bgra = new int[8];
		for (int i = 0; i < bgra.length; i++) {
			// Builds the same colours as PIXELS, one pixel per int: i = 0 gives 0xff030201, with
			// blue in the low byte and opaque alpha.
			bgra[i] = 0xff000000 | (3 * i + 3) << 16 | (3 * i + 2) << 8 | (3 * i + 1);
		}
		try (Image image = new Image()) {
			image.loadImageFromRawData(bgra, 2, 4, 0, ImageFormatType.BGRA);
			int[] pixels = rgb(image);
			assertEquals(0x030201, pixels[0] & 0xffffff);
			assertEquals(0x181716, pixels[7] & 0xffffff);
		}
	}

	@Test
	void pointArrayKeepsThePointsSetIntoItAndClonesThem() throws Exception {
		try (PointArray points = new PointArray(3); PointArray copy = new PointArray()) {
			points.setSpecificPoint(1, new Point(12.5, 40));
			copy.clone(points);
			assertEquals(3, copy.getLength());
			// Reading the structs must not change the length of the clone.
			copy.getStructs();
			assertEquals(3, copy.getLength());
			assertEquals(12.5, copy.getSpecificPoint(1).getX());
			assertEquals(40, copy.getSpecificPoint(1).getY());
			// A point never set reads as zero.
			assertEquals(0, copy.getSpecificPoint(0).getX());

			points.resize(5);
			assertEquals(5, points.getLength());
			points.setSpecificPoint(4, new Point(7, 8));
			// Resizing keeps the points that were already set.
			assertEquals(12.5, points.getSpecificPoint(1).getX());
		}
		try (PointArray empty = new PointArray()) {
			empty.getStructs();
			assertEquals(0, empty.getLength());
		}
	}

	@Test
	void clonedPointHasTheSourceValuesAndAnUnknownPropertyIsRefused() throws Exception {
		try (Point source = new Point(3, 4); Point clone = new Point()) {
			clone.clone(source);
			assertEquals(3, clone.getX());
			assertEquals(4, clone.getY());
			source.setX(5);
			// Changing the source after cloning leaves the clone alone, so clone copies the values
			// rather than sharing them.
			assertEquals(3, clone.getX());
			assertEquals(ErrorCodes.FPC_ERROR_UNKNOWN_PARAMETER,
					assertThrows(BraviraFaceSdkException.class, () -> clone.getProperty("NoSuchProperty")).getError());
		}
	}
}
