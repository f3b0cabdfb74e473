/*
 * Gives each SDK object one native handle, kept as the JNA pointer value, plus string, long and
 * double property access and disposal through the shared native library. The field initializer
 * obtains the FaceRecognitionSDK singleton first. A subclass constructor can then have a native
 * create call fill the PointerByReference from getHandle and store the result with setPointer.
 * Every native status goes through generateException, which turns a nonzero code into
 * BraviraFaceSdkException.
 */
package com.bravira.face.recognition;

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
 * This class represents the basic functionality of the FaceRecognition-SDK. Buy the way, the super Type of this
 * class is a PointerType.
 */
abstract class Base extends PointerType implements IDisposable, IPropertyAccess, Closeable {

    /**
     * Guards dispose so that concurrent calls cannot destroy the same native handle twice.
     */
    private final Object disposingLock = new Object();

    //ensure that the SDK is initialized

    private final FaceRecognitionSDK recognitionSDK = FaceRecognitionSDK.getInstance();



    /**
     * Runs after the field initializers, so getInstance has already run and any initialization
     * failure surfaces here as the declared exception.
     */
    Base() throws BraviraFaceSdkException{


    }

    //we need a handle to the native interface
    protected abstract NativeLong callNativeCreate(PointerByReference handle);


    /**
     * The internal method to get a reference to the native handle
     * @return a reference holding the current native handle
     */
    public PointerByReference getHandle(){

        // Wraps the current pointer; create calls write the new handle into it, and dispose passes
        // it to FRDestroyHandle.
        return new PointerByReference(super.getPointer());

    }


    public Pointer  getHandleValue(){

        return super.getPointer();

    }

    /*
     * Implementation of IPropertyAccess-Interface
     */


    public String getVersion() throws BraviraFaceSdkException{

        return getProperty("Version");
    }


    public String getProperty(String propertyName) throws BraviraFaceSdkException{

        StringByReference value = new StringByReference();
        SizeTByReference size = new SizeTByReference();

        NativeLong nErr = FaceRecognitionSDK.getNativeLib().FRGetPropertyA(getPointer(), propertyName, value, size);

        // On -21 the code takes the value now held in size as the length of a new buffer and
        // repeats the call.
        if(nErr.intValue() == -21){ // BufferTooSmall

            value = new StringByReference(size.getValue().intValue());

            nErr = FaceRecognitionSDK.getNativeLib().FRGetPropertyA(getPointer(), propertyName, value, size);
        }

        // A nonzero status from either attempt throws here, so value is read only after success.
        generateException(null, nErr);

        return value.getValue();
    }


    public void setProperty(String propertyName, String value) throws BraviraFaceSdkException{

        generateException(null, FaceRecognitionSDK.getNativeLib().FRSetPropertyA(getPointer(), propertyName, value)  );


    }


    public double getPropertyDouble(String propertyName) throws BraviraFaceSdkException{

        DoubleBuffer value = DoubleBuffer.allocate(1);

        generateException(null, FaceRecognitionSDK.getNativeLib().FRGetPropertyDoubleA(getPointer(), propertyName, value)  );


        return value.get(0);

    }


    public void setProperty(String propertyName, double value) throws BraviraFaceSdkException{

        generateException(null, FaceRecognitionSDK.getNativeLib().FRSetPropertyDoubleA(getPointer(), propertyName, value)  );


    }



    public long getPropertyLong(String propertyName) throws BraviraFaceSdkException{

        NativeLongByReference value = new NativeLongByReference();

        generateException(null, FaceRecognitionSDK.getNativeLib().FRGetPropertyLongA(getPointer(), propertyName, value)  );


        return value.getValue().longValue();

    }


    public void setProperty(String propertyName, long value) throws BraviraFaceSdkException{

        NativeLong nValue = new NativeLong(value);

        generateException(null, FaceRecognitionSDK.getNativeLib().FRSetPropertyLongA(getPointer(), propertyName, nValue)  );


    }


    /*
        Implementation of IDisposable
     */
    // @see IDisposable
    @Override
    public void dispose() {

        synchronized (disposingLock) {

            // NULL means the handle was never created or was already disposed, so repeat calls do
            // nothing.
            if (this.getPointer() != Pointer.NULL) {
                try {

                    generateException(null, FaceRecognitionSDK.getNativeLib().FRDestroyHandle(getHandle()));

                } catch (BraviraFaceSdkException e) {

                    // A failed destroy is printed, not rethrown, so it does not throw out of
                    // dispose or close.
                    e.printStackTrace();

                } finally {
                    // Reset in finally so the handle is dropped even when destroying fails.
                    this.setPointer(Pointer.NULL);

                }
            }
        }


    }

    @Override
    public void close() {
        dispose();
    }


    /*
         * Internal method.
         */
    static void generateException(IDisposable handleToDispose, NativeLong errorStatus) throws BraviraFaceSdkException {

        if (errorStatus.intValue() != 0){

            String description;


            try{

                // Disposes a partly built result before throwing, as FaceEncoder does with a fresh
                // FaceTemplate whose encode failed.
                if(handleToDispose != null) handleToDispose.dispose();

                description = FaceRecognitionSDK.getNativeLib().FRGetErrorDescriptionA(errorStatus);

            }catch (Exception e) {
                // Used when disposal or the lookup throws, so the status code is still reported.
                description = "unknown";
                e.printStackTrace();
            }

            throw new BraviraFaceSdkException(errorStatus.intValue(), description);

        }
    }





}
