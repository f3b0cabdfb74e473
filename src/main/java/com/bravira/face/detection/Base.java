package com.bravira.face.detection;

import com.bravira.face.common.IDisposable;
import com.bravira.face.common.IPropertyAccess;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.Closeable;
import java.nio.DoubleBuffer;

/**
 * The base class for the face detection related objects.
 * Implements basic initialization of the native library and the object handle.
 * Implements property access methods and encapsulated error handling.
 */
abstract class Base extends PointerType implements IDisposable, IPropertyAccess, Closeable
{
    /**
     * The lock object for only invoking Disposing once.
     */
    private final Object disposingLock = new Object();
    /**
     * Keep a reference to the singleton private object, to ensure the dll isnt unloaded.
     */
    private final FaceDetectionSDK detectionSDK;

    /**
     * Initializes a new instance of the {@link Base} class.
     * @throws BraviraFaceSdkException If the initialization of the native library failed.
     */
    Base() throws BraviraFaceSdkException { this.detectionSDK = FaceDetectionSDK.getInstance(); }

    /**
     * Creates the native object
     * @param pointer the pointer to the handle of the native object
     * @return The error code
     */
    protected abstract NativeLong callNativeCreate(PointerByReference pointer);

    /**
     * Gets the handle to the native object.
     * @return The handle to the native object.
     */
    public PointerByReference getHandle() {return new PointerByReference(this.getPointer());}
    /**
     * Gets the value of the handle to the native object (just wrapper for getPointer()).
     * @return The value of the handle to the native object.
     */
    public Pointer getHandleValue() {return this.getPointer();}
    /**
     * Gets the string with the version of the native library
     * @return The version string
     * @throws BraviraFaceSdkException e
     */
    public String getVersion() throws BraviraFaceSdkException {return this.getProperty("Version");}
    /**
     * Gets the string of the property value from the native lib with Property A
     * @param propertyName Name of the property
     * @return The value of the property
     * @throws BraviraFaceSdkException Throws BraviraFaceSdkException if the native property getter throws an error
     */
    public String getProperty(String propertyName) throws BraviraFaceSdkException {
        StringByReference strReference = new StringByReference();
        SizeTByReference strReferenceLength = new SizeTByReference();

        // try with small reference length
        NativeLong errorCode = FaceDetectionSDK.getNativeLib().FDGetPropertyA(this.getPointer(), propertyName, strReference, strReferenceLength);

        // if error due to buffer size (-21), try again with allocated buffer size
        if (errorCode.intValue() == -21) {
            // try with large reference
            strReference = new StringByReference(strReferenceLength.getValue().intValue());

            // then try again...
            errorCode = FaceDetectionSDK.getNativeLib().FDGetPropertyA(this.getPointer(), propertyName, strReference, strReferenceLength);
        }
        // Any status other than 0 throws here, including a second -21. The value is read only
        // after success.
        generateException(null, errorCode);

        return strReference.getValue();
    }
    /**
     * Sets the string of the property value in the native lib with Property A
     * @param propertyName Name of the property
     * @param value The new value for the property
     * @throws BraviraFaceSdkException Throws BraviraFaceSdkException if the native property setter throws an error.
     */
    public void setProperty(String propertyName, String value) throws BraviraFaceSdkException
    {
        generateException(null, FaceDetectionSDK.getNativeLib().FDSetPropertyA(this.getPointer(), propertyName, value));
    }
    /**
     * Gets the value of the property from the native lib with Property Double
     * @param propertyName Name of the property
     * @return The value of the property
     * @throws BraviraFaceSdkException Throws BraviraFaceSdkException if the native property getter throws an error.
     */
    public double getPropertyDouble(String propertyName) throws BraviraFaceSdkException
    {
        // A one-slot buffer receives the value. get(0) reads by absolute index, so the buffer
        // position does not matter.
        DoubleBuffer resultReference = DoubleBuffer.allocate(1);

        generateException(null, FaceDetectionSDK.getNativeLib().FDGetPropertyDoubleA(this.getPointer(), propertyName, resultReference));

        return resultReference.get(0);
    }
    /**
     * Sets the value of the property in the native lib with Property Double
     * @param propertyName Name of the property
     * @param value The new value for the property
     * @throws BraviraFaceSdkException Throws BraviraFaceSdkException if the native property setter throws an error
     */
    public void setProperty(String propertyName, double value) throws BraviraFaceSdkException
    {
        generateException(null, FaceDetectionSDK.getNativeLib().FDSetPropertyDoubleA(this.getPointer(), propertyName, value));
    }
    /**
     * Gets the value of the property from the native lib with Property Long
     * @param propertyName Name of the property
     * @return The value of the property
     * @throws BraviraFaceSdkException Throws BraviraFaceSdkException if the native property getter throws an error
     */
    public long getPropertyLong(String propertyName) throws BraviraFaceSdkException
    {
        NativeLongByReference resultReference = new NativeLongByReference();
        generateException(null, FaceDetectionSDK.getNativeLib().FDGetPropertyLongA(this.getPointer(), propertyName, resultReference));
        // NativeLong is 32 bits on Windows and 64 bits on most 64-bit Unix systems; the value is
        // widened to long either way.
        return resultReference.getValue().longValue();
    }
    /**
     * Sets the value of the property in the native lib with Property Long
     * @param propertyName Name of the property
     * @param value The new value for the property
     * @throws BraviraFaceSdkException Throws BraviraFaceSdkException if the native property setter throws an error
     */
    public void setProperty(String propertyName, long value) throws BraviraFaceSdkException
    {
        // Where native long is 32 bits, a value outside int range makes the NativeLong constructor
        // throw IllegalArgumentException.
        NativeLong nValue = new NativeLong(value);
        generateException(null, FaceDetectionSDK.getNativeLib().FDSetPropertyLongA(this.getPointer(), propertyName, nValue));
    }

