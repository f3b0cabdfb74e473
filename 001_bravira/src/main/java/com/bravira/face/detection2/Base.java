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

abstract class Base extends PointerType implements IDisposable, IPropertyAccess, AutoCloseable {
    private static volatile Boolean disposingLock = false;

    /**
     * Call native create method
     * @param handle handle for internal memory
     * @return Error code from native call
     */
    protected abstract NativeLong callNativeCreate(PointerByReference handle);
    
    /**
     * @return Pointer reference in PointerType
     */
     @Override
     public PointerByReference getHandle(){
         return new PointerByReference(this.getPointer());
    }

    /**
    * @return Pointer in PointerType
    */
   @Override
   public Pointer getHandleValue(){
         return getPointer();
   }

/**
   *
   * @return Version of facedetection sdk
   * @throws BraviraException
   */
   public String getVersion() throws BraviraException{
      return getProperty("Version");
   }

    /**
    * Retrieves the value of property <paramref name="propertyName"/>.
    *
    * @param propertyName Name of property to retrieve.
    * @return retrieved value
    * @throws BraviraException
    */
    @Override
    public String getProperty(String propertyName) throws BraviraException {
        // try to get the value
        StringByReference value = new StringByReference();
        SizeTByReference size = new SizeTByReference();
        NativeLong nErr = FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetPropertyA(getPointer(), propertyName, value, size);

        // in case the 1st time the buffer was to small -> now buffer have valid size, allocate & retrieve final value
        if (nErr.intValue() == 0xFFFFFFEB) {
            // create StringByReference with correct size
            value = new StringByReference(size.getValue().intValue());
            // get value
            FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetPropertyA(getPointer(), propertyName, value, size);
        }

        return value.getValue();
    }

    /**
    * Sets or updates property <paramref name="propertyName"/> with value <paramref name="propertyValue"/>
    *
    * @param propertyName Name of property to update
    * @param propertyValue Value of property to set
    *
    * @throws BraviraException
    */
    @Override
    public void setProperty(String propertyName, String propertyValue) throws BraviraException {
        generateException(null, FaceDetectionSDK.INSTANCE.getNativeLib().FD2SetPropertyA(getPointer(), propertyName, propertyValue));
    }

    /**
     * Get double property
     *
    * @param propertyName of property.
    *
    * @return Property value.
    * @throws BraviraException
    */
    @Override
    public double getPropertyDouble(String propertyName) throws BraviraException {
        DoubleBuffer value = DoubleBuffer.allocate(1);
        generateException(null, FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetPropertyDoubleA(getPointer(), propertyName, value));
        return value.get(0);
    }

    /**
     * Sets double property
     * @param propertyName
     * @param propertyValue
     * @throws BraviraException
     */
    @Override
    public void setProperty(String propertyName, double propertyValue) throws BraviraException {
        generateException(null, FaceDetectionSDK.INSTANCE.getNativeLib().FD2SetPropertyDoubleA(getPointer(), propertyName, propertyValue));
    }

    /**
     * Get long property
     *
    * @param propertyName of property.
    *
    * @return Property value.
    * @throws BraviraException
    */
    @Override
    public long getPropertyLong(String propertyName) throws BraviraException {
        NativeLongByReference value = new NativeLongByReference();
        generateException(null, FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetPropertyLongA(getPointer(), propertyName, value));
        return value.getValue().longValue();
    }

    /**
     * Sets long property
     * @param propertyName
     * @param propertyValue
     * @throws BraviraException
     */
    @Override
    public void setProperty(String propertyName, long propertyValue) throws BraviraException {
        NativeLong nValue = new NativeLong(propertyValue);
        generateException(null, FaceDetectionSDK.INSTANCE.getNativeLib().FD2SetPropertyLongA(getPointer(), propertyName, nValue));
    }

    /**
     * @see IDisposable#dispose()
     */
    @Override
    public void dispose() {
        synchronized (disposingLock) {
            if (getPointer() != Pointer.NULL) {
                try {
                    generateException(this, FaceDetectionSDK.INSTANCE.getNativeLib().FD2DestroyHandle(getHandle()));
                    IResourceManager.INSTANCE.unregisterDisposable(this);
                } catch (BraviraException e) {
                    e.printStackTrace();
                } finally {
                    // regardless of what happens -> the object has to be nulled to keep the system stable
                    setPointer(Pointer.NULL);
                }
            }
        }
    }

    /**
     * For try-with-resource
     * @see java.lang.AutoCloseable#close()
     */
    @Override
    public void close() {
        dispose();
    }

    /**
    * If the error code is not 0, BraviraException will be created via last error message.
    * When handleToDispose is properly set then it is disposed in case of exception.
    *
    * @param handleToDispose
    * @param error
    * @throws BraviraException
    */
     static void generateException(IDisposable handleToDispose, NativeLong error) throws BraviraException {
        // something wrong -> query error message and generate exception
        if (error.intValue() != 0) {
            String description;

            try {
                // dispose first if needed
                if (handleToDispose != null)
                    handleToDispose.dispose();

                // then get the error description
                description = FaceDetectionSDK.INSTANCE.getNativeLib().FD2GetErrorDescriptionA(error);
            } catch (Exception e) {
                description = "unknown";
                e.printStackTrace();
            }

            throw new BraviraException(error.intValue(), description);
        }
    }
}
