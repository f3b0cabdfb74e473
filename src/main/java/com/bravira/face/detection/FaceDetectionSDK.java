package com.bravira.face.detection;

import com.bravira.face.common.IDisposable;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the root class the face detection SDK is accessed from.
 * It holds the singleton instance and loads the native library, initialize it and release the resources on finalize.
 */
public class FaceDetectionSDK implements IDisposable {
    /**
     * Singleton instance of this object.
     */
    private static FaceDetectionSDK singletonInstance;
    /**
     * Singleton instance of the native library.
     */
    private static BraviraFaceDetection nativeLib;
    /**
     * Flag indicating whether the native library has been initialized.
     */
    private static Boolean bIsInitialized = false;

    /**
     * Gets the singleton instance of this object.
     * @return The singleton instance of this object. Is created if it is not null yet.
     * @throws BraviraFaceSdkException If the initialization of the native library failed.
     */
    public static synchronized FaceDetectionSDK getInstance() throws BraviraFaceSdkException
    {
        // Synchronized on the class, so concurrent first calls create only one instance. If the
        // constructor throws, the field stays null and the next call tries again.
        if (null == singletonInstance)
            singletonInstance = new FaceDetectionSDK();
        return singletonInstance;
    }

    /**
     * Gets the instance of the native library.
     * @return The singleton instance of the native library. Is created if it is not null yet.
     */
    static synchronized BraviraFaceDetection getNativeLib()
    {
        // Loaded lazily on first use. The static setters below can trigger the load before any
        // instance exists, and after finalize the field is null again, so the next call reloads
        // it.
        if (null == nativeLib)
            nativeLib = createNativeLib();

        return nativeLib;
    }

    /**
     * Swallows only UnsatisfiedLinkError, for libraries that may be absent from the package. Any
     * other error still propagates.
     */
    private static void loadLibraryOptional(String libraryName) {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Creates the interface to the native library, depending on the platform and the calling conventions.
     * @return The interface to the native library.
     */
    private static BraviraFaceDetection createNativeLib()
    {
        // Creation of the singleton instance of the native library
        switch (Platform.getOSType())
        {
            case Platform.ANDROID:
                {
                    // use cdecl calling convention on Android
                    Map<String, Object> options = new HashMap<String, Object>();

                    // Keep this order: the data exchange library is required and throws if
                    // missing, the others are optional, and the main library is loaded last, after
                    // everything it may link against.
                    loadLibraryOptional("gnustl_shared");

                    System.loadLibrary(BraviraFaceDetection.JNA_DATAEXCHANGE_LIBRARY_NAME);
                    loadLibraryOptional(BraviraFaceDetection.JNA_CONFIGURATION_LIBRARY_NAME);
                    loadLibraryOptional("dermaloginferencepluginortcpu");
                    loadLibraryOptional("dermaloginferenceplugintflite");

                    System.loadLibrary(BraviraFaceDetection.JNA_LIBRARY_NAME);

                    // JNA's allow-objects option lets plain Java Objects be passed as native
                    // arguments, as the context parameters of FDSetContext and FDSetLicense are.
                    options.put("allow-objects", true);

                    return Native.loadLibrary(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.Cdecl.class, options);
                }
            case Platform.WINDOWS:
                // use stdcall calling convention on Windows
                return Native.loadLibrary(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.StdCall.class);
            default:
                return Native.loadLibrary(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.Cdecl.class);
        }
    }

    /**
     * Initializes a new instance of the {@link FaceDetectionSDK} class.
     * Initializes the native library.
     * @throws BraviraFaceSdkException In case of an error
     */
    private FaceDetectionSDK() throws BraviraFaceSdkException
    {
        // If the native library isn't initialized yet, initialize it
        synchronized (FaceDetectionSDK.class)
        {
            if (!bIsInitialized)
            {
                // If native initialization fails this throws before the flag is set, so a later
                // construction retries it.
                Base.generateException(null, getNativeLib().FDInitialize(""));
                bIsInitialized = true;
            }
        }
    }

    /**
     * Finalizes the instance of the class.
     * Uninitializes and releases the native library.
     */
    @Override
    protected void finalize()
    {
        synchronized (FaceDetectionSDK.class)
        {
            // If the native library is initialized by this instance, uninitialize it: an instance disposed before is left alone
            if (bIsInitialized && singletonInstance == this)
            {
                bIsInitialized = false;
                singletonInstance = null;
                nativeLib.FDUninitialize();
                nativeLib = null;
            }
        }
    }

    @Override
    public void dispose()
    {
        // dispose and finalize share one path. Only the first call uninitializes, because it
        // clears singletonInstance and later calls fail the check.
        this.finalize();
    }

    /**
     * Set external context for callbacks. Can be null if no context is needed. Any subsequently called functions
     * will take this context. Should be called before any other function
     * @param context The object context given to from context management in java jni layer.
     * @throws BraviraFaceSdkException In case of error
     */
    public static void setContext(Object context) throws BraviraFaceSdkException {
        // Goes through getNativeLib, so it can run before getInstance; that loads the library
        // without initializing it.
        Base.generateException(null, getNativeLib().FDSetContext(context));
    }

    /**
     * Sets license string
     * @param pLicense The license string
     * @param context The context of JNA
     * @throws BraviraFaceSdkException In case of error
     */
    public static void setLicense(String pLicense, Object context) throws BraviraFaceSdkException {
        // A null license throws NullPointerException here, before any native call.
        Base.generateException(null, getNativeLib().FDSetLicense(pLicense, new SizeT(pLicense.length()), context));
    }

    /**
     * Sets license with no context provided
     * @param pLicense The license string
     * @throws BraviraFaceSdkException In case of error
     */
    public static void setLicense(String pLicense) throws BraviraFaceSdkException {
        setLicense(pLicense, null);
    }
}
