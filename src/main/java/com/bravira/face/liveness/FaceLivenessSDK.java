/*
 * Owns the process-wide native library: it loads the binding lazily, choosing stdcall on Windows
 * and cdecl elsewhere, and calls the native initialize once through a lazily created singleton.
 * Every write to the shared static state happens under the FaceLivenessSDK class monitor, since
 * the synchronized static methods and the synchronized blocks lock the same object. Disposing the
 * singleton uninitializes the library and clears both the instance and the binding, so the next
 * getInstance loads and initializes again. Base objects fetch the singleton before creating
 * handles, while the static license and context setters go straight to the binding.
 */
package com.bravira.face.liveness;

import com.bravira.face.common.IDisposable;
import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

public class FaceLivenessSDK implements IDisposable {

        private static Boolean bIsInitialized = false;
        private static FaceLivenessSDK singletonInstance;
        private static BraviraFaceLiveness nativeLib;
        private static boolean isStdCall;

        public static synchronized FaceLivenessSDK getInstance() throws BraviraFaceSdkException {
                if (null == FaceLivenessSDK.singletonInstance) {
                        FaceLivenessSDK.singletonInstance = new FaceLivenessSDK();
                }
                return FaceLivenessSDK.singletonInstance;
        }

        static synchronized BraviraFaceLiveness getNativeLib() {
                if (null == FaceLivenessSDK.nativeLib) {
                        FaceLivenessSDK.nativeLib = FaceLivenessSDK.createNativeLib();
                }
                return FaceLivenessSDK.nativeLib;
        }

        private static void loadLibraryOptional(final String libName) {
                try {
                        System.loadLibrary(libName);
                } catch(final UnsatisfiedLinkError e) {
                        // library may be there, may not be there. We dont know at this point...
                }
        }
        
        /**
         * Reflects the convention of the binding loaded last; it reads false until getNativeLib
         * has loaded one.
         */
        public static boolean getIsStdCall() {
        	return isStdCall;
        }

        @SuppressWarnings({ "unchecked", "static-method" })
        private static BraviraFaceLiveness createNativeLib() {
                int osType = Platform.getOSType();
                isStdCall = false;

                switch(osType) {
                	case Platform.WINDOWS:
                	{
                		isStdCall = true;
                		return Native.loadLibrary(BraviraFaceLiveness.JNA_LIBRARY_NAME, BraviraFaceLiveness.StdCall.class);
                	}
                        case Platform.ANDROID:
                        {
                        		// Dependencies are loaded before the main library so its links
                        		// resolve: the ones loaded with plain System.loadLibrary let
                        		// UnsatisfiedLinkError escape, while the optional ones are skipped
                        		// silently or with a printed trace.
                        		FaceLivenessSDK.loadLibraryOptional("gnustl_shared");
                        		System.loadLibrary(BraviraFaceLiveness.JNA_DATAEXCHANGE_LIBRARY_NAME);
                        		FaceLivenessSDK.loadLibraryOptional(BraviraFaceLiveness.JNA_CONFIGURATION_LIBRARY_NAME);
                        		FaceLivenessSDK.loadLibraryOptional("dermaloginferencepluginortcpu");
                        		System.loadLibrary(BraviraFaceLiveness.JNA_DETECTION_LIBRARY_NAME);
                        		try {
                        			// optional libs
                        			System.loadLibrary(BraviraFaceLiveness.JNA_RECOGNITION_LIBRARY_NAME);
                        		} catch(final Throwable t) {
                        			t.printStackTrace();
                        		}
                        		try {
                        			// optional libs
                        			System.loadLibrary(BraviraFaceLiveness.JNA_EXPRESSION_LIBRARY_NAME);
                        		} catch(final Throwable t) {
                        			t.printStackTrace();
                        		}
                        		System.loadLibrary(BraviraFaceLiveness.JNA_LIBRARY_NAME);

                                // The allow-objects option lets FLSetContext pass a Java object
                                // through; the Windows and default branches load without it.
                                final Map<String, Object> opts = new HashMap<String, Object>();
                                opts.put(Library.OPTION_ALLOW_OBJECTS, Boolean.TRUE);
                                return Native.loadLibrary(BraviraFaceLiveness.JNA_LIBRARY_NAME, BraviraFaceLiveness.Cdecl.class, opts);
                        }
                }
                
                // Any OS other than Windows and Android falls through the switch to a plain cdecl
                // load.
                return Native.loadLibrary(BraviraFaceLiveness.JNA_LIBRARY_NAME, BraviraFaceLiveness.Cdecl.class);
        }

        /**
         * If FLInitialize fails, the exception leaves bIsInitialized false and getInstance never
         * stores the instance, so the next getInstance call retries initialization.
         */
        private FaceLivenessSDK() throws BraviraFaceSdkException {
                synchronized (FaceLivenessSDK.class) {
                        if (!FaceLivenessSDK.bIsInitialized) {
                                Base.generateException(null, FaceLivenessSDK.getNativeLib().FLInitialize(""));
                                FaceLivenessSDK.bIsInitialized = true;
                        }
                }
        }

        @Override
        protected void finalize() {
                synchronized (FaceLivenessSDK.class) {
                        // only the current singleton uninitializes: an instance disposed before is left alone
                        if (FaceLivenessSDK.bIsInitialized == true && FaceLivenessSDK.singletonInstance == this) {
                                FaceLivenessSDK.bIsInitialized = false;
                                FaceLivenessSDK.singletonInstance = null;
                                // nativeLib is non-null here because the constructor loaded it
                                // before setting bIsInitialized.
                                FaceLivenessSDK.nativeLib.FLUninitialize();
                                FaceLivenessSDK.nativeLib = null;
                        }
                }
        }

        @Override
        public void dispose() {
                // Uninitializes at once instead of waiting for garbage collection; a second call
                // finds singletonInstance no longer equal to this and does nothing.
                this.finalize();
        }

        public static void setContext(final Object context) throws BraviraFaceSdkException {
                // Same check as Base.generateException, written out inline.
                NativeLong errorStatus = FaceLivenessSDK.getNativeLib().FLSetContext(context);
                if (0 != errorStatus.intValue()) {
                        throw new BraviraFaceSdkException(errorStatus.intValue(), getNativeLib().FLGetErrorDescriptionA(errorStatus));
                }
        }
        
        public static void setLicense(final String pLicense, final Object context) throws BraviraFaceSdkException {
                // The length passed is the Java char count of the license string; a null license
                // throws NullPointerException here before any native call.
                Base.generateException(null, getNativeLib().FLSetLicense(pLicense, new SizeT(pLicense.length()), context));
        }
        /**
         * Forwards a null context.
         */
        public static void setLicense(final String pLicense) throws BraviraFaceSdkException {
        	setLicense(pLicense, null);
        }
}
