package com.bravira.face.icaocheck3;

import com.bravira.wrapper.common.IDisposable;
import com.bravira.wrapper.common.IPropertyAccess;
import com.bravira.wrapper.common.IResourceManager;
import com.bravira.wrapper.common.exception.BraviraException;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.bravira.wrapper.common.jna.StringByReference;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.DoubleBuffer;

/**
 * 
 *	Base class for HandleObjects,
 *	provides base functionality for objects created by the native library
 * 
 */
abstract class Base extends PointerType implements IDisposable, IPropertyAccess, AutoCloseable 
{
	/**
	 * A per-instance lock, so that concurrent dispose() or close() calls destroy the native handle
	 * only once.
	 */
	private final Object disposingLock = new Object();
	
	protected abstract NativeLong callNativeCreate(PointerByReference handle);
	
	Base() throws BraviraException
	{
		// Makes sure the SDK is initialized before any handle is created. Initialization failures
		// surface here as BraviraException.
		ICAOCheckSDK.INSTANCE.initialize();
	}
	
	public PointerByReference getHandle()
	{
		// Returns a new reference each call, wrapping the pointer as it is now.
		return new PointerByReference(this.getPointer());
	}
	
	public Pointer getHandleValue()
	{
		return this.getPointer();
	}
	
	/**
	 * 
	 * 
	 *	This function is used for getting the current iCAOCheck library version.
	 * 
	 */
	public String getVersion() throws BraviraException
	{
		return getProperty("Version");
	}
		
	/**
	 * 
	 * 
	 * 	This function is used for getting a selected property.
	 * 
	 */
	public String getProperty(final String pProperty) throws BraviraException
	{
		StringByReference szProperty = new StringByReference();
		final SizeTByReference nSize = new SizeTByReference();
		
		NativeLong nErr = ICAOCheckSDK.getNativeLib().FIC3GetPropertyA(getPointer(), pProperty, szProperty, nSize);
		// -21: buffer too small, retry with the size reported by the library
		if(nErr.intValue() == -21)
		{
			// Allocates the buffer with the size the library wrote into nSize. Any other error
			// code goes straight to generateException.
			szProperty = new StringByReference(nSize.getValue().intValue());
			nErr = ICAOCheckSDK.getNativeLib().FIC3GetPropertyA(getPointer(), pProperty, szProperty, nSize);
		}
		generateException(null, nErr);
			
		return szProperty.getValue();
	}
	
	/**
	 * 
	 * 
	 * 	This function is used for setting a selected property.
	 * 
	 */
	public void setProperty(final String pProperty, final String pValue) throws BraviraException
	{
		generateException(null, ICAOCheckSDK.getNativeLib().FIC3SetPropertyA(getPointer(), pProperty, pValue));
	}

	/**
	 * 
	 * 
	 * 	This function is used for getting a selected property. 
	 * 
	 */
	public double getPropertyDouble(final String pProperty) throws BraviraException
	{
		DoubleBuffer buffer = DoubleBuffer.allocate(1);
		generateException(null, ICAOCheckSDK.getNativeLib().FIC3GetPropertyDoubleA(getPointer(), pProperty, buffer));
		return buffer.get(0);
	}

	/**
	 * 
	 * 
	 * 	This function is used for setting a selected property.
	 * 
	 */
	public void setProperty(final String pProperty, final double nValue) throws BraviraException
	{
		generateException(null, ICAOCheckSDK.getNativeLib().FIC3SetPropertyDoubleA(getPointer(), pProperty, nValue));
	}

	/**
	 * 
	 * 
	 * 	This function is used for getting a selected property.
	 * 
	 */
	public long getPropertyLong(final String pProperty) throws BraviraException
	{
		NativeLongByReference nValue = new NativeLongByReference();
		generateException(null, ICAOCheckSDK.getNativeLib().FIC3GetPropertyLongA(getPointer(), pProperty, nValue));
		// The width of NativeLong depends on the platform, and its value is widened to long here.
		return nValue.getValue().longValue();
	}

	/**
	 * 
	 * 
	 * 	This function is used for setting a selected property.
	 * 
	 */
	public void setProperty(final String pProperty, final long nLongValue) throws BraviraException
	{
		// JNA rejects values that do not fit the native long width with IllegalArgumentException.
		final NativeLong nValue = new NativeLong(nLongValue);

		generateException(null, ICAOCheckSDK.getNativeLib().FIC3SetPropertyLongA(getPointer(), pProperty, nValue));
	}
	
	@Override
	public void dispose()
	{
		synchronized (disposingLock)
		{
			// The pointer is cleared after the first dispose, so later calls do nothing.
			if(this.getPointer() != Pointer.NULL)
			{
				try 
				{
					generateException(null, ICAOCheckSDK.getNativeLib().FIC3DestroyHandle(getHandle()));
					// Reached only if the native destroy succeeded.
					IResourceManager.INSTANCE.unregisterDisposable(this);
				}
				catch (BraviraException e)
				{
					e.printStackTrace();
				}
				finally 
				{
					// Cleared even when destroy fails, so a handle is never destroyed twice.
					this.setPointer(Pointer.NULL);
				}					
			}	
		}
	}
	
	@Override
    public void close()
    {
		dispose();
    }
	
	
	/**
	 * Does nothing for error code 0. Otherwise it disposes handleToDispose, looks up the
	 * description, and always throws. If either step fails, the description becomes "unknown".
	 */
	static void generateException(final IDisposable handleToDispose, final NativeLong error) throws BraviraException
	{
		if(error.intValue() != 0)
		{
			String description;
			
			try
			{
				if(handleToDispose != null)
				{
					handleToDispose.dispose();
				}
				
				description = ICAOCheckSDK.getNativeLib().FIC3GetErrorDescriptionA(error);
			}
			catch (Exception e) 
			{	
				description = "unknown";
				e.printStackTrace();
			}
			
			throw new BraviraException(error.intValue(), description);
		}
	}	
}
