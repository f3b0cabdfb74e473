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

/**
 * Representative class for this face detection SDK.
 */
public enum FaceDetectionSDK implements IDisposableSDK {
    /**
     * Enum singleton. The constructor loads the native library on first access, so a load failure
     * surfaces as a class initialization error rather than a BraviraException.
     */
    INSTANCE;

    /**
     * Indicates that the SDK was successfully initialized
     */
    private volatile boolean bIsInitialized;
    /**
     * The SDK native library
     */
    private static BraviraFaceDetection nativeLib;

    /**
     * Loads the native library eagerly. getNativeLib reloads it lazily if dispose cleared it.
     */
    FaceDetectionSDK() {
        getNativeLib();
    }

    /**
     * Initialization of Face Detection SDK.
     *
     * @throws BraviraException
     */
    public void initialize() throws BraviraException {
        // Double-checked locking on the volatile flag keeps FD2Initialize to a single call across
        // threads.
        if (!bIsInitialized) {
            synchronized (FaceDetectionSDK.class) {
                if (!bIsInitialized) {
                    // If initialization fails, generateException throws before the flag is set, so
                    // a later call retries.
                    Base.generateException(null, getNativeLib().FD2Initialize(""));
                    IResourceManager.INSTANCE.registerDisposableSDK(this);
                    // The flag is set last, so no thread sees the SDK as initialized before it is
                    // registered for disposal.
                    bIsInitialized = true;
                }
            }
        }
    }

    /**
     * Returns the native library object for native calls.
     *
     * @return an initialized native library object
     */
    static synchronized BraviraFaceDetection getNativeLib() {
        // Also reloads after dispose has set nativeLib to null.
        if (null == nativeLib) {
            nativeLib = createNativeLib();
        }
        return nativeLib;
    }

    /**
     * Loads {@link java.lang.System#loadLibrary(String) an optional library}
     * neglecting any exceptions.
     *
     * @param pName the name of the library to load
     */
    private static void loadLibraryOptional(final String pName) {
        // Only UnsatisfiedLinkError is swallowed. Other errors still propagate.
        try {
            System.loadLibrary(pName);
        } catch (final UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Creates the native library accessing platform specific library names.
     *
     * @return the initialized native library
     */
    private static BraviraFaceDetection createNativeLib() {
        // Windows binds with the stdcall convention. Android and all other platforms bind with
        // cdecl.
        int osType = Platform.getOSType();
        switch (osType) {
            case Platform.WINDOWS:
                return Native.load(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.StdCall.class);
            case Platform.ANDROID:
                // Dependencies are loaded before the main library so its own load can resolve
                // them. The image exchange library is mandatory; the rest may be absent.
                loadLibraryOptional("gnustl_shared");
                System.loadLibrary(BraviraFaceDetection.JNA_IMAGEEXCHANGE_LIBRARY_NAME);
                loadLibraryOptional(BraviraFaceDetection.JNA_CONFIGURATION_LIBRARY_NAME);
                loadLibraryOptional("dermaloginferencepluginortcpu");
                loadLibraryOptional("dermaloginferenceplugintflite");
                System.loadLibrary(BraviraFaceDetection.JNA_LIBRARY_NAME);
                final Map<String, Object> opts = new HashMap<>();
                // Without this option JNA rejects a non-null Object argument, which FD2SetContext
                // and FD2SetLicense accept. Only the Android binding sets it.
                opts.put(Library.OPTION_ALLOW_OBJECTS, true);

                return Native.load(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.Cdecl.class, opts);
            default:
                return Native.load(BraviraFaceDetection.JNA_LIBRARY_NAME, BraviraFaceDetection.Cdecl.class);
        }
    }

    /**
     * Uninitialization of this SDK.
     */
    @Override
    public void dispose() {
        // Resets the flag before uninitializing, so a later initialize call runs FD2Initialize
        // again.
        synchronized (FaceDetectionSDK.class) {
            if (bIsInitialized) {
                bIsInitialized = false;
                nativeLib.FD2Uninitialize();
                // Cleared so the next getNativeLib call loads the library anew.
                nativeLib = null;
            }
        }
    }

    /**
     * Android Context
     *
     * @param context
     */
    public static void setContext(final Object context) throws BraviraException {
        Base.generateException(null, getNativeLib().FD2SetContext(context));
    }

    /**
     * Necessary Android for activate SDK with the license file
     *
     * @param pLicense input of license
     * @throws BraviraException
     */
    public static void setLicense(final String pLicense, final Object context) throws BraviraException {
        // The size passed is the Java string length in chars. A null pLicense throws
        // NullPointerException before the native call.
        Base.generateException(null, getNativeLib().FD2SetLicense(pLicense, new SizeT(pLicense.length()), context));
    }

    public static void setLicense(final String pLicense) throws BraviraException {
        // Passes a null context.
        setLicense(pLicense, null);
    }
}
