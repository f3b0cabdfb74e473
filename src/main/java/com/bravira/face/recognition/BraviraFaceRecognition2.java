/*
 * Declares the JNA mapping of the native recognition library. FaceRecognitionSDK loads it as
 * StdCall on Windows and as Cdecl elsewhere, and the Base subclasses call it with their handle
 * pointers. Nearly every function returns a NativeLong status that callers hand to
 * generateException, with results written into by-reference or buffer arguments.
 */
package com.bravira.face.recognition;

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
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 *
 * Internal interface to communicate with the native part of the FaceRecognition SDK.<br />
 * 
 * ATTENTION: THIS CLASS SHOULD NEVER BE INSTANTIATED OR USED DIRECTLY BUT ONLY VIA THE JAVA CLASSES USING THIS API.
 */
interface BraviraFaceRecognition2 extends Library
{
	/**
	 * Names of dependency libraries that FaceRecognitionSDK loads explicitly on Android before
	 * mapping the main library.
	 */
	String JNA_DATAEXCHANGE_LIBRARY_NAME = "dermalogfacedataexchange";
    String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
    String JNA_DETECTION_LIBRARY_NAME = "dermalogfacedetection";
    /**
     * Main library name, mapped by JNA on every platform.
     */
    String JNA_LIBRARY_NAME = "dermalogfacerecognition2";

    /**
     * Windows mapping, using the stdcall convention.
     */
    interface StdCall extends BraviraFaceRecognition2, StdCallLibrary {}
    interface Cdecl extends BraviraFaceRecognition2, Library {}




    /**
     * Takes a pointer to the handle, which is why Base.dispose passes getHandle().
     */
    NativeLong FRDestroyHandle(PointerByReference handle);
        
    /**
     * Called from the FaceRecognitionSDK constructor, guarded by the initialized flag;
     * FRUninitialize is its counterpart in finalize.
     */
    NativeLong FRInitialize(String licensePath);
    NativeLong FRUninitialize();

    NativeLong FRGetVersionA(StringByReference strVersion, SizeTByReference pnVersionBufferSize);

    NativeLong FRCheckFaceQuality(Pointer handle, Pointer /*PointArray*/ platEyePositions, IntBuffer /*int**/ pnFaceQualityScore);
    
    //Encoder
	NativeLong FRCreateFaceEncoderHandle(PointerByReference phHandle);
	/**
	 * The ints come from FaceEncoderType.value and InferencePlatform.value.
	 */
	NativeLong FRCreateSpecificFaceEncoderHandle(PointerByReference handle, int eFaceEncoderType);
	NativeLong FRCreateSpecificFaceEncoderHandleWithInferencePlatform(PointerByReference handle, int eFaceEncoderType, int eInferencePlatform);


    //TemplateNativeMembers
	NativeLong FRCreateFaceTemplateHandle(PointerByReference phFaceTemplateHandle);
	NativeLong FRSaveFaceTemplateToFile(Pointer  hFaceTemplateHandle, String strFileName);
	NativeLong FRLoadFaceTemplateFromFile(Pointer hFaceTemplateHandle, String strFileName);
	/**
	 * Two-call pattern: FaceTemplate passes an empty array first, then an array sized from the
	 * length left in the size argument after status -21.
	 */
	NativeLong FRGetFaceTemplateData(Pointer hFaceTemplateHandle, byte[] pcTemplateBuffer, SizeTByReference pnTemplateBufferSize);
	/**
	 * The length argument is the byte array's length.
	 */
	NativeLong FRLoadFaceTemplateFromMemory(Pointer handle, byte[] faceTemplateBuffer, SizeT fTLen);

    
    //Encoder continued
	NativeLong FREncodeImage(Pointer /*FaceEncoderHandle*/ hFaceEncoderHandle, Pointer /*ImageHandle*/ hImageHandle, Pointer /*FaceTemplateHandle*/ hFaceTemplateHandle);
	NativeLong FREncodeFace(Pointer /*FaceEncoderHandle*/ hFaceEncoderHandle, Pointer /*ImageHandle*/ hImageHandle, Pointer /*PointArray*/ hPointArrayHandle,  Pointer /*FaceTemplateHandle*/ hFaceTemplateHandle);

    //Matcher
	NativeLong FRCreateFaceMatcherHandle(PointerByReference phHandle);
	/**
	 * The score is written into a one-element FloatBuffer, and the Java callers widen it to
	 * double.
	 */
	NativeLong FRVerifyTemplates(Pointer hMatcher, Pointer hFaceTemplateHandle1, Pointer hFaceTemplateHandle2, FloatBuffer /*float**/ pfScore);
	NativeLong FRVerifyImages(Pointer hMatcher, Pointer hInputImageHandle1, Pointer hInputImageHandle2, FloatBuffer /*float**/ pfScore);



    /**
     * Plain Object arguments need JNA's allow-objects option, which FaceRecognitionSDK sets only
     * on Android.
     */
    NativeLong FRSetContext(Object context);

    NativeLong FRSetLicense(String  pLicense, SizeT nLicenseSize, Object context);
    
    //is the same for all encoders/matchers
	NativeLong FRSetPropertyA(Pointer hHandle, String strPropertyName, String strPropertyValue);
	NativeLong FRSetPropertyLongA(Pointer hHandle, String strPropertyName, NativeLong lPropertyValue);
	NativeLong FRSetPropertyDoubleA(Pointer hHandle, String strPropertyName, double dPropertyValue);

    //is the same for all encoders/matchers
	NativeLong FRGetPropertyA(Pointer hHandle, String strPropertyName, StringByReference strPropertyValue, SizeTByReference pnPropertyValueBufferSize);
	NativeLong FRGetPropertyLongA(Pointer hHandle, String strPropertyName, NativeLongByReference plPropertyValue);
	NativeLong FRGetPropertyDoubleA(Pointer hHandle, String strPropertyName, DoubleBuffer pdPropertyValue);

	/**
	 * Returns text rather than a status, so generateException can use it directly as the exception
	 * message.
	 */
	String FRGetErrorDescriptionA( NativeLong lErrorCode);





}
