/*
 * Declares the JNA mapping of the native face-expression functions, with one sub-interface per
 * calling convention so that FaceExpressionSDK can load stdcall on Windows and cdecl elsewhere.
 * Each function except FXGetErrorDescriptionA returns a NativeLong status, zero on success, which
 * the shown callers check. Results come back through reference objects, one-slot buffers or
 * handles the caller has already created. FXGetErrorDescriptionA returns its text directly.
 */
package com.bravira.face.expression;

import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

interface BraviraFaceExpression {
    String JNA_LIBRARY_NAME = "dermalogfaceexpression";
    /**
     * On Android this library is loaded by name before the main library.
     */
    String JNA_DATAEXCHANGE_LIBRARY_NAME = "dermalogfacedataexchange";

    interface StdCall extends BraviraFaceExpression, StdCallLibrary {
    }

    interface Cdecl extends BraviraFaceExpression, Library {
    }

    NativeLong FXCreateCharacteristicEstimator(PointerByReference phHandle);
    /**
     * eInferencePlatform receives the int value field of an InferencePlatform constant.
     */
    NativeLong FXCreateCharacteristicEstimatorWithInferencePlatform(PointerByReference phHandle, int eInferencePlatform);
    NativeLong FXEstimateGender(Pointer phHandle, Pointer pImage, Pointer pFacePoints, IntBuffer pGender);
    NativeLong FXEstimateSmile(Pointer phHandle, Pointer pImage, Pointer pFacePoints, IntBuffer pSmile);

    NativeLong FXCreateProtectiveMaskDetector(PointerByReference phHandle);
    NativeLong FXCreateProtectiveMaskDetectorWithInferencePlatform(PointerByReference phHandle, int eInferencePlatform);
    NativeLong FXDetectProtectiveMask(Pointer handle, final Pointer image, Pointer facePosition, IntBuffer nDecision, FloatBuffer fOcclussionLevel);

    NativeLong FXCreateEmotionDetectionResultHandle(PointerByReference phHandle);
    NativeLong FXCreateEmotionDetector(PointerByReference phHandle);
    NativeLong FXCreateEmotionDetectorWithInferencePlatform(PointerByReference phHandle, int eInferencePlatform);
    /**
     * Writes into a result handle that the caller created first, rather than returning a new one.
     */
    NativeLong FXDetectEmotion(Pointer phDetector, Pointer pImage, Pointer pFacePoints, Pointer phEmotionDetectionResult);

    NativeLong FXInitialize(String pContext);
    NativeLong FXUninitialize();
    NativeLong FXGetVersionA(StringByReference szLibraryIdent, SizeTByReference pSize);

    /**
     * Returns -21 when pValue is too small, and Base then allocates a new buffer of the length
     * read from pSize.
     */
    NativeLong FXGetPropertyA(Pointer phHandle, String szName, StringByReference pValue, SizeTByReference pSize);
    NativeLong FXSetPropertyDoubleA(Pointer phHandle, String szName, double dValue);
    NativeLong FXGetPropertyDoubleA(Pointer phHandle, String szName, DoubleBuffer pdValue);
    NativeLong FXSetPropertyLongA(Pointer phHandle, String szName, NativeLong nValue);

    NativeLong FXDestroyHandle(PointerByReference phHandle);
    /**
     * The Android load path enables OPTION_ALLOW_OBJECTS so that a plain Object can be passed
     * here.
     */
    NativeLong FXSetContext(Object pContext);
    NativeLong FXSetLicense(String pLicense, SizeT nLength, Object pContext);
    String FXGetErrorDescriptionA(NativeLong nErrorCode);

    NativeLong FXEstimateAge(Pointer phHandle, Pointer pImage, Pointer pFacePoints, FloatByReference pfAge);
}
