/*
 * Keeps one lazily created SDK object and one lazily loaded native binding in static fields
 * guarded by the class lock. getInstance builds the object, whose constructor runs FRInitialize
 * only while the initialized flag is false. Base and Utils call getInstance before they use
 * getNativeLib. finalize, also reached through dispose, uninitializes and clears all three static
 * fields, so a later getInstance loads and initializes again.
 */
package com.bravira.face.recognition;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

/*
    A Singleton to use the SDK.
 */
public class FaceRecognitionSDK {

    private static FaceRecognitionSDK singletonInstance;

    /**
     * Boxed flag, read and written only while holding the class lock.
     */
    private static Boolean bIsInitialized = false;


    private static BraviraFaceRecognition2 nativeLib;

    public static synchronized FaceRecognitionSDK getInstance() throws BraviraFaceSdkException {

        if (null == singletonInstance)
            singletonInstance = new FaceRecognitionSDK();

        return singletonInstance;
    }

    /**
     * Synchronized on the class, so two threads cannot both load the binding.
     */
    static synchronized BraviraFaceRecognition2 getNativeLib() {
        if ((nativeLib == null))
            nativeLib = createNativeLib();

        return nativeLib;
    }


    /**
     * A missing library is ignored by swallowing UnsatisfiedLinkError.
     */
    private static void loadLibraryOptional(final String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError ex) {
            //optional -> nothing to do here
        }
    }

    private static BraviraFaceRecognition2 createNativeLib()
    {
        switch (Platform.getOSType()) {
            case Platform.WINDOWS:
                return Native
                        .loadLibrary(BraviraFaceRecognition2.JNA_LIBRARY_NAME, BraviraFaceRecognition2.StdCall.class);
            // The libraries loaded with System.loadLibrary are required and throw
            // UnsatisfiedLinkError when absent; all of them load before the JNA mapping below.
            case Platform.ANDROID:
              	// some libraries are optional, so the dependencies are loaded explicitly
   					  loadLibraryOptional("gnustl_shared");
					  System.loadLibrary(BraviraFaceRecognition2.JNA_DATAEXCHANGE_LIBRARY_NAME);
					  loadLibraryOptional(BraviraFaceRecognition2.JNA_CONFIGURATION_LIBRARY_NAME);
					  loadLibraryOptional("dermaloginferencepluginortcpu");
					  System.loadLibrary(BraviraFaceRecognition2.JNA_DETECTION_LIBRARY_NAME);
					  System.loadLibrary(BraviraFaceRecognition2.JNA_LIBRARY_NAME); 

                Map<String, Object> opts = new HashMap<String, Object>();
                // Lets FRSetContext and FRSetLicense receive a plain Object.
                opts.put(Library.OPTION_ALLOW_OBJECTS, true);
                return Native
                        .loadLibrary(BraviraFaceRecognition2.JNA_LIBRARY_NAME, BraviraFaceRecognition2.Cdecl.class, opts);
            default:
               return Native
                        .loadLibrary(BraviraFaceRecognition2.JNA_LIBRARY_NAME, BraviraFaceRecognition2.Cdecl.class);

        }
    }





    private FaceRecognitionSDK() throws BraviraFaceSdkException{

        synchronized (FaceRecognitionSDK.class) {




            // If FRInitialize fails, it throws before the flag is set and before singletonInstance
            // is assigned, so the next getInstance retries.
            if(bIsInitialized==false){

                /*
                     "e.g. D:\\Bravira"
                 */
                Base.generateException(null, getNativeLib().FRInitialize(""));

                bIsInitialized = true;

            }
        }

    }

    @Override
    protected void finalize() {

        synchronized (FaceRecognitionSDK.class) {

            // only the current singleton uninitializes: an instance disposed before is left alone
            if(bIsInitialized && singletonInstance == this) {

                bIsInitialized = false;

                singletonInstance = null;

                // Uninitialize runs before nativeLib is cleared because it needs the loaded
                // binding.
                nativeLib.FRUninitialize();

                nativeLib = null;
            }
        }

    }

    /**
     * Disposes the SDK instance and releases all allocated Resources.
     * Use this method only if you instantiated the SDK manually
     * by getInstance().
     */
    public void dispose() {
        // Calls finalize directly; a second call finds singletonInstance no longer equal to this
        // and does nothing.
        finalize();
    }

    public static void setContext(Object context) throws BraviraFaceSdkException {

        NativeLong errorStatus = getNativeLib().FRSetContext(context);

        if(errorStatus.intValue() != 0){

            throw new BraviraFaceSdkException(errorStatus.intValue(), getNativeLib().FRGetErrorDescriptionA(errorStatus));

        }
    }


    public static void setLicense(String pLicense, Object context) throws BraviraFaceSdkException {

        // The size passed is String.length(), the count of UTF-16 chars; pLicense must be
        // non-null.
        Base.generateException(null, getNativeLib().FRSetLicense(pLicense, new SizeT(pLicense.length()),context));
    }
    public static void setLicense(String pLicense) throws BraviraFaceSdkException {

      // Variant without a context, passing null.
      setLicense(pLicense, null);


    }


}
