/*
 * Declares the JNA mapping of the native liveness library: callback types, the library names to
 * load, and the C entry points. Every entry point except the error description lookup returns a
 * status as NativeLong, which the package treats as success only when it is 0. Cdecl and StdCall
 * are empty sub-interfaces that only fix the calling convention JNA uses, and FaceLivenessSDK
 * picks one of them when it loads the library.
 */
package com.bravira.face.liveness;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.DoubleBuffer;

interface BraviraFaceLiveness extends Library {

	/**
	 * Each stdcall callback variant extends its plain counterpart, so the register functions
	 * accept either and a stdcall library can be handed the variant whose convention matches.
	 */
	interface FLFnCallbackLivenessScoreReadyStdCall_t extends FLFnCallbackLivenessScoreReady_t, StdCallLibrary.StdCallCallback {
		void apply(float score, Pointer image, Pointer points, Pointer user) throws BraviraFaceSdkException;
	}
	interface FLFnCallbackLivenessScoreReady_t extends Callback {
		void apply(float score, Pointer image, Pointer points, Pointer user) throws BraviraFaceSdkException;
	}

	interface FLFnCallbackStatusChangeStdCall_t extends FLFnCallbackStatusChange_t, StdCallLibrary.StdCallCallback {
		void apply(int status, Pointer user) throws BraviraFaceSdkException;
	}
	interface FLFnCallbackStatusChange_t extends Callback {
		void apply(int status, Pointer user) throws BraviraFaceSdkException;
	}

	interface FLFnCallbackLivenessErrorStdCall_t extends FLFnCallbackLivenessError_t, StdCallLibrary.StdCallCallback {
		void apply(int error, Pointer user) throws BraviraFaceSdkException;
	}
	interface FLFnCallbackLivenessError_t extends Callback {
		void apply(int error, Pointer user) throws BraviraFaceSdkException;
	}

	interface Cdecl extends BraviraFaceLiveness, Library {
	}

	interface StdCall extends BraviraFaceLiveness, StdCallLibrary {
	}

	/**
	 * These names are passed to System.loadLibrary and Native.loadLibrary; on Android the
	 * dependency libraries are loaded before the main one.
	 */
	String JNA_LIBRARY_NAME = "dermalogfaceliveness";
	String JNA_DETECTION_LIBRARY_NAME = "dermalogfacedetection";
	String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
	String JNA_DATAEXCHANGE_LIBRARY_NAME = "dermalogfacedataexchange";
	String JNA_EXPRESSION_LIBRARY_NAME = "dermalogfaceexpression";
	String JNA_RECOGNITION_LIBRARY_NAME = "dermalogfacerecognition2";

	/**
	 * FaceLivenessSDK calls these from its constructor and finalize, guarded by a flag so each
	 * runs once per load.
	 */
	NativeLong FLInitialize(final String path);
	NativeLong FLUninitialize();

	NativeLong FLGetVersionA(final StringByReference pVersion, final SizeTByReference length);

	/**
	 * Takes a reference to the handle rather than the handle itself; Base passes a fresh reference
	 * wrapping its pointer.
	 */
	NativeLong FLDestroyHandle(final PointerByReference object);
	NativeLong FLCreateLivenessDetector(final PointerByReference pInstance, int algorithmType);
	NativeLong FLSetImage(final Pointer pLivenessDetector, Pointer pImage, Pointer pFacePoints, int nInputImageType);
	NativeLong FLGetLivenessScore(final Pointer pLivenessDetector, DoubleBuffer nLivenessScore);

	NativeLong FLSetPropertyA(final Pointer object, final String name, final String value);
	NativeLong FLSetPropertyLongA (Pointer object, String name, NativeLong value);
	NativeLong FLSetPropertyDoubleA (Pointer object, String name, double value);
	/**
	 * length comes back with the required size, which Base uses to retry when the first buffer was
	 * too short.
	 */
	NativeLong FLGetPropertyA(final Pointer object, final String name, final StringByReference value, final SizeTByReference length);
	NativeLong FLGetPropertyLongA (Pointer object, String name, NativeLongByReference value);
	NativeLong FLGetPropertyDoubleA (Pointer object, String name, DoubleBuffer value);

	String FLGetErrorDescriptionA(final NativeLong error);
	
	/**
	 * Passing a plain Object needs JNA's allow-objects option, which createNativeLib sets only in
	 * its Android branch.
	 */
	NativeLong FLSetContext(final Object context);
	NativeLong FLSetLicense(String license, SizeT length, Object context);

	NativeLong FLRegisterCallbackLivenessScoreReady(Pointer livenessDetector, FLFnCallbackLivenessScoreReady_t callback, Pointer user);	
	NativeLong FLRegisterCallbackStatusChange(Pointer livenessDetector, FLFnCallbackStatusChange_t callback, Pointer user);
	NativeLong FLRegisterCallbackLivenessError(Pointer livenessDetector, FLFnCallbackLivenessError_t callback, Pointer user);
	NativeLong FLUpdate(Pointer livenessDetector, Pointer pImage, Pointer pFacePositions, Pointer pFacePoints);
	NativeLong FLReset(Pointer livenessDetector);
}
