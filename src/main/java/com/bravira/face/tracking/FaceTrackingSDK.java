package com.bravira.face.tracking;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * FaceTrackingSDK is the core class of the Face Tracking SDK. It provides a singleton instance
 * to receive other possible instances of the SDKs features.
 */
public class FaceTrackingSDK {

    /**
     * Holds the single instance of this class (Singleton).
     */
    private static FaceTrackingSDK singletonInstance;

    /**
     * This private member to the native Tracking library is used by SDK helper objects.
     */
    private static BraviraFaceTracking nativeLib;

    /**
     * Detects if the underlying native library was initialized yet.
     */
    private static Boolean bIsInitialized = false;

    /**
     * Disposes the instance of the singleton and uninitializes the native library.
     */
    public void dispose() {
		// Delegates to finalize, which only acts if this is still the current singleton. Disposing
		// an instance that was already replaced does nothing. After a dispose, the next
		// getInstance builds a new instance and calls FTInitialize again.
		finalize();
	}



    /**
     * Returns the single instance of FaceTrackingSDK. Will initialize new instance
     * if necessary.
     *  \note Internally the constructor will call FTInitialize(const char *pConfiguration).
     *  This is done once for the initialization of the SDK and subsequent
     *  instantiations will use this SDK instance.
     * 
     * 
     * %exception Throws BraviraFaceSdkException if an
     * error occurred on initializing the SDK.
     */
    public static synchronized FaceTrackingSDK getInstance() throws BraviraFaceSdkException {
    	// The method is synchronized, so at most one instance is created. If the constructor
    	// throws, singletonInstance stays null and the next call tries again.
    	if (null == FaceTrackingSDK.singletonInstance) {
    		FaceTrackingSDK.singletonInstance = new FaceTrackingSDK();
    	}

    	return FaceTrackingSDK.singletonInstance;
    }

    /**
     * Loads a native library, ignoring it if it cannot be found.
     * @param libraryName name of the library
     */
    private static void loadLibraryOptional( String libraryName ) {
        // Only UnsatisfiedLinkError is swallowed; other errors from loading still propagate.
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {}
    }

    /**
     * Loads the native tracking library with the calling convention of the current platform.
     *
     * @return the loaded native library
     */
    private static BraviraFaceTracking createNativeLib() {

        // the function has to be stdcall on Windows and has to be cdecl on Linux and Mac
        // otherwise the stack is corrupted because the arguments on the stack are not poped
        int osType = Platform.getOSType();
        switch (osType) {
            case Platform.WINDOWS: {
                // Windows supports StdCall
                return Native.loadLibrary(BraviraFaceTracking.JNA_LIBRARY_NAME, BraviraFaceTracking.StdCall.class);
            }

            // On Android the dependent libraries are loaded before JNA binds the tracking library.
            // Required ones use System.loadLibrary, so a missing one aborts with
            // UnsatisfiedLinkError. Optional ones may fail silently.
            case Platform.ANDROID: {
                // load all dependent libraries here before trying to create the tracking native instance
                loadLibraryOptional("gnustl_shared"); // this might be already loaded as dependent lib
                System.loadLibrary(BraviraFaceTracking.JNA_DATAEXCHANGE_LIBRARY_NAME);
                loadLibraryOptional(BraviraFaceTracking.JNA_CONFIGURATION_LIBRARY_NAME);
                System.loadLibrary("dermaloginferencepluginortcpu");
                System.loadLibrary(BraviraFaceTracking.JNA_LIBRARY_NAME);

                Map<String, Object> opts = new HashMap<String, Object>();
                opts.put(Library.OPTION_ALLOW_OBJECTS, true); // allow us to pass Objects like the intializedContext instance though the native interface

                return Native.loadLibrary(BraviraFaceTracking.JNA_LIBRARY_NAME, BraviraFaceTracking.Cdecl.class, opts);
            }

            default:
                // on all other platforms we use CDecl
                return Native.loadLibrary(BraviraFaceTracking.JNA_LIBRARY_NAME, BraviraFaceTracking.Cdecl.class);
        }
    }

   /**
    * Returns the native library of the Face Tracking SDK. Will load it
    * if not yet present.
    * 
    * @return the native library.
    */
   static synchronized BraviraFaceTracking getNativeLib() {
       // Loaded lazily under the class lock, which is the same monitor used by getInstance, the
       // constructor and finalize.
       if(null == FaceTrackingSDK.nativeLib) {
           FaceTrackingSDK.nativeLib = FaceTrackingSDK.createNativeLib();
       }

        return FaceTrackingSDK.nativeLib;
    }


    /**
     * Private constructor. The private constructor is called exactly once when the
     * getInstance method is called and there is not yet a singleton instance present.
     */
    private FaceTrackingSDK() throws BraviraFaceSdkException {
    	synchronized (FaceTrackingSDK.class) {

            // The flag is set only after FTInitialize returns without an exception. A failed
            // attempt leaves it false, so a later construction initializes again.
            if (! FaceTrackingSDK.bIsInitialized) {

                Base.generateException(null, FaceTrackingSDK.getNativeLib().FTInitialize(""));

                FaceTrackingSDK.bIsInitialized = true;
            }
		}
    }

    @Override
    protected void finalize() {
        synchronized (FaceTrackingSDK.class) {
            // only the current singleton uninitializes: an instance disposed before is left alone
            if (FaceTrackingSDK.bIsInitialized && FaceTrackingSDK.singletonInstance == this) {
                // The flags are cleared and nativeLib is nulled, so the next getNativeLib loads
                // the library again through createNativeLib. The status returned by FTUninitialize
                // is not checked.
                FaceTrackingSDK.bIsInitialized = false;
                FaceTrackingSDK.singletonInstance = null;

                nativeLib.FTUninitialize();
                nativeLib = null;
            }
        }
    }

    /**
     * Sets the object which will be used to initialize the native library.
     *
     * @param context Java Object which will contain information about the underlying java runtime.
     */
    public static void setContext(Object context) throws BraviraFaceSdkException
    {
        // This needs no getInstance call: it loads the library if needed but does not initialize
        // it. A nonzero status is thrown with the native error description.
        NativeLong errorStatus = getNativeLib().FTSetContext(context);
        if (errorStatus.intValue() != 0) {
            throw new BraviraFaceSdkException(errorStatus.intValue(), getNativeLib().FTGetErrorDescriptionA(errorStatus));
        }
    }

    /**
     * Sets a new license for the SDK library. The string holds the content of the license file.
     * @param pLicense String containing the licence.
     * @param context Java Object which will contain information about the underlying java runtime.
     * @throws BraviraFaceSdkException  if the license could not be set.
     */
    public static void setLicense(String pLicense, Object context) throws BraviraFaceSdkException
    {
        // nSize is the Java char count of pLicense. A null pLicense throws NullPointerException
        // before any native call.
        Base.generateException(null ,FaceTrackingSDK.getNativeLib().FTSetLicense(pLicense, new SizeT(pLicense.length()), context));
    }

    /**
     * Sets a new license for the SDK library. The string holds the content of the license file.
     *
     * @param pLicense String containing the licence.
     * @throws BraviraFaceSdkException  if the license could not be set.
     */
    public static void setLicense(String pLicense) throws BraviraFaceSdkException
    {
        // Same as the two-argument form with a null context.
        FaceTrackingSDK.setLicense(pLicense, null);
    }
}
