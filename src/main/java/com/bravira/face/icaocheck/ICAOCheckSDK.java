package com.bravira.face.icaocheck;

import com.bravira.face.common.IDisposable;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to set license and context information for the ICAOCheck SDK.
 *
 */
public class ICAOCheckSDK implements IDisposable {
    /**
     * Loaded on first use and shared by all callers. It is set back to null on uninitialize so
     * that the next getNativeLib() loads it again.
     */
    private static BraviraICAOCheck2 nativeLib;
    private static ICAOCheckSDK singletonInstance;
    /**
     * True while the native library is initialized. The constructor sets it and finalize() clears
     * it, so DRMICInitialize runs once per live singleton.
     */
    private static Boolean bIsInitialized = false;

    /**
     * If the constructor throws, singletonInstance stays null and the next call tries again.
     */
    public static synchronized ICAOCheckSDK getInstance() throws BraviraFaceSdkException {
        if (null == singletonInstance) {
            singletonInstance = new ICAOCheckSDK();
        }

        return singletonInstance;
    }

    /**
     * Synchronized on the class, which is the same lock the constructor and finalize() use.
     */
    static synchronized BraviraICAOCheck2 getNativeLib() {
        if (null == nativeLib) {
            nativeLib = createNativeLib();
        }

        return nativeLib;
    }

    /**
     * Only UnsatisfiedLinkError is swallowed, so a missing optional library is skipped and any
     * other error still propagates.
     */
    private static void loadLibraryOptional(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError exception) {
            // optional library not present
        }
    }

    private static BraviraICAOCheck2 createNativeLib() {
        int osType = Platform.getOSType();

        switch (osType) {
            case Platform.WINDOWS:
                return Native.loadLibrary(BraviraICAOCheck2.JNA_LIBRARY_NAME, BraviraICAOCheck2.StdCall.class);

            case Platform.ANDROID:
                // Load the dependent native libraries in order before binding
                loadLibraryOptional("gnustl_shared");
                // Unlike the optional loads, a missing required library throws
                // UnsatisfiedLinkError out of getNativeLib().
                System.loadLibrary(BraviraICAOCheck2.JNA_DATAEXCHANGE_LIBRARY_NAME);
                loadLibraryOptional(BraviraICAOCheck2.JNA_CONFIGURATION_LIBRARY_NAME);
                loadLibraryOptional("dermaloginferencepluginortcpu");
                System.loadLibrary(BraviraICAOCheck2.JNA_DETECTION_LIBRARY_NAME);
                System.loadLibrary(BraviraICAOCheck2.JNA_LIBRARY_NAME);

                Map<String, Object> opts = new HashMap<String, Object>();
                // Lets Object arguments such as the context in DRMICSetContext and DRMICSetLicense
                // be passed through JNA.
                opts.put(Library.OPTION_ALLOW_OBJECTS, true);
                return Native.loadLibrary(BraviraICAOCheck2.JNA_LIBRARY_NAME, BraviraICAOCheck2.Cdecl.class, opts);

            default:
                return Native.loadLibrary(BraviraICAOCheck2.JNA_LIBRARY_NAME, BraviraICAOCheck2.Cdecl.class);
        }
    }

    private ICAOCheckSDK() throws BraviraFaceSdkException {
        synchronized (ICAOCheckSDK.class) {
            if (!bIsInitialized) {
                // initialize with an empty configuration
                Base.generateException(null, getNativeLib().DRMICInitialize(""));
                bIsInitialized = true;
            }
        }
    }

    @Override
    protected void finalize() {
        synchronized (ICAOCheckSDK.class) {
            // only the current singleton uninitializes: an instance disposed before is left alone
            if (bIsInitialized && singletonInstance == this) {
                bIsInitialized = false;
                singletonInstance = null;
                // Called before nativeLib is cleared, because the call goes through that
                // reference. Its return value is ignored.
                nativeLib.DRMICUninitialize();
                nativeLib = null;
            }
        }
    }

    @Override
    public void dispose() {
        // A second call does nothing, because singletonInstance no longer equals this.
        finalize();
    }

    /**
     * ICAOCheck SDK is threadsafe. An allocated amount of XP-Counts will be spread
     * over ocuuring threads. In order to use this, the maximum number of
     * simultaneously running threads has to be set.
     *
     * @param context parameter structure needed for DSPSDK (if possible set NULL). At
     *                the moment, the structure must be initialized this way to work on CUDA:
     *                BraviraParamFaceDetectionCUDA context.sThread = GetCurrentThread();
     *                context.sStream = cudaStreamDefault;
     * @throws BraviraFaceSdkException if an error occurs
     */
    public static void setContext(Object context) throws BraviraFaceSdkException {
        NativeLong errorStatus = getNativeLib().DRMICSetContext(context);
        if (errorStatus.intValue() != 0) {
            // nativeLib is non-null here, because getNativeLib() set it just above.
            throw new BraviraFaceSdkException(errorStatus.intValue(), nativeLib.DRMICGetErrorDescriptionA(errorStatus));
        }
    }

    /**
     * Sets license for face situation detection
     *
     * @param pLicense - String representation of the license
     * @param context - context object passed to the native library, may be null
     * @throws BraviraFaceSdkException if an error occurs
     */
    public static void setLicense(String pLicense, Object context) throws BraviraFaceSdkException {
        // pLicense must not be null. Its length in chars is passed as the size.
        Base.generateException(null, getNativeLib().DRMICSetLicense(pLicense, new SizeT(pLicense.length()), context));
    }

    /**
     * Sets license for face situation detection without a context object
     *
     * @param pLicense - String representation of the license
     * @throws BraviraFaceSdkException if an error occurs
     */
    public static void setLicense(String pLicense) throws BraviraFaceSdkException {
        setLicense(pLicense, null);
    }
}
