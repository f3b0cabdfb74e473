/*
 * Holds one native image handle created by DIECreateImage and offers loading from encoded bytes,
 * files or raw pixel arrays, saving, orientation correction and export to an encoded buffer. Each
 * method passes the handle to a single native call and checks its status with generateException.
 * Width and height are read as long properties and narrowed to int.
 */
package com.bravira.imageexchange;

import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

public final class Image extends Base{
	public Image() throws BraviraException{
		super();
	}
	
	@Override
	protected NativeLong callNativeCreate(PointerByReference phHandle) {
		return ImageExchangeSDK.INSTANCE.getNativeLib().DIECreateImage(phHandle);
	}

	public int getWidth() throws BraviraException{
		return (int) getPropertyLong(PropertyConstants.DIE_PR_IMAGE_W);
	}

	public int getHeight() throws BraviraException{
		return (int) getPropertyLong(PropertyConstants.DIE_PR_IMAGE_H);
	}
	
	/**
	 * The native side is given the array's full length; a null array fails with
	 * NullPointerException before any native call.
	 */
	public void loadImageFromBuffer(byte[] buffer)
			throws BraviraException{
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIELoadImageFromBuffer(getHandleValue(),buffer,
				new SizeT(buffer.length));
		generateException(null, nReturn);
	}
	
	public void loadImageFromFile(String szImagePath)
			throws BraviraException{
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIELoadImageFromFile(getHandleValue(), szImagePath);
		generateException(null, nReturn);
	}
	
	public void saveImageToFile(String szFileName) 
			throws BraviraException{
	    NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIESaveImageToFile(getHandleValue(), szFileName);
	    generateException(null, nReturn);
	}
	
	/**
	 * Picks the pixel layout from the channel count: 4 gives BGRA, 1 gives GRAY, and any other
	 * count, such as 3 or 2, gives BGR; the overload below lets the caller choose the layout
	 * instead.
	 */
	public void loadImageFromRawData(byte[] nImageBuffer,			
							int nHeight, int nWidth ,int nChannels, ImageDataType eDataType, 
							int nStrideInBytes) throws BraviraException{
		ImageFormatType eDataFormat=ImageFormatType.BGR;
		if(nChannels==4){
			eDataFormat=ImageFormatType.BGRA;
		}else if(nChannels==1){
			eDataFormat=ImageFormatType.GRAY;
		}else{
			eDataFormat=ImageFormatType.BGR;
		}
		
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIELoadImageFromRawData(getHandleValue(),nImageBuffer,
		        new SizeT(nImageBuffer.length), new SizeT(nHeight), new SizeT(nWidth), new SizeT(nChannels), 
				eDataType.value,new SizeT(nStrideInBytes),eDataFormat.value);
		
		generateException(null, nReturn);
	}
	
	/**
	 * Same native call as above, but the caller's format is passed through as is, with no check
	 * against nChannels.
	 */
	public void loadImageFromRawData(byte[] nImageBuffer,			
	    					    int nHeight, int nWidth ,int nChannels, ImageDataType eDataType, 
					    int nStrideInBytes, ImageFormatType eDataFormat) throws BraviraException{
		
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIELoadImageFromRawData(getHandleValue(),nImageBuffer,
		        new SizeT(nImageBuffer.length), new SizeT(nHeight), new SizeT(nWidth), new SizeT(nChannels), 
				eDataType.value,new SizeT(nStrideInBytes),eDataFormat.value);
		generateException(null, nReturn);
	}
	
	public void correctImageOrientation(ImageOrientation eOrientation) throws BraviraException{
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIECorrectImageOrientation(getHandleValue(),eOrientation.value);
		generateException(null, nReturn);
	}
	
	public byte[] getBuffer() throws BraviraException{
		byte[]	pOutputImageData = new byte[0];
		SizeTByReference	pnOutputImageSize = new SizeTByReference(new SizeT(0L));
        NativeLong nReturn = null;
		// Any nonzero code from the first call, not only a size report, leads to the retry; a
		// failure of the retry propagates, and a first call that succeeds returns the empty array.
		try{
			nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetBuffer(getHandleValue(), pOutputImageData, pnOutputImageSize);
			generateException(null, nReturn);
		} catch(BraviraException e){
			// First call reports the required size; retry with a buffer of that size
			pOutputImageData = new byte[pnOutputImageSize.getValue().intValue()];
			nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetBuffer(getHandleValue(), pOutputImageData, pnOutputImageSize);
			generateException(null, nReturn);
		}
		return pOutputImageData;
	}	
}
