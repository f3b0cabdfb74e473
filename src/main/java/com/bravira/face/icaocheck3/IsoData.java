package com.bravira.face.icaocheck3;

import com.bravira.face.icaocheck3.enums.Enums;
import com.bravira.imageexchange.Image;
import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.NativeLong;

/**
 * Static helpers that move ISO face data between files and native Image handles.
 */
public class IsoData {

	/**
	 * This method loads the ISO Data from file
	 *
	 * @param ISOInFile The path and name of the ISO file
	 * @return The image holding the loaded ISO data
	 * @throws BraviraException If reading the ISO file fails
	 */
	public static Image Read(String ISOInFile)
			throws BraviraException{
		// The native loader fills an existing image handle. On a non-zero status the image is
		// disposed before throwing, so callers only ever receive a loaded image.
		Image img = new Image();
		NativeLong status = ICAOCheckSDK.getNativeLib().FIC3LoadISODataFromFile(
				ISOInFile, img.getHandleValue());
		if(status.intValue() != 0) {
			img.dispose();
			throw new BraviraException(status.intValue(), "error reading iso file");
		}
		return img;
	}

	/**
	 * This method saves the ISO Data to file
	 *
	 * @param InputImage The input image to get the iso data
	 * @param isoFormat The format of the stored file
	 * @param JPEGQuality The quality of the portrait as jpeg
	 * @param ISOOutFile The path and name of the output ISO file
	 * @throws BraviraException If writing the ISO file fails
	 */
	public static void Write(Image InputImage,
							 Enums.ISOFormat isoFormat,
							 int JPEGQuality,
							 String ISOOutFile)
			throws BraviraException {
		// Any non-zero status throws. JPEGQuality and the path are passed on without checks here.
		NativeLong status = ICAOCheckSDK.getNativeLib().FIC3WriteISODataToFile(InputImage.getHandleValue(), isoFormat.value, JPEGQuality, ISOOutFile);
		if(status.intValue() != 0)
			throw new BraviraException(status.intValue(), "error writing iso file");
	}
}
