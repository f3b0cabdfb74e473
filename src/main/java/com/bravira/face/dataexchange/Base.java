/*
 * Wraps a native handle from the face data exchange library and gives every subclass the same
 * lifecycle. The constructor first obtains the SDK singleton, so the library is loaded and
 * initialized, then has the subclass create its native object and stores the returned handle as
 * this object's pointer. Property getters and setters pass that handle and a property name to the
 * library. Every returned status goes through generateException, which turns a non-zero code into
 * an exception carrying the library's own description. dispose, also reached through close,
 * destroys the handle once and then leaves the pointer null.
 */
package com.bravira.face.dataexchange;

import com.bravira.face.common.IDisposable;
import com.bravira.face.common.IPropertyAccess;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.Closeable;
import java.nio.DoubleBuffer;

abstract class Base extends PointerType implements IDisposable, IPropertyAccess, Closeable {
    /**
     * Guards dispose so that two threads can't both destroy the same handle.
     */
    private final Object disposingLock = new Object();
    private final FaceDataExchangeSDK exchangeSDK;

    Base() throws BraviraFaceSdkException {
        //create the handle and force the SDk to get an instance
        this.exchangeSDK = FaceDataExchangeSDK.getInstance();
        // The pointer is still null here, so this reference only serves as an out-parameter that
        // the native create call fills with the new handle. callNativeCreate runs inside the
        // superclass constructor, before any subclass field initializers, so implementations must
        // not use subclass fields.
        PointerByReference handle = this.getHandle();
        // A non-zero status throws before setPointer, so a failed construction holds no handle.
        Base.generateException(null, this.callNativeCreate(handle));
        this.setPointer(handle.getValue());
    }

    protected abstract NativeLong callNativeCreate(PointerByReference handle);

    /**
     * Builds a fresh reference around the current handle on each call; dispose passes one to the
     * native destroy call.
     */
    public PointerByReference getHandle() {
        return new PointerByReference(this.getPointer());
    }

    public Pointer getHandleValue() {
        return  this.getPointer();
    }

    public String getVersion() throws BraviraFaceSdkException {
        return this.getProperty("Version");
    }

    public String getProperty(String name) throws BraviraFaceSdkException {
        // The first call uses a default-sized string buffer, and the size reference receives the
        // length the library needs.
        StringByReference value = new StringByReference();
        SizeTByReference size = new SizeTByReference();
        NativeLong nErr = FaceDataExchangeSDK.getNativeLib().FDEGetPropertyA(this.getPointer(),name, value, size);
        // -21: buffer too small, retry with a buffer of the reported size
        if(nErr.intValue()== -21 ){
            value = new StringByReference(size.getValue().intValue());
            nErr = FaceDataExchangeSDK.getNativeLib().FDEGetPropertyA(getHandleValue(),name,value, size);
        }
        Base.generateException(null, nErr);
        return value.getValue();
    }

    public void setProperty(String name, String value)  throws BraviraFaceSdkException  {
        Base.generateException(null,FaceDataExchangeSDK.getNativeLib().FDESetPropertyA(getHandleValue(),name,value));
    }

    public double getPropertyDouble(String name) throws BraviraFaceSdkException {
        // A one-element buffer receives the native double; get(0) reads by index, so the buffer
        // position plays no part.
        DoubleBuffer value = DoubleBuffer.allocate(1);
        Base.generateException(null,FaceDataExchangeSDK.getNativeLib().FDEGetPropertyDoubleA(getHandleValue(),name,value));
        return value.get(0);
    }

    public void setProperty(String name,double value) throws BraviraFaceSdkException {
        Base.generateException(null, FaceDataExchangeSDK.getNativeLib().FDESetPropertyDoubleA(getHandleValue(), name, value));
    }

    public long getPropertyLong(String name) throws BraviraFaceSdkException {
        NativeLongByReference value = new NativeLongByReference();

        Base.generateException(null,FaceDataExchangeSDK.getNativeLib().FDEGetPropertyLongA(getHandleValue(),name,value));
        return value.getValue().longValue();
    }

    public void setProperty(String name, long value) throws BraviraFaceSdkException{
        // Converted to the platform's native long width before it is passed.
        NativeLong nValue = new NativeLong(value);
        Base.generateException(null,FaceDataExchangeSDK.getNativeLib().FDESetPropertyLongA(getHandleValue(),name,nValue));
    }

    @Override
    public final void dispose() {
        synchronized (disposingLock) {
            // Once the pointer has been reset to NULL, later dispose or close calls do nothing.
            if (getPointer() != Pointer.NULL) {
                try {
                    PointerByReference handle = this.getHandle();
                    Base.generateException(null, FaceDataExchangeSDK.getNativeLib().FDEDestroyHandle(handle));
                } catch (BraviraFaceSdkException e) {
                    // Destroy errors are only printed, so dispose never throws, and finally still
                    // clears the pointer.
                    e.printStackTrace();
                }finally {
                    setPointer(Pointer.NULL);
                }
            }
        }
    }
    @Override
    public void close() {
        this.dispose();
    }


    /**
     * Copies the values of a struct into a new struct of the same type, so that a clone keeps its own values.
     */
    static <T extends Structure> T copyStruct(T source, T target) {
        // Writes the source's Java fields into its native memory so that the byte copy below sees
        // their current values.
        source.write();
        // Copies source.size() bytes, so the target must be the same struct type with at least
        // that many bytes.
        target.getPointer().write(0, source.getPointer().getByteArray(0, source.size()), 0, source.size());
        // Refreshes the target's Java fields from the copied bytes.
        target.read();
        return target;
    }

    /**
     * A zero code means success and returns silently. For a non-zero code the optional handle is
     * disposed first, then the description is fetched. If either step throws, the description
     * becomes "unknown". The code and its description are then thrown together as a
     * BraviraFaceSdkException.
     */
    static void generateException(IDisposable handleToDispose, NativeLong error) throws BraviraFaceSdkException {
        if(error.intValue() !=0) {
            String description;
            try {
                if (handleToDispose != null) {
                    handleToDispose.dispose();
                }
                description = FaceDataExchangeSDK.getNativeLib().FDEGetErrorDescriptionA(error);
            }
            catch (Exception e){
                description = "unknown";
                e.printStackTrace();
            }
            throw new BraviraFaceSdkException(error.intValue(), description);
        }

    }
}
