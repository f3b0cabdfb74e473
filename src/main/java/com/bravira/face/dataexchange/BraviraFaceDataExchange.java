/*
 * Declares the native functions that JNA binds for the face data exchange library; JNA looks up
 * each method name as a symbol of the same name in the loaded library. Apart from the
 * error-description lookup, every function returns a NativeLong status, which the wrappers pass to
 * Base.generateException, with zero meaning success. Create functions write a new opaque handle
 * into a PointerByReference, and FDEDestroyHandle releases a handle. Array getters take a size
 * reference, so a caller can first ask for the size with a null buffer and then fetch into a
 * buffer of that size.
 */
package com.bravira.face.dataexchange;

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

interface BraviraFaceDataExchange extends Library {
/**
 * Variant bound on Windows, where StdCallLibrary makes JNA use the stdcall calling convention.
 */
interface StdCall extends  BraviraFaceDataExchange, StdCallLibrary{}
/**
 * Variant bound on Android and other platforms, using the default C calling convention.
 */
interface Cdecl extends  BraviraFaceDataExchange,  Library{}
/**
 * Base name given to Native.loadLibrary; JNA adds the platform's file prefix and suffix when it
 * searches for the file.
 */
final static String   JNA_LIBRARY_NAME = "dermalogfacedataexchange";

    /**
     * FaceDataExchangeSDK calls this once, from its constructor, before it creates any handle.
     */
    NativeLong FDEInitialize(String licenseFile);
    /**
     * Called when the current SDK singleton is finalized or disposed.
     */
    NativeLong FDEUninitialize();

    /*************************************************************************************************/
    /*  GENERIC FUNCTIONS                                                                   ******   */
    /*************************************************************************************************/
    NativeLong FDEGetVersionA(StringByReference result, SizeTByReference length);


    /*************************************************************************************************/
    /*                                   Point                                                       */
    /*************************************************************************************************/
    NativeLong FDECreatePoint(PointerByReference handle);
    /**
     * The target is a plain Pointer, not a reference, so the library can't return a new handle
     * through it: the target must already exist, created by the matching Create call.
     */
    NativeLong FDEClonePoint(Pointer pointToClone, Pointer clonedPoint);

    /*************************************************************************************************/
    /*                                   FacePosition                                                */
    /*************************************************************************************************/
    NativeLong FDECreateFacePosition(PointerByReference handle);
    NativeLong FDECloneFacePosition(Pointer faceposistionToClone, Pointer clonedFacePosition);

    /*************************************************************************************************/
    /*                                   FaceObservation                                             */
    /*************************************************************************************************/
    NativeLong FDECreateFaceObservation(PointerByReference handle);
    NativeLong FDECloneFaceObservation(Pointer faceObservationToClone, Pointer clonedFaceObservation);

    /*************************************************************************************************/
    /*                                   Array Hanlding                                              */
    /*************************************************************************************************/
    NativeLong FDECreatePointArray(PointerByReference handle);
    /**
     * Takes the handle by reference; Base.dispose passes one and then clears its own pointer.
     */
    NativeLong FDEDestroyHandle(PointerByReference handle);
    NativeLong FDEClonePointArray(Pointer pointArrayToClone, Pointer clonedPointArray);
    /**
     * positionIndex is a native size_t, carried here by the wrapper's SizeT type.
     */
    NativeLong FDEGetSpecificPoint(Pointer arrayHandle, Pointer outputPointStruct, SizeT positionIndex);
    NativeLong FDESetSpecificPoint(Pointer arrayHandle, Pointer inputPointStruct, SizeT positionIndex);
    NativeLong FDESetFacePointArray(Pointer arrayHandle, Pointer inputPointStructArray, SizeT arraySize);
    NativeLong FDEGetFacePointArray(Pointer arrayHandle, Pointer outputPointStructArray, SizeTByReference arraySize);

    /**
     * Unlike the other counts, the new size here is a Java int, which maps to a C int and not to
     * size_t.
     */
    NativeLong FDEResizePointArray(Pointer arrayHandle, int newSize);

