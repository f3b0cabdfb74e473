/*
 * Declares the native functions that the JNA proxy binds by name. FaceDetectionSDK loads the proxy
 * through the Cdecl or StdCall sub-interface, depending on the platform. Nearly every function
 * returns a NativeLong status that Base.generateException checks: zero passes and any other value
 * becomes a BraviraFaceSdkException. Results come back through ByReference objects or one-slot
 * DoubleBuffers.
 */
package com.bravira.face.detection;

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

/**
 * The interface to the native functions of the library.
 */
interface BraviraFaceDetection {
    /**
     * Every platform loads the JNA proxy under this name, and Android also loads it with
     * System.loadLibrary first.
     */
    static final String JNA_LIBRARY_NAME = "dermalogfacedetection";
    /**
     * Only Android loads this, and a load failure there is not caught, so the proxy is never
     * created.
     */
    static final String JNA_DATAEXCHANGE_LIBRARY_NAME = "dermalogfacedataexchange";
    /**
     * Android loads this through loadLibraryOptional, so a missing library is ignored.
     */
    static final String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";

    public NativeLong FDInitialize(String configFileName);

    public NativeLong FDUninitialize();

    public NativeLong FDGetVersionA(StringByReference value, SizeTByReference valueSize);

    public NativeLong FDCreateFaceDetector(PointerByReference detectorReference);

    public NativeLong FDCreateFaceDetectorWithInferencePlatform(PointerByReference detectorReference, int eInferencePlatform);

    /**
     * Base.dispose passes a fresh reference around the current pointer, then sets its own pointer
     * to NULL even when this call fails.
     */
    public NativeLong FDDestroyHandle(PointerByReference detectorReference);

    public NativeLong FDFindFacePositions(Pointer handle, Pointer imageHandle, Pointer listReference);

    public NativeLong FDFindFacePositionsWithMinSize(Pointer handle, Pointer imageHandle, Pointer listReference, int nMinFaceSize);

    public NativeLong FDFindFacePoints(Pointer detectorReference, Pointer imageHandle, Pointer faceInfoReference, Pointer listReference);

    public NativeLong FDFindRequiredFacePointsOnly(Pointer detectorReference, Pointer imageHandle, Pointer faceInfoReference, Pointer listReference);

    public NativeLong FDLoadLandmarkDetectionData(Pointer detectorReference);

    public NativeLong FDGetPortraitImage(Pointer handle, Pointer imageHandle, Pointer outputHandle, Pointer faceInfoReference, Pointer cornerPointsReference);

    public NativeLong FDGetPortraitImageWithFacePoints(Pointer handle, Pointer imageHandle, Pointer outputHandle, Pointer faceInfoReference, Pointer listReference, Pointer cornerPointsReference);

    public NativeLong FDSetPropertyA(Pointer handle, String propertyName, String value);

    public NativeLong FDSetPropertyLongA(Pointer handle, String propertyName, NativeLong value);

    public NativeLong FDSetPropertyDoubleA(Pointer handle, String propertyName, double value);

    /**
     * getProperty first calls this with an empty reference. On status -21 it rebuilds the
     * reference with the size reported in valueSize and calls again.
     */
    public NativeLong FDGetPropertyA(Pointer handle, String propertyName, StringByReference value, SizeTByReference valueSize);

    public NativeLong FDGetPropertyLongA(Pointer handle, String propertyName, NativeLongByReference value);

    public NativeLong FDGetPropertyDoubleA(Pointer handle, String propertyName, DoubleBuffer value);

    /**
     * Returns text, not a status. If generateException hits an exception while calling this, it
     * uses "unknown" instead.
     */
    public String FDGetErrorDescriptionA(NativeLong errorCode);

    /**
     * Each DoubleBuffer has capacity one and receives one angle.
     */
    public NativeLong FDFindFacePose(int Width, int Height, Pointer pListReference, DoubleBuffer RotationYaw, DoubleBuffer RotationPitch, DoubleBuffer RotationRoll);

    public NativeLong FDFindFacePoseFromImage(Pointer handle, Pointer imageHandle, Pointer listReference, DoubleBuffer RotationYaw, DoubleBuffer RotationPitch, DoubleBuffer RotationRoll);

    /**
     * Interface for Cdecl calling convention.
     */
    public static interface Cdecl extends BraviraFaceDetection, Library {
        
    }

    /**
     * Interface for StdCall calling convention.
     */
    public static interface StdCall extends BraviraFaceDetection, StdCallLibrary {
        
    }

    public NativeLong FDSetContext(Object Context);

    /**
     * setLicense passes the Java string length, which counts chars, as LicenseSize.
     */
    public NativeLong FDSetLicense(String License, SizeT LicenseSize, Object Context);
}
