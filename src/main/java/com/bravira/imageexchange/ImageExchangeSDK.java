/*
 * Enum singleton that loads the native library on first use and initializes it in its constructor,
 * then registers itself with the resource manager; dispose uninitializes once and drops the
 * library reference. A failed initialization is rethrown as RuntimeException, which makes
 * initialization of the enum class itself fail.
 */
package com.bravira.imageexchange;

import com.bravira.wrapper.common.IDisposableSDK;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.util.HashMap;
import java.util.Map;

public enum ImageExchangeSDK implements IDisposableSDK {
	INSTANCE;
	
	private volatile Boolean bIsInitialized;
	private BraviraImageExchange nativeLib;
	
	private ImageExchangeSDK() { 
		try {
			Base.generateException(null, getNativeLib().DIEInitialize("")); 
			bIsInitialized = true;
			IResourceManager.INSTANCE.registerDisposableSDK(this);
		} catch (BraviraException e) {
			throw new RuntimeException(e);
		}
	}
	
	BraviraImageExchange getNativeLib(){
		if(null==nativeLib){
			nativeLib=createNativeLib();
		}
		return nativeLib;
	}
	
	private BraviraImageExchange createNativeLib(){
		int osType = Platform.getOSType();
		switch(osType){
		case Platform.WINDOWS:
			return Native.load(
					BraviraImageExchange.JNA_LIBRARY_NAME,BraviraImageExchange.StdCall.class);
		case Platform.ANDROID:
            // The shared C++ runtime is loaded first so it is already in the process before the
            // image library is loaded.
            System.loadLibrary("gnustl_shared");
			System.loadLibrary("dermalogimageexchange");
			Map<String, Object> opts = new HashMap<String, Object>();
			opts.put(Library.OPTION_ALLOW_OBJECTS, true);			
			return Native.load(
					BraviraImageExchange.JNA_LIBRARY_NAME,BraviraImageExchange.Cdecl.class, opts);
		default:
			return Native.load(
					BraviraImageExchange.JNA_LIBRARY_NAME,BraviraImageExchange.Cdecl.class);
		}
	}
	
	public void dispose() {
		// The flag stops a second dispose from uninitializing again; a later getNativeLib call
		// would load the library anew.
		if(bIsInitialized) {
			bIsInitialized = false;
			nativeLib.DIEUninitialize();
			nativeLib = null;
		}
	}
}
