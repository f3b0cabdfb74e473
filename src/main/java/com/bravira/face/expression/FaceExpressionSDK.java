package com.bravira.face.expression;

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
 * This is one process-wide SDK object. Native initialisation happens once, on first construction.
 */
public class FaceExpressionSDK implements IDisposable {

    private static BraviraFaceExpression nativeLib;
    /**
     * This is read and written only under the class lock.
     */
    private static Boolean bIsInitialized = false;
    private static FaceExpressionSDK singletonInstance;

    /**
     * Use this Method to create/get an instance of the @see com.bravira.face.expression.FaceExpressionSDK object.
     *
     * @return The same (singleton) instance of a FaceExpressionSDK
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public static synchronized FaceExpressionSDK getInstance() throws BraviraFaceSdkException {
        if (null == singletonInstance) {
            singletonInstance = new FaceExpressionSDK();
        }
        return singletonInstance;
    }

    /**
     * Internal use only: Retrieves the native access layer of this SDK
     *
     * @return The internal native access layer singleton object
     */
    static synchronized BraviraFaceExpression getNativeLib() {
        // The native library is loaded on first use. The synchronized static method means it is
        // loaded once.
        if (null == nativeLib) {
            nativeLib = createNativeLib();
        }
        return nativeLib;
    }

    /**
     * A missing optional library is ignored, while the required ones below throw
     * UnsatisfiedLinkError.
     */
    private static void loadLibraryOptional(String libraryName) {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError ignored) {}
    }

    private static BraviraFaceExpression createNativeLib() {
        int os = Platform.getOSType();
        switch (os) {
            case Platform.WINDOWS:
                return Native.loadLibrary(BraviraFaceExpression.JNA_LIBRARY_NAME, BraviraFaceExpression.StdCall.class);
            case Platform.ANDROID:
                // These are loaded before the main library so its dependencies are already in the
                // process.
                loadLibraryOptional("gnustl_shared");
                System.loadLibrary(BraviraFaceExpression.JNA_DATAEXCHANGE_LIBRARY_NAME);
                loadLibraryOptional("dermaloginferencepluginortcpu");
                System.loadLibrary(BraviraFaceExpression.JNA_LIBRARY_NAME);

                Map<String, Object> opts = new HashMap<String, Object>();
                // This lets Object parameters, such as the context in FXSetContext and
                // FXSetLicense, be passed to native code.
                opts.put(Library.OPTION_ALLOW_OBJECTS, true);

                return Native.loadLibrary(BraviraFaceExpression.JNA_LIBRARY_NAME,BraviraFaceExpression.Cdecl.class, opts);
            default:
                return Native.loadLibrary(BraviraFaceExpression.JNA_LIBRARY_NAME, BraviraFaceExpression.Cdecl.class);
        }
    }

    private FaceExpressionSDK() throws BraviraFaceSdkException {
        synchronized (FaceExpressionSDK.class) {
            if (!bIsInitialized) {
                // The flag is set only after FXInitialize succeeds. If it throws, no singleton is
                // stored and the next getInstance tries again.
                Base.generateException(null, FaceExpressionSDK.getNativeLib().FXInitialize(""));
                bIsInitialized = true;
            }
        }
    }

    @Override
    protected void finalize() {
        synchronized (FaceExpressionSDK.class) {
            // only the current singleton uninitializes: an instance disposed before is left alone
            if (bIsInitialized && singletonInstance == this) {
                bIsInitialized = false;
                singletonInstance = null;
                // Clearing nativeLib means the next getNativeLib reloads the library.
                nativeLib.FXUninitialize();
                nativeLib = null;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // This runs the uninitialisation directly. A later getInstance then creates and
        // initialises a new singleton.
        this.finalize();
    }

    /**
     * Setting the SDK context in {@link #setContext(Object)} is not required.
     * It is supposed to be used in order to bring application context
     * information into the SDK. This function accepts an object that is
     * handed over by the platform.
     *
     * @param context The SDK Context for Android (may be null)
     */
    public static void setContext(Object context) throws BraviraFaceSdkException {
        NativeLong errorStatus = FaceExpressionSDK.getNativeLib().FXSetContext(context);
        // This matches generateException, but without the "unknown" fallback if the description
        // lookup throws.
        if (errorStatus.intValue() != 0)
            throw new BraviraFaceSdkException(errorStatus.intValue(), FaceExpressionSDK.getNativeLib().FXGetErrorDescriptionA(errorStatus));
    }

    /**
     * Setting the SDK license in {@link #setLicense(String, Object)}. This
     * license is needed to use the functions of the SDK.
     *
     * @param license Content of license file
     * @param context The SDK Context for Android.
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public static void setLicense(String license, Object context) throws BraviraFaceSdkException {
        // The length passed is the license string's length in chars.
        Base.generateException(null, FaceExpressionSDK.getNativeLib().FXSetLicense(license, new SizeT(license.length()), context));
    }

    /**
     * Setting the SDK license in {@link #setLicense(String)} with default context for Android
     *
     * @param license Content of license file
     * @throws BraviraFaceSdkException A SDK level exception
     */
    public static void setLicense(String license) throws BraviraFaceSdkException {
        setLicense(license, null);
    }
}
