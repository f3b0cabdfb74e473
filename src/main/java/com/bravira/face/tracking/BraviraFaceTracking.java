package com.bravira.face.tracking;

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
 * Interface of the native C library used by JNA.
 */
interface BraviraFaceTracking extends Library {

    /**
     * Base names only: JNA adds the platform's file prefix and suffix when it loads a library.
     */
    String JNA_DATAEXCHANGE_LIBRARY_NAME = "dermalogfacedataexchange";
    String JNA_CONFIGURATION_LIBRARY_NAME = "dermalogfaceconfiguration";
    String JNA_LIBRARY_NAME = "dermalogfacetracking";

    /**
     * Initializes the face tracking SDK.
     *
     * 
     * %pParam [in] pConfiguration path of the directory containing models and configuration files. If set to 0 the current working directory will be used.
     * 
     * %return FT_OK if initialization was
     * successful, <br>otherwise an error code of type Error.
     */
    NativeLong FTInitialize(String pConfiguration);

    /**
     * Uninitializes the face tracking SDK.
     *
     * 
     * 
     * %return FT_OK if uninitialization was
     * successful, <br>otherwise an error code of type Error.
     */
    NativeLong FTUninitialize();

    /**
     * Retrieves the version of the Face Tracking SDK.
     * 
     * 
     * pParam [out] pBuffer       Buffer to receive the SDK version.
     * 
     * pParam [in,out] pBufferSize Size of the buffer in bytes, will be set to the actual size needed as return value. If not enough space was allocated this function will return FT_INSUFFICIENT_BUFFER.
     * 
     * %return FT_OK if successful, otherwise an error code.
     */
    NativeLong FTGetVersionA(StringByReference pBuffer, SizeTByReference pBufferSize);

    /**
     * Destroys a given handle.
     * Once a handle was destroyed, this function will set it's reference to 0.
     * 
     * 
     * pParam [in] phObject The handle to destroy.
     * 
     * %return FT_OK if successful, an error code if handle was not valid.
     */
    NativeLong FTDestroyHandle(PointerByReference phObject);

    /**
     * Creates a tracker handle.
     * Tracker handles are a source of a face observation stream containing
     * face data possibly from different persons attached to tracks for
     * retrieving observation series of these persons.
     * 
     * 
     * pParam [out] phTracker Receives the created handle.
     * 
     * %return FT_OK if successful, otherwise error code.
     */
    NativeLong FTCreateTrackerHandle(PointerByReference phTracker);

    /**
     * Updates the given Tracker Handle data with the given image. Creates a set
     * of observation of all faces found.
     * 
     * 
     * pParam [in] hTracker The tracker handle.
     * 
     * pParam [in] hFaceObservations A FaceObservationArray handle to receive observations.
     * 
     * pParam [in] hImage The image to track a face in.
     * 
     * pParam [in] frameNumber A frame number of the given frame. If you do not know the frame number, pass 0.
     * 
     * pParam [in] streamTimeInSeconds If set to a positive value, this value represents the
     * current time since the stream start. Times are estimated from
     * frame numbers automatically if not supplied.
     * 
     * %note streamTimeInSeconds must be
     * strictly increasing over consecutive calls!
     * 
     * %return FT_OK if updated was
     * successful, <br>otherwise an error code of type Error.
     */
    NativeLong FTUpdate(Pointer hTracker, Pointer hFaceObservations, Pointer hImage, int frameNumber, double streamTimeInSeconds);

    /**
     * Resets a Tracker Handle data so it can be used to track a face stream from
     * another starting scratch.
     * 
     * 
     * pParam [in] hTracker The tracker handle.
     * 
     * %return FT_OK if updated was
     * successful, <br>otherwise an error code of type Error.
     */
    NativeLong FTReset(Pointer hTracker);
    
    /**
     * Sets a property by name.
     *
     * 
     * pParam [in] hObject The handle of the object for which the must be set.
     * 
     * pParam [in] pName The name of the property.
     * 
     * pParam [in] pValue The value to set.
     * 
     * %return FT_OK if the property was set
     * successfully, otherwise an error code of type Error.
     */
    NativeLong FTSetPropertyA(Pointer hObject, String pName, String pValue);


