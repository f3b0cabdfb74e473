/*
 * Single instance that loads the native tracking library, choosing the calling convention by
 * operating system. Its constructor initializes the library with an empty configuration string and
 * registers it for shared cleanup. The static isStdCall flag is set as a side effect of loading
 * and tells callers which callback variant to build. dispose uninitializes once and drops the
 * library reference, while the context and license setters forward to native calls.
 */
package com.bravira.face.tracking2;

import com.bravira.face.detection2.FaceDetectionSDK;
import com.bravira.wrapper.common.IDisposableSDK;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.jna.SizeT;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum FaceTrackingSDK.
 */
public enum FaceTrackingSDK implements IDisposableSDK {

	/**
	 * The first access to this constant runs the constructor, which loads and initializes the
	 * native library.
	 */
	INSTANCE;
	
	
	 /** The b is initialized. */
 	private volatile Boolean bIsInitialized;
    
	/** The native lib. */
	private BraviraFaceTracking nativeLib;
	
	/** The is std call. */
	private static boolean isStdCall;
	
	FaceTrackingSDK()	
	{
		try {
			// The library is loaded lazily here, inside the enum's own construction.
			Base.generateException(null, getNativeLib().FT2Initialize(""));

			bIsInitialized = true;

			// Registration happens only after initialize succeeds.
			IResourceManager.INSTANCE.registerDisposableSDK(this);


		} catch (BraviraException e) {
			// Wrapping in RuntimeException lets the checked exception leave the enum constructor;
			// the first access to INSTANCE then fails with an initializer error.
			throw new RuntimeException(e);
		}


	}
	
 
	/**
	 * Gets the native library.
	 *
	 * @return the native library
	 */
	BraviraFaceTracking getNativeLib() {
		
		// The library is loaded on the first call, and again after dispose has nulled the field.
		if(null == nativeLib)
			nativeLib = createNativeLib();
		
		return nativeLib;
		
	}
	
	/**
	 * Load library optional.
	 *
	 * @param libName the lib name
	 */
	private void loadLibraryOptional(String libName){
		try {
			// A missing optional library is ignored; the plain System.loadLibrary calls below
			// still throw UnsatisfiedLinkError.
			System.loadLibrary(libName);
		} catch (UnsatisfiedLinkError e) {
			// no error
		}
		

	}
	
	
	/**
	 * Gets the checks if is std call.
	 *
	 * @return the checks if is std call
	 */
	public static boolean getIsStdCall() {
		return isStdCall;
	}


	
	/**
	 * Creates the native lib.
	 *
	 * @return the native library
	 */
	private BraviraFaceTracking createNativeLib(){
		
        int nOSType = Platform.getOSType();
   		
   		// Reset before the switch so only the Windows branch leaves it true.
   		isStdCall  = false;

 
        switch (nOSType) {
        case Platform.ANDROID:
        	
        	loadLibraryOptional("gnustl_shared");
        	
        	// These libraries are loaded in order, so they are already in the process when JNA
        	// opens the main library.
        	System.loadLibrary(BraviraFaceTracking.JNA_IMAGEEXCHANGE_LIBRARY_NAME);
          	loadLibraryOptional(BraviraFaceTracking.JNA_CONFIGURATION_LIBRARY_NAME);
        	
        	System.loadLibrary("dermaloginferencepluginortcpu");
        	System.loadLibrary(BraviraFaceTracking.JNA_LIBRARY_NAME);
        	
        	 
        	Map<String, Object> options = new HashMap<String, Object>();
        	// Lets Object parameters, as in FT2SetContext and FT2SetLicense, be passed through on
        	// this branch.
        	options.put(Library.OPTION_ALLOW_OBJECTS, true);

        return Native.load(BraviraFaceTracking.JNA_LIBRARY_NAME, BraviraFaceTracking.Cdecl.class, options);
        
        case Platform.WINDOWS:
        	isStdCall = true;
    		
        	return  Native.load(BraviraFaceTracking.JNA_LIBRARY_NAME, BraviraFaceTracking.StdCall.class);
        
        default: 
        	
        	return  Native.load(BraviraFaceTracking.JNA_LIBRARY_NAME, BraviraFaceTracking.Cdecl.class);
        }
    	
    }

	
	 
	
	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IDisposable#dispose()
	 */
	@Override
	public void dispose() {
		
		// After the first call the flag is false, so repeat calls skip uninitialize.
		if(bIsInitialized)
		{
		 
				bIsInitialized = false;
				
				nativeLib.FT2Uninitialize();
				
				nativeLib = null;
		}
			
	}


	public void setContext(Object context) throws BraviraException {

		NativeLong status = getNativeLib().FT2SetContext(context);

		// Checks the status inline, with the same effect as generateException with no disposable.
		if(status.intValue()!=0) {

			throw new BraviraException(status.intValue(), getNativeLib().FT2GetErrorDescriptionA(status));
		}
	}

	public void setLicense(String p, Object context) throws BraviraException {

		if (Platform.getOSType() == Platform.ANDROID) {

			// on Android the face detection SDK gets the license as well
			FaceDetectionSDK.setLicense(p,context);
		}

		// The size passed is p.length(), the count of Java chars; a null p throws
		// NullPointerException here.
		Base.generateException(null, getNativeLib().FT2SetLicense(p, new SizeT(p.length()), context));
	}


	public void setLicense(String p) throws BraviraException {

		// Convenience overload that passes a null context.
		setLicense(p,null);
	}

	 
	 
	
	
	
}
