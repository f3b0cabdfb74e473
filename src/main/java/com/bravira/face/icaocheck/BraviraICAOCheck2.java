package com.bravira.face.icaocheck;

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

/**
 * The interface BraviraICAOCheck2
 */
interface BraviraICAOCheck2 extends Library {
    // Global constants
    static final String JNA_LIBRARY_NAME = "dermalogicaocheck2";
    /**
     * Names of the companion native libraries, declared beside the main library name.
     */
    static final String JNA_DETECTION_LIBRARY_NAME = "dermalogfacedetection";
    static final String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
    static final String JNA_DATAEXCHANGE_LIBRARY_NAME = "dermalogfacedataexchange";

    // API functions according to Client.h

    // Initialize and uninitialize ICAOCheck SDK
    public NativeLong DRMICInitialize(String configuration);

    public NativeLong DRMICUninitialize();

    // Version information
    public NativeLong DRMICGetVersionA(StringByReference version, SizeTByReference versionSize);

    // Creation handlers
    public NativeLong DRMICCreateCheckHandle(PointerByReference phCheck);

    /**
     * Result handles are separate from check handles. CheckHandle creates a new one for every
     * check and for every property-configuration call.
     */
    public NativeLong DRMICCreateResultHandle(PointerByReference phResult);

    // Destroys a handle
    public NativeLong DRMICDestroyHandle(PointerByReference iHandle);

    /**
     * Enhances an image for engraving
     *
     * @param hCheck         The handle of Configuration
     * @param hExtendedImage The input image
     * @param outputImage    The enhanced image
     * @return error code, 0 on success
     */
    public NativeLong DRMICEnhanceImageForEngraver(Pointer hCheck, Pointer hExtendedImage, Pointer outputImage);

    /**
     * Check a face in the image
     *
     * @param hCheck          The handle of Configuration
     * @param hExtendedImage  The image
     * @param hFacePosition   The face position
     * @param hFacePointArray The facial feature points
     * @param hResult         The handle of result
     * @param eCheckType      The check type
     * @return error code, 0 on success
     */
    public NativeLong DRMICCheckFace(Pointer hCheck, Pointer hExtendedImage, Pointer hFacePosition, Pointer hFacePointArray, Pointer hResult, int eCheckType);

    /**
     * Check the image
     *
     * @param hCheck         The handle of Configuration
     * @param hExtendedImage The image
     * @param hResult        The handle of result
     * @param eCheckType     The check type
     * @return error code, 0 on success
     */
    public NativeLong DRMICCheckImage(Pointer hCheck, Pointer hExtendedImage, Pointer hResult, int eCheckType);

    // Getter functions for result data
    public NativeLong DRMICGetFacePosition(Pointer hResult, IntBuffer iLeft, IntBuffer iTop, IntBuffer iRight, IntBuffer iBottom);

    /**
     * hPoint is a caller-created point array that the native side fills.
     */
    public NativeLong DRMICGetFacialFeaturePoints(Pointer hResult, Pointer hPoint);

    public NativeLong DRMICGetPortraitImage(Pointer hResult, Pointer hYUV8);

    /**
     * Returns a 24er image of the separated portrait image whose
     * background is replaced with white
     *
     * @param hCheck  The handle of Configuration
     * @param hResult The handle of result
     * @param RGB8    the portrait image
     */
    public NativeLong DRMICGetPortraitImageWhiteBackground(Pointer hCheck, Pointer hResult, Pointer RGB8);

    /**
     * Returns the portrait image separated from the original image. Supported
     * separation methods are CONTOUR_FILTER and GRABCUT_FILTER.
     *
     * @param hCheck               The handle of Configuration
     * @param hResult              The handle of result
     * @param hExtendedImage       The seperated portrait image
     * @param separation           The separation method (see DRMICSeparationMethod)
     */
    public NativeLong DRMICGetSeparatedPortraitImage(Pointer hCheck, Pointer hResult, Pointer hExtendedImage, int separation);


