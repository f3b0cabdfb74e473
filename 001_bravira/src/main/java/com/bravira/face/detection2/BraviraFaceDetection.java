package com.bravira.face.detection2;

import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

interface BraviraFaceDetection {
    // Names of the native libraries to load. Note that you have to make sure (for e.g. LD_LIBRARY_PATH) that the
    // libraries can be found.
    String JNA_LIBRARY_NAME = "dermalogfacedetection2";
    String JNA_IMAGEEXCHANGE_LIBRARY_NAME = "dermalogimageexchange";
    String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";

    NativeLong FD2Initialize(String config);
    
    NativeLong FD2Uninitialize();

    NativeLong FD2GetVersionA(String versionString, SizeTByReference bufLen);
    // creates an handle object.
    NativeLong FD2CreateFaceDetector(PointerByReference handle);
    NativeLong FD2CreateFaceDetectorWithInferencePlatform(PointerByReference handle, int ePlatform);
    
    // removes an handle object.
    NativeLong FD2DestroyHandle(PointerByReference handle);

    NativeLong FD2FindFaceBoundingBoxes(Pointer fHandle, Pointer imageHnd, ShortBuffer nFaces);
    NativeLong FD2FindFaceBoundingBoxesWithMinSize(Pointer fHandle, Pointer imageHnd, double minFaceSize, ShortBuffer nFaces);
    NativeLong FD2GetFaces(Pointer fHandle, Pointer stBoundingBoxPointer, short nCount);

    NativeLong FD2FindKeyPoints(Pointer fHandle, Pointer imageHnd, Structure.ByValue position, ShortBuffer keyPointCount);
    NativeLong FD2GetKeyPoints(Pointer fHandle, Pointer stKeyPointPointer);

    NativeLong FD2GetPortraitImage(Pointer fHandle, Pointer sourceImage, Pointer portraitImage, Structure.ByValue rPosition, Pointer stKeyPointPointer, Pointer stCornerPointPointer, IntBuffer inBounds);

    NativeLong FD2FindFacePose(Pointer fHandle, Pointer sourceImage, Pointer stKeyPointHandle, int ePoseEstimationAlgorithm, Pointer stPose);
    NativeLong FD2CheckFaceQuality(Pointer fHandle, Pointer sourceImage, Pointer stKeyPointHandle, DoubleBuffer quality);

    NativeLong FD2SetPropertyA(Pointer fHandle, String propertyName, String propertyValue);
    NativeLong FD2SetPropertyLongA(Pointer fHandle, String propertyName, NativeLong propertyValue);
    NativeLong FD2SetPropertyDoubleA(Pointer fHandle, String propertyName, double propertyValue);
    NativeLong FD2GetPropertyA(Pointer fHandle, String propertyName, StringByReference propertyValue, SizeTByReference bufLen);
    NativeLong FD2GetPropertyLongA(Pointer fHandle, String propertyName, NativeLongByReference propertyValue);
    NativeLong FD2GetPropertyDoubleA(Pointer fHandle, String propertyName, DoubleBuffer propertyValue);

    String FD2GetErrorDescriptionA(NativeLong errorCode);
    NativeLong FD2SetContext(Object context);
    NativeLong FD2SetLicense(String pLicense, SizeT len, Object context);
    
    // The following interfaces enforce the use of the correct calling convention:
    // StdCall for Windows DLLs, Cdecl otherwise.

    interface StdCall extends BraviraFaceDetection, StdCallLibrary {
    }

    interface Cdecl extends BraviraFaceDetection, Library {
    }
}