    NativeLong FDECreateFacePositionArray(PointerByReference handle);
    NativeLong FDECloneFacePositionArray(Pointer facePositionArrayToClone, Pointer clonedFacePositionArray);
    NativeLong FDEGetSpecificFacePosition(Pointer positionsArrayHandle, Pointer targetFacePosition, SizeT positionIndex);
    NativeLong FDESetFacePositionArray(Pointer arrayHandle, Pointer inputFacePositionStructArray, SizeT arraySize);
    /**
     * FacePositionArray.getStructs calls this twice, first with a null buffer to read the size and
     * then with a buffer of that size.
     */
    NativeLong FDEGetFacePositionArray(Pointer arrayHandle, Pointer outputFacePositionStructArray, SizeTByReference arraySize);

    NativeLong FDECreateFaceObservationArray(PointerByReference handle);
    NativeLong FDECloneFaceObservationArray(Pointer faceObservationArrayToClone, Pointer clonedFaceObservationArray);
    NativeLong FDEGetSpecificFaceObservation(Pointer observationsArrayHandle, Pointer targetFaceObservationPtr, SizeT positionIndex);
    NativeLong FDESetFaceObservationArray(Pointer arrayHandle, Pointer inputObservationStructArray, SizeT arraySize);
    /**
     * Used by FaceObservationArray.getStructs in the same two-call way as the face position
     * variant.
     */
    NativeLong FDEGetFaceObservationArray(Pointer arrayHandle, Pointer outputObservationStructArray, SizeTByReference arraySize);

    /*************************************************************************************************/
    /*                                   Image Handling                                             */
    /*************************************************************************************************/
    NativeLong FDECreateImage(PointerByReference phImg );
    /**
     * JNA passes the Java byte array as a pointer to its elements for the length of the call.
     */
    NativeLong FDELoadImageFromBuffer(Pointer hImg, byte[] pBuffer, SizeT length );
    NativeLong FDELoadImageFromFile(Pointer hImg, String filepath );
    NativeLong FDECorrectImageOrientation(Pointer hImg, int imageorientation );
    NativeLong FDEGetBuffer(Pointer hImg, byte[] pBuffer, SizeTByReference length);
    /**
     * Both overloads bind the same native symbol, because JNA maps by name; the pixel data goes as
     * a pointer to either the byte[] or the int[] elements.
     */
    NativeLong FDELoadImageFromRawData( Pointer hImg, byte[] pBuffer_p, SizeT height_p, SizeT width_p, SizeT channels_p, int dataType_p, SizeT stride_p );
    NativeLong FDELoadImageFromRawData( Pointer hImg, int[] pData_p, SizeT height_p, SizeT width_p, SizeT channels_p, int dataType_p, SizeT stride_p );

    /**
     * The Ex overloads share one native symbol in the same way, and they add bufferSize_p and
     * format_p.
     */
    NativeLong FDELoadImageFromRawDataEx( Pointer hImg, byte[] pBuffer_p, SizeT bufferSize_p, SizeT height_p, SizeT width_p, SizeT channels_p, int dataType_p, SizeT stride_p, int format_p);
    NativeLong FDELoadImageFromRawDataEx( Pointer hImg, int[] pBuffer_p, SizeT bufferSize_p, SizeT height_p, SizeT width_p, SizeT channels_p, int dataType_p, SizeT stride_p, int format_p);



   /*************************************************************************************************/
   /*                                             Properties                                         */
   /*************************************************************************************************/
   NativeLong FDESetPropertyA(Pointer hDev, String name, String value);
   NativeLong FDESetPropertyLongA (Pointer hDev, String name, NativeLong value);
   NativeLong FDESetPropertyDoubleA (Pointer hDev, String name, double value);
   /**
    * value and size are in-out parameters; Base.getProperty retries with a larger buffer when this
    * call returns -21.
    */
   NativeLong FDEGetPropertyA (Pointer hDev, String name, StringByReference value, SizeTByReference size);
   NativeLong FDEGetPropertyLongA (Pointer hDev, String name, NativeLongByReference value);
   /**
    * The double result is written into a one-element DoubleBuffer.
    */
   NativeLong FDEGetPropertyDoubleA (Pointer hDev, String name, DoubleBuffer value);


    NativeLong FDESaveImageToFile(Pointer hImg, String filename );
    /**
     * Returns text instead of a status; generateException uses it to describe a failure code.
     */
    String     FDEGetErrorDescriptionA(NativeLong errorCode);

}
