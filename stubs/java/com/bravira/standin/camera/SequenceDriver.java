// Stand-in camera: no camera exists here, and webcam-capture's built-in driver does not load on every
// machine. Its one device plays the tracking tutorial's sequence/*.jpg frames from the classpath in a loop.
package com.bravira.standin.camera;

import com.github.sarxos.webcam.WebcamDevice;
import com.github.sarxos.webcam.WebcamDriver;
import com.github.sarxos.webcam.WebcamException;
import com.github.sarxos.webcam.WebcamResolution;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

public class SequenceDriver implements WebcamDriver {
	private final List<WebcamDevice> devices = List.of(new Device());

	@Override
	public List<WebcamDevice> getDevices() {
		return devices;
	}

	@Override
	public boolean isThreadSafe() {
		return false;
	}

	private static final class Device implements WebcamDevice {
		private final List<BufferedImage> frames = new ArrayList<>();
		private Dimension resolution = WebcamResolution.VGA.getSize();
		private int next;
		private boolean open;

		@Override
		public String getName() {
			return "Image sequence";
		}

		@Override
		public Dimension[] getResolutions() {
			return new Dimension[] { WebcamResolution.VGA.getSize() };
		}

		@Override
		public Dimension getResolution() {
			return resolution;
		}

		@Override
		public void setResolution(Dimension size) {
			resolution = size;
		}

		@Override
		public BufferedImage getImage() {
			// Unlike a real camera, which captures a new picture, this returns the next stored
			// frame scaled to the set resolution, then wraps to the first frame after the last; it
			// also does not check that the device is open.
			BufferedImage image = new BufferedImage(resolution.width, resolution.height, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = image.createGraphics();
			g.drawImage(frames.get(next), 0, 0, resolution.width, resolution.height, null);
			g.dispose();
			next = (next + 1) % frames.size();
			return image;
		}

		@Override
		public void open() {
			if (frames.isEmpty()) {
				ClassLoader loader = getClass().getClassLoader();
				try (InputStream list = loader.getResourceAsStream("sequence")) {
					for (String name : new String(list.readAllBytes()).lines().filter(n -> n.endsWith(".jpg")).sorted().toList()) {
						frames.add(ImageIO.read(loader.getResource("sequence/" + name)));
					}
				} catch (IOException e) {
					throw new WebcamException(e);
				}
			}
			open = true;
		}

		@Override
		public void close() {
			open = false;
		}

		@Override
		public void dispose() {
			open = false;
		}

		@Override
		public boolean isOpen() {
			return open;
		}
	}
}