    /**
     * Sets a property by name (long).
     *
     * 
     * pParam [in] hObject The handle of the object for which the must be set.
     * 
     * pParam [in] pName The name of the property.
     * 
     * pParam [in] nValue The value to set.
     * 
     * %return FT_OK if the property was set
     * successfully, otherwise an error code of type Error.
     */
    NativeLong FTSetPropertyLongA(Pointer hObject, String pName, NativeLong nValue);


    /**
     * Sets a property by name (double).
     *
     * 
     * pParam [in] hObject The handle of the object for which the must be set.
     * 
     * pParam [in] pName The name of the property.
     * 
     * pParam [in] dValue The value to set.
     * 
     * %return FT_OK if the property was set
     * successfully, otherwise an error code of type Error.
     */
    NativeLong FTSetPropertyDoubleA(Pointer hObject, String pName, double dValue);

    /**
     * Gets the value of a property by name.
     * If the supplied buffer was not large enough, the required buffer size
     * will be return in pBufferSize.
     *
     * \warning The function only retains valid values in the buffer if the
     * function returned with success. If the function returned an error
     * code the value in buffer will be undefined, even if the variable
     * pBufferSize was set.
     * 
     * pParam [in] hObject The handle of the object for which to retrieve the
     * property.
     * 
     * pParam [in] pName The name of the property.
     * 
     * pParam [out] pValue The buffer to receive the property value.
     * 
     * pParam [in,out] pBufferSize Size of the buffer in bytes. If value is to large for
     * buffer the required size will be returned.
     * 
     * %return FT_OK if the property was
     * retrieved correctly, otherwise an error code of type Error.
     * 
     * %exception ErrorType.FT_INSUFFICIENT_BUFFER if buffer size is not large enough.
     * 
     */
    NativeLong FTGetPropertyA(Pointer hObject, String pName, StringByReference pValue, SizeTByReference pBufferSize);

    /**
     * Gets the value of a property by name (long).
     * 
     * 
     * pParam [in] hObject The handle of the object for which to retrieve the
     * property.
     * 
     * pParam [in] pName The name of the property.
     * 
     * pParam [out] nValue Receives the value of the property.
     * 
     * %return FT_OK if the property was
     * retrieved correctly, otherwise an error code of type Error.
     */
    NativeLong FTGetPropertyLongA(Pointer hObject, String pName, NativeLongByReference nValue);

    /**
     * Gets the value of a property by name (double).
     * 
     * 
     * pParam [in] hObject The handle of the object for which to retrieve the
     * property.
     * 
     * pParam [in] pName The name of the property.
     * 
     * pParam [out] dValue Receives the value of the property.
     * 
     * %return FT_OK if the property was
     * retrieved correctly, otherwise an error code of type Error.
     */
    NativeLong FTGetPropertyDoubleA(Pointer hObject, String pName, DoubleBuffer dValue);

    /**
     * Gets the text description of an error.
     *
     * 
     * pParam [in] nErrCode The error code.
     * 
     * %return Error description.
     */
    String FTGetErrorDescriptionA(NativeLong nErrCode);

    /**
     * Sets the context object to interface with Java.
     * 
     * 
     * pParam [in] context context instance
     *
     * %return FT_OK if successful, otherwise an error code.
     */
    NativeLong FTSetContext(Object context);

    /**
     * Sets the license.
     *
     * 
     * pParam [in] pLicense Pointer to a buffer containing the licence.
     *
     * pParam [in] nSize length of the pLicence string.
     *
     * pParam [in] context context instance used from java. 0 if not needed.
     *
     * %return FT_OK if successful, otherwise an error code.
     */
    NativeLong FTSetLicense(String pLicense, SizeT nSize, Object context);


    /**
     * Both variants declare the same functions and differ only in the calling convention JNA uses.
     * Every status comes back as NativeLong because it matches the width of C long on each
     * platform, and Base treats 0 as success.
     */
    interface Cdecl extends BraviraFaceTracking, Library { }

    /**
     * StdCallLibrary selects stdcall on 32-bit Windows, where the callee cleans the stack; picking
     * the wrong variant there corrupts the stack. On other platforms JNA calls both variants the
     * same way.
     */
    interface StdCall extends BraviraFaceTracking, StdCallLibrary {  }
}
