/*
 * Wraps a native image-exchange handle in a JNA pointer type: the constructor asks the subclass's
 * callNativeCreate to fill a handle reference, stores the result and registers the object with the
 * shared resource manager. Property getters and setters pass the stored pointer to the matching
 * native calls, and each native return code goes through generateException, which turns a nonzero
 * code into a BraviraException carrying the native description. dispose, and close through it,
 * destroys the handle under a lock, unregisters it and clears the pointer so later calls do
 * nothing.
 */
package com.bravira.imageexchange;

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

abstract class Base extends PointerType implements IDisposable, IPropertyAccess, AutoCloseable {

	/**
	 * Serializes dispose so two threads cannot both pass the null check and destroy the same
	 * handle.
	 */
	private final Object disposingLock = new Object();

	Base() throws BraviraException{
		super();
		// The pointer is still null at this point, so this is an empty reference for the native
		// create call to fill.
		PointerByReference hImageRef = getHandle();
		generateException(null, callNativeCreate(hImageRef));
		setPointer(hImageRef.getValue());
		// Only a real handle is registered; a failed create has already thrown above, so nothing
		// is registered in that case.
		if(hImageRef.getValue() != Pointer.NULL){
			IResourceManager.INSTANCE.registerDisposable(this);
		}
	}

	protected abstract NativeLong callNativeCreate(PointerByReference phHandle);

	@Override
	public PointerByReference getHandle(){
		return new PointerByReference(getPointer());
	}

	@Override
	public Pointer getHandleValue(){
		return getPointer();
	}

	public String getVersion() throws BraviraException{
		return getProperty("Version");
	}

	@Override
	public String getProperty(String szParameter) throws BraviraException{
		StringByReference pszParameterValue = new StringByReference();
		SizeTByReference pnParameterValueLength = new SizeTByReference();
		NativeLong nErr = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetPropertyA(getPointer(), szParameter, pszParameterValue, pnParameterValueLength);
		// On -21 the first call has written the needed length, so a buffer of that size is
		// allocated and the call repeated; any other code goes straight to the check below.
		if(nErr.intValue() == -21){
			pszParameterValue = new StringByReference(pnParameterValueLength.getValue().intValue());
			nErr = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetPropertyA(getHandleValue(), szParameter, pszParameterValue,
					pnParameterValueLength);
		}
		generateException(null, nErr);
		return pszParameterValue.getValue();
	}

	@Override
	public void setProperty(String szParameter, String szParameterValue)
			throws BraviraException{
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIESetPropertyA(getHandleValue(), szParameter, szParameterValue);
		generateException(null, nReturn);
	}

	@Override
	public double getPropertyDouble(String szParameter)
			throws BraviraException{
		// A one-slot buffer gives the native call a place to write the result, which is read back
		// from index 0.
		DoubleBuffer pfParameterData = DoubleBuffer.allocate(1);
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetPropertyDoubleA(getHandleValue(), szParameter,
				pfParameterData);
		generateException(null, nReturn);
		double fRet = pfParameterData.get(0);
		return fRet;
	}

	@Override
	public void setProperty(String szParameter, double fParameterValue)
			throws BraviraException{
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIESetPropertyDoubleA(getHandleValue(), szParameter,
				fParameterValue);
		generateException(null, nReturn);
	}

	@Override
	public long getPropertyLong(String szParameter)
			throws BraviraException{
		NativeLongByReference pnParameterData = new NativeLongByReference();
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetPropertyLongA(getHandleValue(), szParameter,
				pnParameterData);
		generateException(null, nReturn);
		long nRet = pnParameterData.getValue().longValue();
		return nRet;
	}

	@Override
	public void setProperty(String szParameter, long nParamaterValue)
			throws BraviraException{
		NativeLong nParam = new NativeLong(nParamaterValue);
		NativeLong nReturn = ImageExchangeSDK.INSTANCE.getNativeLib().DIESetPropertyLongA(getHandleValue(), szParameter,
				nParam);
		generateException(null, nReturn);
	}

	public final void dispose(){
		synchronized(disposingLock){
			if(getPointer() != Pointer.NULL){
				try{
					PointerByReference phHandle = getHandle();
					generateException(null, ImageExchangeSDK.INSTANCE.getNativeLib().DIEDestroyHandle(phHandle));
					IResourceManager.INSTANCE.unregisterDisposable(this);
				} catch(BraviraException e){
					e.printStackTrace();
				} finally{
					// Clearing the pointer in finally means a second dispose skips the native call
					// even when the first destroy failed.
					setPointer(Pointer.NULL);
				}
			}
		}
	}

	/**
	 * Disposes the instance. This is a synonym for {@link #dispose()} which is necessary
	 * because derivatives of this class are themselves derivatives of {@link AutoCloseable}.
	 */
	public void close(){dispose();}

	static void generateException(IDisposable handleToDispose, NativeLong nError) throws BraviraException{
		String szErrorDescription = "unknown";
		// Zero means success and returns without calling into the library; otherwise the given
		// handle is disposed first, then the description is fetched, and if either step throws the
		// message stays "unknown" before the exception is raised.
		if(nError.intValue() != 0){
			try{
				if(handleToDispose != null){
					handleToDispose.dispose();
				}
				szErrorDescription = ImageExchangeSDK.INSTANCE.getNativeLib().DIEGetErrorDescriptionA(nError);
			} catch(Exception e){
				e.printStackTrace();
			}
			throw new BraviraException(nError.intValue(), szErrorDescription);
		}
	}
}
