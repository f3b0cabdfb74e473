/*
 * Loads the native library lazily and initializes it through a singleton. getNativeLib binds the
 * interface on first use: it picks the stdcall variant on Windows, preloads shared libraries on
 * Android and uses the C convention elsewhere. getInstance creates the singleton, and its
 * constructor calls the native initialize only while the static flag is false. finalize or dispose
 * on the current singleton uninitializes the library and clears both the instance and the cached
 * binding, so the next use starts again.
 */
package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

public class FaceDataExchangeSDK{
    /**
     * Static, so all instances share the initialization state; every read and write of it happens
     * under the class lock.
     */
    private static Boolean bIsInitialized = false;
    private static FaceDataExchangeSDK singletonInstance = null;
    private static BraviraFaceDataExchange nativeLib = null;



    public static synchronized FaceDataExchangeSDK getInstance() throws BraviraFaceSdkException {
        if(null == singletonInstance ){
            singletonInstance = new FaceDataExchangeSDK();
        }
        return singletonInstance;
    }

    static synchronized BraviraFaceDataExchange getNativeLib(){
        if(null == nativeLib ){
            nativeLib = createNativeLib();
        }
        return nativeLib;
    }

    private static BraviraFaceDataExchange createNativeLib() {
        int osType = Platform.getOSType();
        switch (osType)
        {
            case Platform.WINDOWS:
                return Native.loadLibrary(BraviraFaceDataExchange.JNA_LIBRARY_NAME, BraviraFaceDataExchange.StdCall.class);

            case Platform.ANDROID:
                // Load the native libraries explicitly before JNA binds to them.
                System.loadLibrary("gnustl_shared");
                System.loadLibrary("dermalogfacedataexchange");
                Map<String,Object> opts = new HashMap<String,Object>();
                opts.put("allow-objects", true);
                return Native.loadLibrary(BraviraFaceDataExchange.JNA_LIBRARY_NAME, BraviraFaceDataExchange.Cdecl.class, opts);

            default:
                return Native.loadLibrary(BraviraFaceDataExchange.JNA_LIBRARY_NAME, BraviraFaceDataExchange.Cdecl.class);
            }
    }

    private FaceDataExchangeSDK() throws BraviraFaceSdkException  {
        synchronized (FaceDataExchangeSDK.class) {
            if(false == bIsInitialized) {
                // A non-zero status throws before the flag is set and before singletonInstance is
                // assigned, so a later getInstance tries to initialize again.
                Base.generateException(null, getNativeLib().FDEInitialize(""));

                bIsInitialized = true;
            }
        }
    }



    @Override
    protected void finalize() {
        synchronized (FaceDataExchangeSDK.class) {
            // only the current singleton uninitializes: an instance disposed before is left alone
            if(bIsInitialized && singletonInstance == this) {
                bIsInitialized = false;
                singletonInstance = null;
                nativeLib.FDEUninitialize();
                nativeLib = null;
            }
        }
    }

    /**
     * Has the same effect as finalize; after it, getInstance builds a new singleton that
     * initializes the library again.
     */
    public void dispose() {
        finalize();
    }
}
