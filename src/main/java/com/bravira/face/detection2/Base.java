package com.bravira.face.detection2;

import com.bravira.wrapper.common.IDisposable;
import com.bravira.wrapper.common.IPropertyAccess;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;

/**
 * Base class of Bravira's face detection.
 * Contains general properties and methods, to call the real constructor method of the Java Native Access interface.
 */
abstract class Base extends PointerType implements IDisposable, IPropertyAccess, AutoCloseable {
    /**
     * Lock object, used to dispose thread safely
     */
    private static final Object disposingLock = new Object();

    /**
     * Constructor method, will call the Initialize method of the Java Native Access interface.
     *
     * @throws BraviraException
     */
    Base() throws BraviraException {
        // Runs before every subclass constructor body, so the SDK is initialized before any native
        // object is created.
        FaceDetectionSDK.INSTANCE.initialize();
    }

    /**
     * See constructor. Method will call the specific constructor class of the Java Native Access interface.
     *
     * @param ref produced handle, which will be interpreted by the Java Native Access interface.
     * @return the native error code of the creation call.
     */
    protected abstract NativeLong callNativeCreate(PointerByReference ref);

    /**
     * return PointerByReference
     *
     * @return as reference
     */
    @Override
    public PointerByReference getHandle() {
        // Returns a fresh reference on each call, seeded with the current pointer. A native create
        // call writes into it, and the caller must adopt the value itself.
        return new PointerByReference(getPointer());
    }

    /**
     * provide inner access to <see cref= "Pointer" />
     *
     * @return the native pointer
     */
    @Override
    public Pointer getHandleValue() {
        return getPointer();
    }

    /**
     * Gets Version of the SDK
     *
     * @return SDK version
     * @throws BraviraException
     */
    public String getVersion() throws BraviraException {
        return getProperty("Version");
    }

    /**
     *
     * @param name the property name to retrieve
     * @return the property value
     * @throws BraviraException
     */
    @Override
    public String getProperty(String name) throws BraviraException {
        StringByReference value = new StringByReference();
        SizeTByReference size = new SizeTByReference();

        NativeLong nErr = FaceDetectionSDK.getNativeLib().FD2GetPropertyA(getPointer(), name, value, size);
        // -21: buffer too small, retry with the size reported by the native call
        if (nErr.intValue() == -21) {
            // The buffer is sized to the length reported by the first call. If the retry still
            // fails, generateException throws.
            value = new StringByReference(size.getValue().intValue());
            nErr = FaceDetectionSDK.getNativeLib().FD2GetPropertyA(getPointer(), name, value, size);
        }
        generateException(null, nErr);

        return value.getValue();
    }

    /**
     *
     * @param name  the property name
     * @param value the property value
     * @throws BraviraException
     */
    @Override
    public void setProperty(String name, String value) throws BraviraException {
        generateException(null, FaceDetectionSDK.getNativeLib().FD2SetPropertyA(getPointer(), name, value));
    }

    /**
     *
     * @param name the property name to retrieve
     * @return the property value
     * @throws BraviraException
     */
    @Override
    public double getPropertyDouble(String name) throws BraviraException {
        // The result is read from index 0 after the native call fills it.
        DoubleBuffer value = DoubleBuffer.allocate(1);
        generateException(null, FaceDetectionSDK.getNativeLib().FD2GetPropertyDoubleA(getPointer(), name, value));

        return value.get(0);
    }

    /**
     *
     * @param name  the property name
     * @param value the property value
     * @throws BraviraException
     */
    @Override
    public void setProperty(String name, double value) throws BraviraException {
        generateException(null, FaceDetectionSDK.getNativeLib().FD2SetPropertyDoubleA(getPointer(), name, value));
    }

    /**
     *
     * @param name the property name to retrieve
     * @return the property value
     * @throws BraviraException
     */
    @Override
    public long getPropertyLong(String name) throws BraviraException {
        NativeLongByReference value = new NativeLongByReference();
        generateException(null, FaceDetectionSDK.getNativeLib().FD2GetPropertyLongA(getPointer(), name, value));

        return value.getValue().longValue();
    }

    /**
     *
     * @param name  the property name
     * @param value the property value
     * @throws BraviraException
     */
    @Override
    public void setProperty(String name, long value) throws BraviraException {
        // NativeLong has the platform C long width. Where that width is 32 bits, a value that does
        // not fit makes the constructor throw IllegalArgumentException.
        NativeLong nValue = new NativeLong(value);
        generateException(null, FaceDetectionSDK.getNativeLib().FD2SetPropertyLongA(getPointer(), name, nValue));
    }

    /**
     * <see cref= "IDisposable.dispose" />
     */
    @Override
    public void dispose() {
        // One static lock serializes dispose across all instances. Because the null check sits
        // inside it, a repeated dispose does nothing.
        synchronized (disposingLock) {
            if (getPointer() != Pointer.NULL) {
                try {
                    // On a native error the stack trace is printed and the object stays
                    // registered, but finally still clears the pointer so no later call repeats
                    // the destroy.
                    generateException(null, FaceDetectionSDK.getNativeLib().FD2DestroyHandle(getHandle()));
                    IResourceManager.INSTANCE.unregisterDisposable(this);
                } catch (BraviraException ex) {
                    ex.printStackTrace();
                } finally {
                    setPointer(Pointer.NULL);
                }
            }
        }
    }

    /**
     * <see cref= "IDisposable.dispose" />
     */
    @Override
    public void close() {
        dispose();
    }

    /**
     * Generate an error, based on the value of <paramref name="errorCode"/>. <paramref name="hobj"/> is disposed before the error is thrown.
     *
     * @param hobj    the IDisposable object to dispose, before exception will be thrown
     * @param errorCode 0 -> success
     * @throws BraviraException
     */
    static void generateException(IDisposable hobj, NativeLong errorCode) throws BraviraException {
        // Zero means success; any other value throws. hobj is disposed first, so a partly filled
        // result container is released before the exception leaves.
        if (errorCode.intValue() != 0) {
            String description;
            try {
                if (hobj != null) {
                    hobj.dispose();
                }
                // A failure while disposing or fetching the description is swallowed, so the
                // original error code is still thrown.
                description = FaceDetectionSDK.getNativeLib().FD2GetErrorDescriptionA(errorCode);
            } catch (Exception ex) {
                description = "unknown";
                ex.printStackTrace();
            }

            throw new BraviraException(errorCode.intValue(), description);
        }
    }
}