    /**
     * Reads the confidence for a named property from a result handle into a single-element buffer.
     */
    public NativeLong DRMICGetPropertyConfidenceValue(Pointer hResult, String pName, DoubleBuffer pValue);

    // Functions for setting and getting properties specified in ICAOCheckProperties.h
    public NativeLong DRMICSetPropertyA(Pointer iHandle, String pName, String szBuffer);

    public NativeLong DRMICSetPropertyLongA(Pointer iHandle, String pName, NativeLong iBuffer);

    public NativeLong DRMICSetPropertyDoubleA(Pointer iHandle, String pName, double iBuffer);

    /**
     * When szBuffer is too small this returns -21 and sets bufferSize to the required length.
     * Base.getProperty relies on that to retry.
     */
    public NativeLong DRMICGetPropertyA(Pointer iHandle, String pName, StringByReference szBuffer, SizeTByReference bufferSize);

    /**
     * Integer properties cross as NativeLong, so their width follows the platform's C long.
     */
    public NativeLong DRMICGetPropertyLongA(Pointer iHandle, String pName, NativeLongByReference iBuffer);

    public NativeLong DRMICGetPropertyDoubleA(Pointer iHandle, String pName, DoubleBuffer iBuffer);

    // Error interpretation
    public String DRMICGetErrorDescriptionA(NativeLong iErrorCode);

    /**
     * If used the API is threadsafe. An allocated amount of XP-Counts will be
     * spread over occuring threads. In order to use this, the maximum number of
     * simultaneously running threads has to be set.
     *
     * @param pContext parameter structure needed for DSPSDK (if possible set NULL).
     *                 At the moment, the structure must be initialized this way to work on
     *                 CUDA: BraviraParamFaceDetectionCUDA context.sThread =
     *                 GetCurrentThread(); context.sStream = cudaStreamDefault;
     */
    public NativeLong DRMICSetContext(Object pContext);

    /**
     * Sets the license of the SDK and configures the context information to be able
     * to use CPU/CUDA(for Windows) or OpenCL(just for Windows) siluation detection
     *
     * @param szLicense    the license string (Base64 encoded)
     * @param dwLicenseLen the len of the license string
     * @param pContext     parameter structure needed for DSPSDK (if possible set NULL).
     *                     At the moment, the structure must be initialized this way to work on
     *                     CUDA: BraviraParamFaceDetectionCUDA context.sThread =
     *                     GetCurrentThread(); context.sStream = cudaStreamDefault;
     * @return 0: operation was searched and initialized successfully, otherwise an
     * error occurred and the referenced situation detection is not
     * available
     */
    public NativeLong DRMICSetLicense(String szLicense, SizeT dwLicenseLen, Object pContext);

    /**
     * These four calls take a result handle alongside the check handle. CheckHandle passes a
     * temporary one and disposes it right after the call.
     */
    public NativeLong DRMICConfigurePropertyCheck(Pointer hCheck, Pointer hResult, String pName, int enable);

    /**
     * The flag is written as zero or non-zero, and CheckHandle maps any non-zero value to true.
     */
    public NativeLong DRMICIsPropertyCheckEnabled(Pointer hCheck, Pointer hResult, String pName, NativeLongByReference enabled);

    public NativeLong DRMICConfigurePropertyPriority(Pointer hCheck, Pointer hResult, String pName, int prioritize);

    public NativeLong DRMICIsPropertyPrioritized(Pointer hCheck, Pointer hResult, String pName, NativeLongByReference prioritized);

    /**
     * Two subinterfaces with identical methods let the library be bound with either the stdcall or
     * the cdecl calling convention.
     */
    interface StdCall extends BraviraICAOCheck2, StdCallLibrary {
    }

    interface Cdecl extends BraviraICAOCheck2, Library {
    }
}
