/*
 * Maps the native ICAO check library's C functions into Java through JNA, and ICAOCheckSDK loads
 * it as either the Cdecl or the StdCall subinterface. All functions except
 * FIC3GetErrorDescriptionA return a NativeLong status, and Base.generateException turns any
 * nonzero status into a BraviraException using that description. Native objects follow a handle
 * life cycle: a Create function fills a PointerByReference, later calls take the raw Pointer, and
 * FIC3DestroyHandle releases it.
 */
package com.bravira.face.icaocheck3;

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
import java.nio.IntBuffer;

interface BraviraICAOCheck2 extends Library
{
	/**
	 * This is the name given to Native.load. On Android, ICAOCheckSDK loads the other three names
	 * with System.loadLibrary before this one.
	 */
	String JNA_LIBRARY_NAME = "dermalogfaceicaocheck3";
	String JNA_DETECTION_LIBRARY_NAME = "dermalogfacedetection2";
	String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
	String JNA_IMAGEEXCHANGE_LIBRARY_NAME = "dermalogimageexchange";
	
	/**
	 * Windows loads StdCall. Android and every other platform load Cdecl.
	 */
	interface Cdecl extends BraviraICAOCheck2, Library {}
	interface StdCall extends BraviraICAOCheck2, StdCallLibrary {}

	NativeLong FIC3Initialize(String pLicense);
	NativeLong FIC3Uninitialize();

	NativeLong FIC3GetVersionA(StringByReference pVersion, SizeTByReference pBufferSize);

	NativeLong FIC3CreateCheckHandle(PointerByReference pCheckHandle);
	NativeLong FIC3CreateResultHandle(PointerByReference pResultHandle);
	/**
	 * Takes a reference because Base.dispose passes getHandle(). Base then sets its own pointer to
	 * NULL.
	 */
	NativeLong FIC3DestroyHandle(PointerByReference pHandle);

	NativeLong FIC3EnhanceImageForEngraver(Pointer pCheckHandle, Pointer pImageHandleIn, Pointer pImageHandleOut);
	
	/**
	 * The two array pointers come from StructFunctions lists. The result handle must already
	 * exist, and this call fills it.
	 */
	NativeLong FIC3CheckFace(Pointer pCheckHandle, Pointer pImageHandleIn, Pointer pBoundingBoxArray, Pointer pKeyPointArray, Pointer pResultHandle);
	
	NativeLong FIC3GetPortraitImage(Pointer pCheckHandle, Pointer pResultHandle, int eType, Pointer pImageHandleOut);

	NativeLong FIC3GetPropertyScore(Pointer pHandle, String pProperty, DoubleBuffer pScore);
	NativeLong FIC3GetPropertyState(Pointer pHandle, String pProperty, IntBuffer pState);
	NativeLong FIC3SetPropertyA(Pointer pHandle, String pProperty, String pValueA);
	NativeLong FIC3SetPropertyLongA(Pointer pHandle, String pProperty, NativeLong nValue);
    NativeLong FIC3SetPropertyDoubleA(Pointer pHandle, String pProperty, double nValue);
    /**
     * When Base gets status -21 from this call, it calls again with a buffer of the size written
     * to nBufferSize.
     */
    NativeLong FIC3GetPropertyA(Pointer pHandle, String pProperty, StringByReference pValueA, SizeTByReference nBufferSize);
    NativeLong FIC3GetPropertyLongA(Pointer pHandle, String pProperty, NativeLongByReference nValue);
    NativeLong FIC3GetPropertyDoubleA(Pointer pHandle, String pProperty, DoubleBuffer nValue);
	
	String FIC3GetErrorDescriptionA(NativeLong nError);

    /**
     * JNA rejects Object parameters unless OPTION_ALLOW_OBJECTS is set, and ICAOCheckSDK sets it
     * only on Android.
     */
    NativeLong FIC3SetContext(Object pContext);
    NativeLong FIC3SetLicense(String pLicense, SizeT nLength, Object pContext);
    
    NativeLong FIC3WriteISODataToFile(Pointer pHandle, int eIsoFormat, int nJpegQuality,  String pFileName);
    NativeLong FIC3LoadISODataFromFile(String pFileName, Pointer pImageHandleOut);

	/**
	 * bEnable and bPrioritize receive 1 or 0. Callers read the NativeLong results as true when
	 * nonzero.
	 */
	NativeLong FIC3ConfigurePropertyCheck(Pointer pHandle, String pProperty, int bEnable);
	NativeLong FIC3IsPropertyCheckEnabled(Pointer pHandle, String pProperty, NativeLongByReference bEnabled);

	NativeLong FIC3ConfigurePropertyPriority(Pointer pHandle, String pProperty, int bPrioritize);
	NativeLong FIC3IsPropertyPrioritized(Pointer pHandle, String pProperty, NativeLongByReference bPrioritized);

}
