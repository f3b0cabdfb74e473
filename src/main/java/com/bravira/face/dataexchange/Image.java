package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

public class Image extends Base
{

	public Image() throws BraviraFaceSdkException
	{
		super();
	}

	/**
	 * This method will be called to create the native handle and must be overridden by derived classes.
	 */

	@Override
	protected NativeLong callNativeCreate(PointerByReference handle)
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		return nativeLib.FDECreateImage(handle);
	}

	/**
	 * Gets the width of the image
	 *
	 * @return  Width
	 * @throws BraviraFaceSdkException
	 */
	public int getWidth() throws BraviraFaceSdkException
	{
		// The native long is narrowed to int.
		return (int)getPropertyLong(PropertyConstants.FDE_PR_IMAGE_W);
	}


	/**
	 * Gets the height of the image
	 *
	 * @return  Height
	 * @throws BraviraFaceSdkException
	 */
	public int getHeight() throws BraviraFaceSdkException
	{
		return (int)getPropertyLong(PropertyConstants.FDE_PR_IMAGE_H);
	}


	/**
	 * Loads an image from the provided buffer.
	 *
	 * @param   pImageData      Image buffer
	 * @throws BraviraFaceSdkException
	 */
	public void loadImageFromBuffer(byte[] pImageData) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		// The whole array length is sent as the buffer size. A null pImageData throws
		// NullPointerException before the native call.
		generateException(null, nativeLib.FDELoadImageFromBuffer(getHandleValue(), pImageData, new SizeT(pImageData.length)));
	}


	/**
	 * Loads an image from the file.
	 *
	 * @param   szFileName      Name of the image file
	 * @throws BraviraFaceSdkException
	 */
	public void loadImageFromFile(String szFileName) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		generateException(null, nativeLib.FDELoadImageFromFile(getHandleValue(), szFileName));
	}


	/**
	 * Saves an image to a file. The image must have been loaded first.
	 *
	 * @param   szFileName      File name to save image to.
	 * @throws BraviraFaceSdkException
	 */
	public void saveImageToFile(String szFileName) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		generateException(null, nativeLib.FDESaveImageToFile(getHandleValue(), szFileName));
	}

	/**
	 * Loads an image from the provided 1-dimensional array.
	 *
	 * @param rawData Image data to initialize the FDE::Image.
	 * @param height Height of the image in pixels
	 * @param width Width of the image in pixels
	 * @param channels Number of image channels, e.g. 1 for greyscale images, 3 for e.g. BGR, 4 for e.g. BGRA
	 * @param dataType Numeric type of channel array
	 * @param strideInBytes Row stride in bytes
	 * @throws BraviraFaceSdkException
	 */
	public void loadImageFromRawData(byte[] rawData, int height, int width, int channels, ImageDataType dataType, int strideInBytes) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		generateException(null, nativeLib.FDELoadImageFromRawData(getHandleValue(), rawData, new SizeT(height), new SizeT(width), new SizeT(channels), dataType.value, new SizeT(strideInBytes)));
	}

	/**
	 * Loads an image from the provided 1-dimensional array (4 channels).
	 *
	 * @param rawData Image data to initialize the FDE::Image.
	 * @param height Height of the image in pixels
	 * @param width Width of the image in pixels
	 * @param strideInBytes Row stride in bytes
	 * @throws BraviraFaceSdkException
	 */
	public void loadImageFromRawData(int[] rawData, int height, int width, int strideInBytes) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		// Each int carries one pixel's four one-byte channels, so the channel count is fixed at 4
		// with UCHAR.
		generateException(null, nativeLib.FDELoadImageFromRawData(getHandleValue(), rawData, new SizeT(height), new SizeT(width), new SizeT(4), ImageDataType.IMDATATYPE_UCHAR.value, new SizeT(strideInBytes)));
	}

	/**
	 * Loads an image from the provided 1-dimensional array.
	 *
	 * @param rawData Image data to initialize the FDE::Image.
	 * @param height Height of the image in pixels
	 * @param width Width of the image in pixels
	 * @param channels Number of image channels, e.g. 1 for greyscale images, 3 for e.g. BGR, 4 for e.g. BGRA
	 * @param dataType Numeric type of channel array (the native call always receives IMDATATYPE_UCHAR)
	 * @param strideInBytes Row stride in bytes
	 * @param eDataFormat Expected data format within the byte buffer (e.g. 'ImageFormatType.BGR')
	 * @throws BraviraFaceSdkException
	 */
	public void loadImageFromRawData(byte[] rawData, int height, int width, int channels, ImageDataType dataType, int strideInBytes, ImageFormatType eDataFormat) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		// The Ex call also receives the buffer length in bytes, which here is rawData.length.
		generateException(null, nativeLib.FDELoadImageFromRawDataEx(getHandleValue(), rawData, new SizeT(rawData.length), new SizeT(height), new SizeT(width), new SizeT(channels), ImageDataType.IMDATATYPE_UCHAR.value, new SizeT(strideInBytes), eDataFormat.value));
	}

	/**
	 * Loads an image from the provided 1-dimensional array (4 channels).
	 *
	 * @param rawData Image data to initialize the FDE::Image.
	 * @param height Height of the image in pixels
	 * @param width Width of the image in pixels
	 * @param strideInBytes Row stride in bytes
	 * @param eDataFormat Expected data format within the byte buffer (e.g. 'ImageFormatType.BGR')
	 * @throws BraviraFaceSdkException
	 */
	public void loadImageFromRawData(int[] rawData, int height, int width, int strideInBytes, ImageFormatType eDataFormat) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		// 4L makes the byte count a long. For example, 1920×1080 pixels = 2,073,600 ints =
		// 8,294,400 bytes. With an int product, arrays of 536,870,912 ints or more would overflow.
		generateException(null, nativeLib.FDELoadImageFromRawDataEx(getHandleValue(), rawData, new SizeT(4L * rawData.length), new SizeT(height), new SizeT(width), new SizeT(4), ImageDataType.IMDATATYPE_UCHAR.value, new SizeT(strideInBytes), eDataFormat.value));
	}

	/**
	 * Corrects the orientation of the image.
	 *
	 * @param eOrientation Orientation of the image as desired result.
	 * @throws BraviraFaceSdkException
	 */
	public void correctImageOrientation(ImageOrientation eOrientation) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		generateException(null, nativeLib.FDECorrectImageOrientation(getHandleValue(), eOrientation.value));
	}

    /**
     * Copies the image data into a new buffer.
     *
     * @return Array containing requested image data.
     *
     * @throws BraviraFaceSdkException
     */
	public byte[] getBuffer() throws BraviraFaceSdkException {
		// A zero-length buffer is offered first to learn the size. If that call succeeds, the
		// empty array is returned.
		byte[] pOutputImageData = new byte[ 0 ];
		SizeTByReference pnOutputImageSize = new SizeTByReference( new SizeT( 0 ) );

		try {
			BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
			generateException(null, nativeLib.FDEGetBuffer( getHandleValue(), pOutputImageData, pnOutputImageSize ) );
		} catch( BraviraFaceSdkException ex ) {

			//The output buffer was too small; the required image size was written to the output parameter
			pOutputImageData = new byte[ pnOutputImageSize.getValue().intValue() ];

			BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
			// Any exception from the first call leads here, not only a size shortfall. An error
			// from this second call propagates to the caller.
			generateException(null, nativeLib.FDEGetBuffer( getHandleValue(), pOutputImageData, pnOutputImageSize ) );//try again
		}

		return pOutputImageData;
	}

}
