/*
 * Declares the native image-exchange functions that JNA binds; each returns a status code except
 * the error-description lookup, and ImageExchangeSDK picks the StdCall or Cdecl variant by
 * platform.
 */
package com.bravira.imageexchange;

import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.DoubleBuffer;

interface BraviraImageExchange extends Library{

	/**
	 * StdCallLibrary switches JNA to the stdcall calling convention, which is the variant loaded
	 * on Windows.
	 */
	public interface StdCall extends BraviraImageExchange, StdCallLibrary{}
	public interface Cdecl extends BraviraImageExchange, Library{}
	
	/**
	 * Base name that JNA turns into the platform's library file name by adding the usual prefix
	 * and suffix.
	 */
	String JNA_LIBRARY_NAME = "dermalogimageexchange";
	
	NativeLong DIEInitialize(String Token);
	NativeLong DIEUninitialize();
	NativeLong DIEGetVersionA(StringByReference szVersion, SizeTByReference pnVersionSize);
	/**
	 * Takes a reference to the handle rather than its value, unlike the other calls, and is
	 * reached through Base.dispose.
	 */
	NativeLong DIEDestroyHandle(PointerByReference hImage);
	
	/**
	 * 
	 * @param phImage						Address of a variable that contains the location of the image
	 * @return								A variable that contains the return value
	 */
	NativeLong DIECreateImage(PointerByReference phImage);
	NativeLong DIELoadImageFromBuffer(Pointer hImage, byte[] pImageData, SizeT nImageSize);
	NativeLong DIELoadImageFromFile(Pointer hImage, String szImagePath);
	NativeLong DIECorrectImageOrientation(Pointer hImage, int eOrientation);
	/**
	 * The size argument is both input and output: Image.getBuffer first passes an empty array and
	 * reads the required size back from it.
	 */
	NativeLong DIEGetBuffer(Pointer hImage, byte[] pOutputImageData, SizeTByReference pnOutputImageSize);
	NativeLong DIEGetImageRawData(Pointer hImage,  long[] pnImageBuffer, SizeTByReference pnHeight, SizeTByReference pnWidth, SizeTByReference pnChannels, NativeLongByReference pnStrideInByte);
	NativeLong DIELoadImageFromRawData(Pointer hImage,  byte[] pnImageBuffer, SizeT nBufferLength, SizeT nHeight, SizeT nWidth, SizeT nChannels, 
			int eDataType, SizeT nStrideInBytes, int eDataFormat);
	
	NativeLong DIESetPropertyA(Pointer hImage,String szParameter, String szParameterValue);
	NativeLong DIESetPropertyLongA(Pointer hImage,String szParameter, NativeLong nParamaterValue);
	NativeLong DIESetPropertyDoubleA(Pointer hImage,String szParameter, double fParameterValue);

	/**
	 * The length reference reports the string size, which Base.getProperty uses to allocate a
	 * larger buffer when it retries.
	 */
	NativeLong DIEGetPropertyA(Pointer hImage,String szParameter,StringByReference pszParameterValue,SizeTByReference pnParameterValueLength);
	NativeLong DIEGetPropertyLongA(Pointer hImage,String szParameter,NativeLongByReference pnParameterData);
	NativeLong DIEGetPropertyDoubleA(Pointer hImage,String szParameter,DoubleBuffer pfParameterData);
	
	NativeLong DIESaveImageToFile(Pointer hImageHandle, String szImagePath);
	
	/**
	 * Maps a status code to text; Base.generateException calls it and keeps "unknown" if this call
	 * throws.
	 */
	String DIEGetErrorDescriptionA(NativeLong nErrorCode);
}
