/*
 * Wraps one native tracking-library handle, held as the JNA pointer value, and exposes its string,
 * double and long properties by name. Every native call returns an error code that goes through
 * generateException, which throws with the library's own description for any nonzero code. The
 * constructor fetches the SDK singleton before a subclass creates its handle. dispose destroys the
 * handle at most once under a lock and then clears the pointer; close simply delegates to it.
 */
package com.bravira.face.tracking;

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

abstract class Base extends PointerType implements IDisposable, IPropertyAccess, Closeable {
    private final Object disposingLock = new Object();
    /**
     * Keeps the singleton reachable for as long as this handle object is.
     */
    private final FaceTrackingSDK trackingSDK;

    /**
     * Makes sure the SDK singleton is initialized before any handle is created.
     * @throws BraviraFaceSdkException
     */
    Base() throws BraviraFaceSdkException{
        this.trackingSDK = FaceTrackingSDK.getInstance();
    }

    protected abstract NativeLong callNativeCreate(PointerByReference handle);

    public PointerByReference getHandle(){
        // The reference is a fresh copy of the pointer, so a native call writing through it does
        // not change this object's pointer.
        return new PointerByReference(this.getPointer());
    }

    public Pointer getHandleValue(){
        return this.getPointer();
    }

    public String getVersion() throws BraviraFaceSdkException {
        return this.getProperty(PropertyConstants.FT_PR_VERSION);
    }

    public String getProperty(String name) throws BraviraFaceSdkException
    {
        StringByReference value = new StringByReference();

        SizeTByReference size = new SizeTByReference();
        // The first call passes an empty buffer; on error -21 the size reference holds the
        // required size for the retry.
        NativeLong nErr = FaceTrackingSDK.getNativeLib().FTGetPropertyA(this.getPointer(), name, value, size);

        // -21: buffer too small, retry with the size reported by the native call
        if (nErr.intValue() == -21) {
            value = new StringByReference(size.getValue().intValue());
            nErr = FaceTrackingSDK.getNativeLib().FTGetPropertyA(this.getPointer(), name, value, size);
        }
        // Any other nonzero code, including a second -21, is thrown here.
        generateException(null, nErr);


        return value.getValue();
    }

    public void setProperty(String name, String value) throws BraviraFaceSdkException {

        generateException(null, FaceTrackingSDK.getNativeLib().FTSetPropertyA(this.getPointer(), name, value));
    }

    public double getPropertyDouble(String name) throws BraviraFaceSdkException
    {
        DoubleBuffer value = DoubleBuffer.allocate(1);
        generateException(null, FaceTrackingSDK.getNativeLib().FTGetPropertyDoubleA(this.getPointer(), name, value));

        // The native call writes into slot 0, read back with an absolute get.
        return value.get(0);
    }

    public void setProperty(String name, double value) throws BraviraFaceSdkException {

        generateException(null, FaceTrackingSDK.getNativeLib().FTSetPropertyDoubleA(this.getPointer(), name, value));
    }

    public long getPropertyLong(String name) throws BraviraFaceSdkException
    {
        NativeLongByReference value = new NativeLongByReference();
        generateException(null, FaceTrackingSDK.getNativeLib().FTGetPropertyLongA(this.getPointer(), name, value));

        return value.getValue().longValue();
    }

    public void setProperty(String name, long value) throws BraviraFaceSdkException {

        // NativeLong follows the platform's C long size, so where that is 32 bits the value must
        // fit in int range.
        NativeLong nValue = new NativeLong(value);
        generateException(null, FaceTrackingSDK.getNativeLib().FTSetPropertyLongA(this.getPointer(), name, nValue));
    }

    /**
     * Disposes this instance of a tracking tool. You cannot reuse this instance anymore.
     */
   public void dispose() {

        synchronized (disposingLock) {

            // A cleared pointer makes repeated dispose or close calls no-ops.
            if (this.getPointer() != Pointer.NULL) {

                try {
                    // Destroy errors are only printed, so dispose never throws; the finally block
                    // still clears the pointer, so the native handle is never destroyed twice.
                    generateException(null, FaceTrackingSDK.getNativeLib().FTDestroyHandle( this.getHandle()));
                } catch (BraviraFaceSdkException dsEx) {
                    dsEx.printStackTrace();
                }
                finally {
                    this.setPointer(Pointer.NULL);
                }
            }
        }
    }

    public void close() {
        this.dispose();
    }

    /**
     * Zero means success. For nonzero codes the given handle is disposed first, as update does
     * with its observation array, and then the description is fetched. If either step fails the
     * description becomes "unknown", but the exception still carries the original code.
     */
    static void generateException(IDisposable handleToDispose, NativeLong error) throws BraviraFaceSdkException {
        if (error.intValue() != 0) {
            String description;
            try {
                if (handleToDispose != null) {
                    handleToDispose.dispose();
                }
                description = FaceTrackingSDK.getNativeLib().FTGetErrorDescriptionA(error);
            } catch (Exception e) {
                description = "unknown";
                e.printStackTrace();
            }
            throw new BraviraFaceSdkException(error.intValue(),  description);
        }
    }
}
