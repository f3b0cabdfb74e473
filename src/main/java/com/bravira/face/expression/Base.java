/*
 * Wraps a native face-expression handle as a JNA pointer type and gives subclasses shared property
 * access, disposal and error handling. Subclasses fill the pointer in their constructors: they
 * pass getHandle() to a native create function, then store the value it returns. Property calls
 * and dispose then use that pointer. Every native status goes through generateException, which
 * turns a nonzero code into a BraviraFaceSdkException carrying the native description. close
 * delegates to dispose, so instances work in try-with-resources.
 */
package com.bravira.face.expression;

import com.bravira.face.common.IDisposable;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.ptr.PointerByReference;

import java.io.Closeable;
import java.nio.DoubleBuffer;

abstract class Base extends PointerType implements IDisposable, Closeable {

    private final Object disposingLock = new Object();
    /**
     * Getting the singleton here runs the one-time native initialization before any subclass
     * creates a handle, and its possible exception is why the constructor declares throws.
     */
    private final FaceExpressionSDK expressionSDK = FaceExpressionSDK.getInstance();

    Base() throws BraviraFaceSdkException { }

    protected abstract NativeLong callNativeCreate(PointerByReference handle);

    /**
     * Wraps the current pointer, which is NULL before creation, so that native create calls can
     * write the new handle through it.
     */
    public PointerByReference getHandle() {
        return new PointerByReference(getPointer());
    }

    public Pointer getHandleValue() {
        return getPointer();
    }

    public String getVersion() throws BraviraFaceSdkException {
        return this.getProperty("Version");
    }

    public String getProperty(String propertyName) throws BraviraFaceSdkException {
        StringByReference value = new StringByReference();
        SizeTByReference size = new SizeTByReference();
        NativeLong nErr = FaceExpressionSDK.getNativeLib().FXGetPropertyA(this.getPointer(), propertyName, value, size);
        if (nErr.intValue() == -21) {
            // -21 means that the caller has to allocate a buffer with sufficient size and call GetProperty again
            value = new StringByReference(size.getValue().intValue());
            nErr = FaceExpressionSDK.getNativeLib().FXGetPropertyA(this.getPointer(), propertyName, value, size);
        }
        generateException(null, nErr);

        return value.getValue();
    }

    public double getPropertyDouble(String propertyName) throws BraviraFaceSdkException {
        DoubleBuffer value = DoubleBuffer.allocate(1);
        generateException(null, FaceExpressionSDK.getNativeLib().FXGetPropertyDoubleA(this.getPointer(), propertyName, value));
        // The native call writes one double into slot 0, which is read back here.
        return value.get(0);
    }

    public void setPropertyDouble(String propertyName, double value) throws BraviraFaceSdkException {
        generateException(null, FaceExpressionSDK.getNativeLib().FXSetPropertyDoubleA(this.getPointer(), propertyName, value));
    }

    public void setProperty(String propertyName, long value) throws BraviraFaceSdkException {
        NativeLong nValue = new NativeLong(value);
        generateException(null, FaceExpressionSDK.getNativeLib().FXSetPropertyLongA(this.getPointer(), propertyName, nValue));
    }

    @Override
    public void dispose() {
        synchronized (this.disposingLock) {
            // The pointer is reset to NULL in finally even after a failed destroy, so later
            // dispose calls do nothing; destroy errors are printed, not thrown.
            if (this.getPointer() != Pointer.NULL) {
                try {
                    generateException(null, FaceExpressionSDK.getNativeLib().FXDestroyHandle(this.getHandle()));
                } catch (BraviraFaceSdkException e) {
                    e.printStackTrace();
                } finally {
                    this.setPointer(Pointer.NULL);
                }
            }
        }
    }

    @Override
    public void close() {
        this.dispose();
    }

    static void generateException(IDisposable handleToDispose, NativeLong error) throws BraviraFaceSdkException {
        // Zero means success; for example, a code of -21 throws an exception carrying that code
        // and the native text.
        if (error.intValue() != 0) {
            // before we really generate an exception and dispose the handle if available we try to get a textual error description for debugging reasons
            String description;
            try {
                // The caller's handle is disposed before the description lookup, so an exception
                // from dispose skips the lookup and the description becomes unknown.
                if (handleToDispose != null) {
                    handleToDispose.dispose();
                }

                description = FaceExpressionSDK.getNativeLib().FXGetErrorDescriptionA(error);
            }
            catch (Exception e) {
                description = "unknown";
                e.printStackTrace();
            }

                throw new BraviraFaceSdkException(error.intValue(), description);
        }
    }
}
