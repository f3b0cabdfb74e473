/*
 * Holds the single shared native library binding and runs the library's global initialization
 * once. Base's constructor calls initialize, so creating the first handle object initializes the
 * library, and the SDK registers itself with IResourceManager. dispose uninitializes the library
 * and drops the binding, so a later getNativeLib loads it again.
 */
package com.bravira.face.icaocheck3;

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

public enum  ICAOCheckSDK implements IDisposableSDK 
{
	INSTANCE;	
	
	/**
	 * volatile lets the unsynchronized first check in initialize see the write made inside the
	 * synchronized block.
	 */
	private volatile boolean bIsInitialized;
	
	private static BraviraICAOCheck2 nativeLib;
	
	/**
	 * The binding loads as soon as the enum is first touched.
	 */
	private ICAOCheckSDK() 
	{
		getNativeLib();
	}		
	
	public void initialize() throws BraviraException
	{
		if(!bIsInitialized) 
		{
			synchronized (ICAOCheckSDK.class) 
			{
				if(!bIsInitialized) 
				{
					// A nonzero status throws before the flag is set, so the next call tries
					// again.
					Base.generateException(null, getNativeLib().FIC3Initialize(""));
					IResourceManager.INSTANCE.registerDisposableSDK(this);
					bIsInitialized = true;
				}
			}
		}		
	}	
	
	/**
	 * This lazy creation is not synchronized.
	 */
	static BraviraICAOCheck2 getNativeLib()
	{
		if(null == nativeLib)
		{
			nativeLib = createNativeLib();
		}
		
		return nativeLib;
	}
	
	/**
	 * UnsatisfiedLinkError is swallowed here. For required libraries, the direct
	 * System.loadLibrary calls let it propagate.
	 */
	private static void loadLibraryOptional(String libName)
	{
		try
		{
			System.loadLibrary(libName);
		}
		catch (UnsatisfiedLinkError exp)
		{
			// optional library, a missing one is ignored
		}
	}
	
	private static BraviraICAOCheck2 createNativeLib() 
	{
		BraviraICAOCheck2 nativeLib;
		
		int osType = Platform.getOSType();
		switch (osType) 
		{
		
			case Platform.WINDOWS: 
				
				nativeLib = Native.load(BraviraICAOCheck2.JNA_LIBRARY_NAME, BraviraICAOCheck2.StdCall.class);
				
				break;
				
			case Platform.ANDROID: 
				
				loadLibraryOptional("gnustl_shared");
				System.loadLibrary(BraviraICAOCheck2.JNA_IMAGEEXCHANGE_LIBRARY_NAME);   
				loadLibraryOptional(BraviraICAOCheck2.JNA_CONFIGURATION_LIBRARY_NAME);
				loadLibraryOptional("dermaloginferencepluginortcpu");
				System.loadLibrary(BraviraICAOCheck2.JNA_DETECTION_LIBRARY_NAME);
				System.loadLibrary(BraviraICAOCheck2.JNA_LIBRARY_NAME);
				
				Map<String, Object> opts = new HashMap<String, Object>();
				// Needed because FIC3SetContext and FIC3SetLicense take Object parameters.
				opts.put(Library.OPTION_ALLOW_OBJECTS, true);
				nativeLib = Native.load(BraviraICAOCheck2.JNA_LIBRARY_NAME, BraviraICAOCheck2.Cdecl.class, opts);
				
				break;
				
			default:
				
				nativeLib = Native.load(BraviraICAOCheck2.JNA_LIBRARY_NAME, BraviraICAOCheck2.Cdecl.class);
			
				break;
		}
		
		return nativeLib;
	}	
			
	@Override
	public void dispose()
	{
		if(bIsInitialized) 
		{
			bIsInitialized = false;
			
			nativeLib.FIC3Uninitialize();
			// With the binding set to null, the next getNativeLib loads the library again.
			nativeLib = null;
		}
	}
		
	
	public static void setContext(final Object pContext) throws BraviraException
	{
		final NativeLong errorStatus = getNativeLib().FIC3SetContext(pContext);

		if (errorStatus.intValue() != 0)
		{
			// Same conversion as Base.generateException, but without the fallback that catches
			// exceptions.
			throw new BraviraException(errorStatus.intValue(), ICAOCheckSDK.nativeLib.FIC3GetErrorDescriptionA(errorStatus));
 		}		
	}
	
	
	public static void setLicense(final String pLicense, final Object pContext) throws BraviraException
	{
		// The length passed is pLicense.length(), a count of Java chars.
		Base.generateException(null, getNativeLib().FIC3SetLicense(pLicense, new SizeT((long)pLicense.length()), pContext));
	}
	
	public static void setLicense(final String pLicense) throws BraviraException
	{
		setLicense(pLicense, null);
	}

}
