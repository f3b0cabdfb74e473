package com.bravira.face.detection2;

import com.bravira.wrapper.common.IDisposableSDK;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

public enum FaceDetectionSDK implements IDisposableSDK {
    INSTANCE;

    private volatile Boolean bIsInitialized;
    private BraviraFaceDetection nativeLib;

    private FaceDetectionSDK() {
        try {
            Base.generateException(null, getNativeLib().FD2Initialize(""));
            bIsInitialized = true;
            IResourceManager.INSTANCE.registerDisposableSDK(this);
        } catch (BraviraException e) {
            throw new RuntimeException(e);
        }
    }

    BraviraFaceDetection getNativeLib(){
        if (null == nativeLib){
            nativeLib = createNativeLib();
        }
        return nativeLib;
    }

    private void loadLibraryOptional(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError ignoredness){
            // optional library is not present
        }
    }
    
    private BraviraFaceDetection createNativeLib() {
        switch (Platform.getOSType()) {
            case Platform.WINDOWS: {
                return Native.load(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.StdCall.class);
            }
            case Platform.ANDROID: {
                // order is important!
                // Dependencies libs are optional. In simple configurations not all libs are present.
                // But the load order also have to keep in mind; dependencies are loaded before dependents.
                loadLibraryOptional("gnustl_shared");
                System.loadLibrary(BraviraFaceDetection.JNA_IMAGEEXCHANGE_LIBRARY_NAME);
                // optional library, next in line
                loadLibraryOptional(BraviraFaceDetection.JNA_CONFIGURATION_LIBRARY_NAME);
                // optional library, next in line
                loadLibraryOptional("dermaloginferencepluginortcpu");
                loadLibraryOptional("dermaloginferenceplugintflite");
                System.loadLibrary(BraviraFaceDetection.JNA_LIBRARY_NAME);


                Map<String, Object> opts = new HashMap<String, Object>();
                opts.put(Library.OPTION_ALLOW_OBJECTS, true);
                return Native.load(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.Cdecl.class, opts);
            }
            default: {
                return Native.load(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.Cdecl.class);
            }
        }
    }

    @Override
    public void dispose() {
        if (bIsInitialized) {
            bIsInitialized = false;
            nativeLib.FD2Uninitialize();
            nativeLib = null;
        }
    }

    /**
    * When developing application for Android platform it is necessary to pass the Android context, which can be obtained by an
    * activity, to the <see cref="FaceDetector"/> library. This is because the context is needed e.g. to get access to application specific
    * folders/paths.
    * If you are not developing an Android application then simply pass null to it.
    *
    * @param context Context object.
    * @throws BraviraException
    */
    public void setContext(Object context) throws BraviraException {
        Base.generateException(null, getNativeLib().FD2SetContext(context));
    }

    /**
    * With this method the SDK can be provided with the license file string so it can be used later on.
    *
    * @param pLicense - The license string.
    * @param context - Context object.
    * @throws BraviraException
    */
    public void setLicense(String pLicense, Object context) throws BraviraException {
        Base.generateException(null, getNativeLib().FD2SetLicense(pLicense, new SizeT(pLicense.length()), context));
    }

    /**
    * With this method the SDK can be provided with the license file string so it can be used later on.
    *
    * @param pLicense - The license string.
    * @throws BraviraException
    */
    public void setLicense(String pLicense) throws BraviraException {
        setLicense(pLicense, null);
    }
}
