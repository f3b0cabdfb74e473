package com.bravira.face.icaocheck;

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
 * Base class of other ICAOCheck classes
 *
 */
abstract class Base extends PointerType implements IDisposable, IPropertyAccess, Closeable {
    /**
     * Serialises dispose() so that two threads cannot both see a non-NULL pointer and destroy the
     * same native handle.
     */
    private final Object disposingLock = new Object();
    private final ICAOCheckSDK icaoCheckSDK;

    Base() throws BraviraFaceSdkException {
        // Keeps a reference to the SDK instance for the lifetime of every handle object.
        icaoCheckSDK = ICAOCheckSDK.getInstance();
    }

    protected abstract NativeLong callNativeCreate(PointerByReference handle);

    /**
     * Returns the native handle as PointerByReference. Avoid using this method.
     * In case you need to pass an object as argument, use the object as parameter
     * instead. In case you need to access the native handle event data, use the
     * getter functions. Use with care, since the handle may be destroyed if this
     * object is garbage collected.
     *
     * @return handle
     */
    public PointerByReference getHandle() {
        // A new reference is built on each call, starting from the current pointer. Native writes
        // land in that reference only, so callers must copy its value back with setPointer.
        return new PointerByReference(getPointer());
    }

    /**
     * Returns the native handles value as Pointer. Avoid using this method.In case
     * you need to access the native handle event data, use the getter functions.
     * Use with care, since the handle may be destroyed if this object is garbage
     * collected.
     *
     * @return value
     */
    public Pointer getHandleValue() {
        return getPointer();
    }

    /**
     * Retrieves the version string of the ICAOCheck SDK
     *
     * @return the version string
     * @throws BraviraFaceSdkException if an error occurs
     */
    public String getVersion() throws BraviraFaceSdkException {
        return getProperty("Version");
    }

    /**
     * Gets a string property
     *
     * @param name name of the property
     * @return value of the property
     * @throws BraviraFaceSdkException if an error occurs
     */
    public String getProperty(String name) throws BraviraFaceSdkException {
        StringByReference value = new StringByReference();
        SizeTByReference size = new SizeTByReference();
        NativeLong nErr = ICAOCheckSDK.getNativeLib().DRMICGetPropertyA(getPointer(), name, value, size);
        // A result of -21 means the buffer was too small and size now holds the required length.
        // The call is retried once with a buffer of that size, and any error from the retry goes
        // to generateException.
        if (nErr.intValue() == -21) // Allocate needed memory and retry
        {
            value = new StringByReference(size.getValue().intValue());
            nErr = ICAOCheckSDK.getNativeLib().DRMICGetPropertyA(getPointer(), name, value, size);
        }
        generateException(null, nErr);
        return value.getValue();
    }

    /**
     * Sets a string property
     *
     * @param name  name of the property
     * @param value value of the property
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setProperty(String name, String value) throws BraviraFaceSdkException {
        generateException(null, ICAOCheckSDK.getNativeLib().DRMICSetPropertyA(getPointer(), name, value));
    }

    /**
     * Gets a property holding a double value
     *
     * @param name the name of the property
     * @return the property value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public double getPropertyDouble(String name) throws BraviraFaceSdkException {
        DoubleBuffer value = DoubleBuffer.allocate(1);
        generateException(null, ICAOCheckSDK.getNativeLib().DRMICGetPropertyDoubleA(getPointer(), name, value));
        return value.get(0);
    }

    /**
     * Sets a property holding a double value
     *
     * @param name  the name of the property
     * @param value the property value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setProperty(String name, double value) throws BraviraFaceSdkException {
        generateException(null, ICAOCheckSDK.getNativeLib().DRMICSetPropertyDoubleA(getPointer(), name, value));
    }

    /**
     * Gets a property holding an integer value
     *
     * @param name the name of the property
     * @return the property value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public long getPropertyLong(String name) throws BraviraFaceSdkException {
        NativeLongByReference value = new NativeLongByReference();
        generateException(null, ICAOCheckSDK.getNativeLib().DRMICGetPropertyLongA(getPointer(), name, value));
        return value.getValue().longValue();
    }

    /**
     * Sets a property holding an integer value
     *
     * @param name  the name of the property
     * @param value the property value
     * @throws BraviraFaceSdkException if an error occurs
     */
    public void setProperty(String name, long value) throws BraviraFaceSdkException {
        // NativeLong is platform-sized and is 32 bits on Windows, so values beyond that range are
        // rejected when the NativeLong is built.
        NativeLong nValue = new NativeLong(value);
        generateException(null, ICAOCheckSDK.getNativeLib().DRMICSetPropertyLongA(getPointer(), name, nValue));
    }

    @Override
    public void dispose() {
        synchronized (disposingLock) {
            // A NULL pointer means the handle was never created or is already destroyed, which
            // makes repeated dispose() calls no-ops.
            if (getPointer() != Pointer.NULL) {
                try {
                    // The native destroy receives a fresh reference to the current pointer.
                    generateException(null, ICAOCheckSDK.getNativeLib().DRMICDestroyHandle(getHandle()));
                } catch (BraviraFaceSdkException e) {
                    // Cannot be done anything about this exception.
                    // If something is necessary to do here this has to be done in the dll.
                    e.printStackTrace();
                } finally {
                    // The pointer is cleared even when destroy reports an error, so the same
                    // handle is never passed to destroy twice.
                    setPointer(Pointer.NULL);
                }
            }
        }
    }

    @Override
    public void close() {
        // Lets try-with-resources release the native handle.
        dispose();
    }

    /**
     * Generates a BraviraFaceSdkException if the NativeErrorCode is unequal to 0.
     * The IDisposable object handleToDispose will be disposed if an exception is thrown.
     *
     * @param handleToDispose object to dispose
     * @param error           native error code
     * @throws BraviraFaceSdkException if the error code is unequal to 0.
     */
    static void generateException(IDisposable handleToDispose, NativeLong error) throws BraviraFaceSdkException {
        // Only a non-zero code throws. The given handle is disposed first and then the description
        // is fetched. If either step throws, the description becomes "unknown", but the original
        // error code is still thrown.
        if (error.intValue() != 0) {
            String description;
            try {
                if (handleToDispose != null) {
                    handleToDispose.dispose();
                }
                description = ICAOCheckSDK.getNativeLib().DRMICGetErrorDescriptionA(error);
            } catch (Exception exc) {
                description = "unknown";
                exc.printStackTrace();
            }
            throw new BraviraFaceSdkException(error.intValue(), description);
        }
    }
}
