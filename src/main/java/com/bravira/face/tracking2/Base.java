/*
 * Wraps a native tracker handle kept as the JNA pointer value, and routes string, double and long
 * property access through the native library. Every native status passes through
 * generateException, which turns any nonzero code into a BraviraException carrying the library's
 * error text. Subclasses set the pointer after creation. dispose destroys the handle at most once,
 * unregisters it from the resource manager and clears the pointer, and close delegates to it so
 * instances work in try-with-resources.
 */
package com.bravira.face.tracking2;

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
 * The Class Base.
 */
abstract class  Base extends PointerType  implements IDisposable, IPropertyAccess ,AutoCloseable {

	/** The disposing lock. */
	private final Object disposingLock = new Object();

	/**
	 * Call native create.
	 *
	 * @param ref the ref
	 * @return the native long
	 */
	protected abstract NativeLong callNativeCreate(PointerByReference ref) ;

	/**
	 * Gets the handle.
	 *
	 * @return the handle
	 */
	@Override
	public PointerByReference getHandle() {

		// Builds a new holder around the current pointer on each call; the native destroy call
		// receives this holder rather than the raw pointer.
		return new PointerByReference(getPointer());
	}

	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IDisposable#getHandleValue()
	 */
	@Override
	public Pointer getHandleValue() {
		return getPointer();
	}

	/**
	 * Gets the version.
	 *
	 * @return the version
	 * @throws BraviraException the bravira exception
	 */
	public String getVersion() throws BraviraException {
		// Version goes through the string-property path, so it uses the same two-pass buffer
		// sizing.
		return getProperty(PropertyConstants.FT2_PR_VERSION);

	}

	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IPropertyAccess#getProperty(java.lang.String)
	 */
	@Override
	public String getProperty(String propertyID) throws BraviraException {
		// The first native call gets an empty holder, so it can report the required length into
		// len.
		StringByReference val = new StringByReference();

		SizeTByReference len = new SizeTByReference();

		// get the needed buffer size
		NativeLong res = FaceTrackingSDK.INSTANCE.getNativeLib().FT2GetPropertyA(getPointer(), propertyID, val, len);

		// allocate appropiate buffer and get value (-21: buffer too small)
		if (res.intValue() == -21) {
			// The buffer is reallocated to exactly the reported length; if len comes back as 12,
			// the second call gets a 12-unit buffer.
			val = new StringByReference(len.getValue().intValue());

			res = FaceTrackingSDK.INSTANCE.getNativeLib().FT2GetPropertyA(getPointer(), propertyID, val, len);
		}
		// Any nonzero status, including a second -21 after the retry, throws here before the value
		// is read.
		generateException(null, res);
		return val.getValue();
	}

	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IPropertyAccess#setProperty(java.lang.String, java.lang.String)
	 */
	@Override
	public void setProperty(String propertyID, String value) throws BraviraException {

		generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2SetPropertyA(getPointer(), propertyID, value));
	}
	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IPropertyAccess#getPropertyDouble(java.lang.String)
	 */
	@Override
	public double getPropertyDouble(String propertyID) throws BraviraException {


		// The one-slot buffer is the out-parameter the native side writes into; it is read by
		// absolute index 0, so its position does not matter.
		DoubleBuffer val = DoubleBuffer.allocate(1);

		generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2GetPropertyDoubleA(getPointer(), propertyID, val));

		return val.get(0);
	}

	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IPropertyAccess#setProperty(java.lang.String, double)
	 */
	@Override
	public void setProperty(String propertyID, double value) throws BraviraException {
		generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2SetPropertyDoubleA(getPointer(), propertyID, value));
	}
	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IPropertyAccess#getPropertyLong(java.lang.String)
	 */
	@Override
	public long getPropertyLong(String propertyID) throws BraviraException {

		// Out-parameter holding a C long, which is widened to a Java long on return.
		NativeLongByReference val = new NativeLongByReference();

		generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2GetPropertyLongA(getPointer(), propertyID, val));

		return val.getValue().longValue();
	}

	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IPropertyAccess#setProperty(java.lang.String, long)
	 */
	@Override
	public void setProperty(String propertyID, long value) throws BraviraException {

		// The value is converted to the platform's native C long width before it crosses to native
		// code.
		NativeLong nlValue = new NativeLong(value);

		generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2SetPropertyLongA(getPointer(), propertyID, nlValue));
	}




	/* (non-Javadoc)
	 * @see com.bravira.wrapper.common.IDisposable#dispose()
	 */
	@Override
	public void dispose() {


		// The lock makes check, destroy and clear one step, so concurrent dispose or close calls
		// destroy the handle at most once.
		synchronized (disposingLock) {
			// A NULL pointer marks an object that was never created or was already disposed, so
			// repeat calls do nothing.
			if (getPointer() != Pointer.NULL) {
				try {

					generateException(null, FaceTrackingSDK.INSTANCE.getNativeLib().FT2DestroyHandle(getHandle()));

					// Unregistering runs only after destroy reports success; on failure the stack
					// trace is printed and the object stays registered.
					IResourceManager.INSTANCE.unregisterDisposable(this);
				} catch (BraviraException e) {
					e.printStackTrace();
				} finally {
					// The pointer is cleared even when destroy fails, so every later dispose skips
					// the native call.
					setPointer(Pointer.NULL);
				}
			}
		}



	}

	/* (non-Javadoc)
	 * @see java.lang.AutoCloseable#close()
	 */
	@Override
	public void close() {
		dispose();
	}






	/**
	 * Generate exception.
	 *
	 * @param disposable the disposable
	 * @param errorStatus the error status
	 * @throws BraviraException the bravira exception
	 */
	static void generateException(IDisposable disposable, NativeLong errorStatus) throws BraviraException
	{
		String errorDescription;

		// Zero means success and returns silently.
		if(errorStatus.intValue() != 0)
		{
			try {
				// When a disposable is given, it is released before the error text is looked up.
				if (disposable != null)
					disposable.dispose();


				errorDescription = FaceTrackingSDK.INSTANCE.getNativeLib().FT2GetErrorDescriptionA(errorStatus);

			} catch (Exception e) {
				// Any failure during release or lookup falls back to this text, and the original
				// status code is still thrown.
				errorDescription = "unknown";
				e.printStackTrace();
			}
			throw new BraviraException(errorStatus.intValue(), errorDescription);
		}

	}
}