    /**
     * Disposes the handle of the native object if it isn't null yet.
     */
    @Override
    public void dispose()
    {
        // The lock makes concurrent dispose or close calls destroy the handle once. Later callers
        // see the cleared pointer and do nothing.
        synchronized(disposingLock)
        {
            if(this.getPointer() != Pointer.NULL)
            {
                try {
                    // The native call gets a fresh PointerByReference holding the handle. Errors
                    // are printed and swallowed, so dispose never throws BraviraFaceSdkException,
                    // and the pointer is cleared either way.
                    generateException(null, FaceDetectionSDK.getNativeLib().FDDestroyHandle(this.getHandle()));
                } catch (BraviraFaceSdkException ex) {
                    ex.printStackTrace();
                } finally {
                    // Handle has been destroyed, so set internal handle to null to prevent later accesses to invalid handle.
                    this.setPointer(Pointer.NULL);
                }
            }
        }
    }

    /**
     * Lets try-with-resources release the native handle.
     */
    @Override
    public void close() { this.dispose(); }

    /**
     * Generates the exception matching to the native error code.
     * Disposes the given object in case of any error
     * @param handleToDispose The object to dispose in case of an error, may be null.
     * @param errorStatus The error code of the native library.
     * @throws BraviraFaceSdkException If the error code isn't 0 (indicating a success).
     */
    static void generateException(IDisposable handleToDispose, NativeLong errorStatus) throws BraviraFaceSdkException
    {
        // 0 means success and returns without side effects.
        if (errorStatus.intValue() != 0)
        {
            String errorText;

            try
            {
                // The object is disposed before the description is fetched. If dispose throws, the
                // lookup is skipped.
                if (handleToDispose != null)
                    handleToDispose.dispose();

                errorText = FaceDetectionSDK.getNativeLib().FDGetErrorDescriptionA(errorStatus);
            }
            catch (Exception e)
            {
				// A failure while disposing or fetching the text still throws with the original
				// code, only with this placeholder message.
				errorText = "unknown";
                e.printStackTrace();
            }

            throw new BraviraFaceSdkException(errorStatus.intValue(), errorText);
        }
    }
}
