/*
 * Wraps one native liveness handle with typed property access and one-time disposal. Construction
 * runs the subclass's native create call, throws on a nonzero status and keeps the returned handle
 * as this object's pointer. Every property getter and setter then passes that pointer and a name
 * to the native library and checks the status with generateException, which the rest of the
 * package also uses. close delegates to dispose so instances fit try-with-resources.
 */
package com.bravira.face.liveness;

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
         * Field initializers run before the constructor body, so the native library is loaded and
         * initialized before callNativeCreate runs, and a failure there aborts construction.
         */
        protected final FaceLivenessSDK livenessSDK = FaceLivenessSDK.getInstance();

        /**
         * Must write the new handle into pInstance and return the native status. It runs inside
         * the Base constructor, so subclass fields still hold their defaults when it is called.
         */
        protected abstract NativeLong callNativeCreate(final PointerByReference pInstance);

        Base() throws BraviraFaceSdkException {
                // The pointer is still null here, so this reference only carries the new handle
                // back out.
                final PointerByReference pNew = this.getHandle(); // the native handle
                Base.generateException(null, this.callNativeCreate(pNew));
                this.setPointer(pNew.getValue()); // set the resulting pointer
        }

        public PointerByReference getHandle() {
                return new PointerByReference(this.getPointer());
        }

        public Pointer getHandleValue() {
                return this.getPointer();
        }

        public String getVersion() throws BraviraFaceSdkException {
                return this.getProperty(PropertyConstants.FL_PR_VERSION);
        }

        /**
         * On the short-buffer status the second call gets a reference sized to the length the
         * first call reported; the status of the last call decides whether to throw.
         */
        public String getProperty(final String name) throws BraviraFaceSdkException {
                StringByReference value = new StringByReference();
                final SizeTByReference length = new SizeTByReference();
                NativeLong nErr = FaceLivenessSDK.getNativeLib().FLGetPropertyA(this.getPointer(), name, value, length);
                switch(nErr.intValue()) {
                case -21: // string buffer is too short, retry with the reported length
                        value = new StringByReference(length.getValue().intValue());
                        nErr = FaceLivenessSDK.getNativeLib().FLGetPropertyA(this.getPointer(), name, value, length);
                default:
                        break;
                }
                Base.generateException(null, nErr);
                return value.getValue();
        }

        public void setProperty(final String name, final String value) throws BraviraFaceSdkException {
                Base.generateException(null, FaceLivenessSDK.getNativeLib().FLSetPropertyA(this.getPointer(), name, value));
        }

        public double getPropertyDouble(final String name) throws BraviraFaceSdkException {
                final DoubleBuffer value = DoubleBuffer.allocate(1);
                Base.generateException(null, FaceLivenessSDK.getNativeLib().FLGetPropertyDoubleA(this.getPointer(), name, value));
                return value.get(0);
        }

        public void setProperty(final String name, final double value) throws BraviraFaceSdkException {
                Base.generateException(null, FaceLivenessSDK.getNativeLib().FLSetPropertyDoubleA(this.getPointer(), name, value));
        }

        public long getPropertyLong(final String name) throws BraviraFaceSdkException {
                final NativeLongByReference value = new NativeLongByReference();
                Base.generateException(null, FaceLivenessSDK.getNativeLib().FLGetPropertyLongA(this.getPointer(), name, value));
                return value.getValue().longValue();
        }

        public void setProperty(final String name, final long value) throws BraviraFaceSdkException {
                // NativeLong has the width of the platform C long, which may be narrower than a
                // Java long.
                final NativeLong pValue = new NativeLong(value);
                Base.generateException(null, FaceLivenessSDK.getNativeLib().FLSetPropertyLongA(this.getPointer(), name, pValue));
        }

        @SuppressWarnings("finally")
        @Override
        public void dispose() {
                // Concurrent dispose and close calls run one at a time here, so a non-null handle
                // is destroyed at most once.
                synchronized (this.disposingLock) {
                        if (Pointer.NULL != this.getPointer()) {
                                try {
                                        // A destroy failure is only printed, since dispose
                                        // declares no checked exception; the finally still nulls
                                        // the pointer, so later calls skip the destroy.
                                        Base.generateException(null, FaceLivenessSDK.getNativeLib().FLDestroyHandle(this.getHandle()));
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

        /**
         * Status 0 returns quietly and any other value throws. A given handle is disposed before
         * the description lookup; if that disposal or the lookup fails, the message becomes
         * unknown but the thrown code stays the native one, e.g. -21 stays -21.
         */
        static void generateException(final IDisposable handleToDispose, final NativeLong error) throws BraviraFaceSdkException {
                if (0 != error.intValue()) {
                        String description;
                        try {
                                if (null != handleToDispose) {
                                        handleToDispose.dispose();
                                }
                                description = FaceLivenessSDK.getNativeLib().FLGetErrorDescriptionA(error);
                        } catch(Exception e) {
                                description = "unknown";
                                e.printStackTrace();
                        }
                        // throw exception
                        throw new BraviraFaceSdkException(error.intValue(), description);
                }
        }

}
