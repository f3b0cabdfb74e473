// Stand-in camera: no camera exists here, and webcam-capture's built-in driver does not load on every
// machine. This launcher sets the stand-in driver, then runs the main of the class named in args[0].
package com.bravira.standin.camera;

import com.github.sarxos.webcam.Webcam;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class CameraLauncher {
	public static void main(String[] args) throws Throwable {
		Webcam.setDriver(SequenceDriver.class);
		try {
			Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
