package com.bravira;

/**
 * Test pictures as BGR raw data: faces drawn as a skin-coloured ellipse with two dark eye dots
 * and a dark mouth on a plain light background.
 */
public final class DrawnFaces {
	public final int width;
	public final int height;
	/**
	 * Three bytes per pixel, blue first, rows without padding. Pixel (x, y) starts at 3 * (y *
	 * width + x).
	 */
	public final byte[] bgr;

	/** A face of the given width centred at (x, y), 1.3 times as high, frontal and with a straight mouth. */
	public static final class Face {
		final double x, y, width;
		/**
		 * Defaults: eyes 0.4 face widths apart, mouth 0.3 wide and 0.06 high, no roll or shift.
		 */
		double roll, eyeShift, eyeSpacing = 0.4, mouthWidth = 0.3, mouthHeight = 0.06;

		public Face(double x, double y, double width) {
			this.x = x;
			this.y = y;
			this.width = width;
		}

		/** eyes and mouth turned by degrees around the face centre */
		public Face roll(double degrees) {
			roll = degrees;
			return this;
		}

		/** eyes moved sideways by this fraction of the face width */
		public Face eyeShift(double fraction) {
			eyeShift = fraction;
			return this;
		}

		/** distance of the eyes as a fraction of the face width */
		public Face eyeSpacing(double fraction) {
			eyeSpacing = fraction;
			return this;
		}

		/** mouth size as fractions of the face width */
		public Face mouth(double widthFraction, double heightFraction) {
			mouthWidth = widthFraction;
			mouthHeight = heightFraction;
			return this;
		}
	}

	public DrawnFaces(int width, int height) {
		this.width = width;
		this.height = height;
		bgr = new byte[width * height * 3];
		// rect takes exclusive end coordinates, not a size, so this covers the whole picture.
		rect(0, 0, width, height, 225, 225, 225);
	}

	public DrawnFaces face(double x, double y, double width) {
		return face(new Face(x, y, width));
	}

	public DrawnFaces face(Face f) {
		double w = f.width, c = Math.cos(Math.toRadians(f.roll)), s = Math.sin(Math.toRadians(f.roll));
		// Later shapes overwrite earlier ones: face, then eyes, then mouth. The face outline
		// ignores roll (c 1, s 0); only the eye and mouth positions turn.
		ellipse(f.x, f.y, w / 2, 0.65 * w, 1, 0, 140, 172, 224);
		for (int side = -1; side <= 1; side += 2) {
			// Offsets from the centre before turning. Width 100 with no roll or shift puts the
			// eyes at x-20 and x+20, y-12, radius 5.
			double u = (side * f.eyeSpacing / 2 + f.eyeShift) * w, v = -0.12 * w;
			ellipse(f.x + c * u - s * v, f.y + s * u + c * v, 0.05 * w, 0.05 * w, 1, 0, 30, 30, 30);
		}
		// Mouth centre is 0.38 w below the centre. Width 100 gives 38 below, with half axes 15 and
		// 3, turned with the face.
		double v = 0.38 * w;
		ellipse(f.x - s * v, f.y + c * v, f.mouthWidth * w / 2, f.mouthHeight * w / 2, c, s, 30, 30, 30);
		return this;
	}

	/** fills an ellipse with half axes a, b, turned by the angle with cosine c and sine s */
	private void ellipse(double x, double y, double a, double b, double c, double s, int blue, int green, int red) {
		// Scans a square of radius ceil(max(a, b)) and tests pixel centres (+0.5). Pixels outside
		// the picture are dropped by set.
		int r = (int) Math.ceil(Math.max(a, b));
		for (int py = (int) (y - r); py <= y + r; py++) {
			for (int px = (int) (x - r); px <= x + r; px++) {
				double dx = px + 0.5 - x, dy = py + 0.5 - y, u = c * dx + s * dy, v = -s * dx + c * dy;
				if (u * u / (a * a) + v * v / (b * b) <= 1) {
					set(px, py, blue, green, red);
				}
			}
		}
	}

	public DrawnFaces rect(int x0, int y0, int x1, int y1, int blue, int green, int red) {
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				set(x, y, blue, green, red);
			}
		}
		return this;
	}

	private void set(int x, int y, int blue, int green, int red) {
		// Clips to the picture, so shapes may extend past its edges.
		if (x >= 0 && y >= 0 && x < width && y < height) {
			int i = 3 * (y * width + x);
			bgr[i] = (byte) blue;
			bgr[i + 1] = (byte) green;
			bgr[i + 2] = (byte) red;
		}
	}

	/** a box blur of the given radius over the whole picture */
	public DrawnFaces blur(int radius) {
		// Reads from a copy so blurred pixels do not feed later ones. At the edges only pixels
		// inside are averaged: a corner with radius 1 averages 4. Radius 0 leaves the picture
		// unchanged.
		byte[] source = bgr.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				for (int k = 0; k < 3; k++) {
					int sum = 0, n = 0;
					for (int dy = -radius; dy <= radius; dy++) {
						for (int dx = -radius; dx <= radius; dx++) {
							int sx = x + dx, sy = y + dy;
							if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
								sum += source[3 * (sy * width + sx) + k] & 0xff;
								n++;
							}
						}
					}
					bgr[3 * (y * width + x) + k] = (byte) (sum / n);
				}
			}
		}
		return this;
	}
}
