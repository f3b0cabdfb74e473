package com.bravira.face.common;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

/**
 * Named SDK properties, with one getter and one setter per value type. For setProperty, an int
 * argument resolves to the long overload, because long is more specific than double. Pass 1.0 to
 * reach the double overload.
 */
public interface IPropertyAccess {
	/**
	 * Get SDK handle
	 * @return faceSDK handle
	 */
	public PointerByReference getHandle();
	
	/**
	 * Gives the handle as a plain Pointer rather than a PointerByReference.
	 */
	public Pointer getHandleValue();
	
	/**
	 * Get property as string
	 * 
	 * @param name
	 * @return Value of Property
	 * @throws BraviraFaceSdkException
	 */
	public String getProperty(String name) throws BraviraFaceSdkException;

	/**
	 * Set property from string
	 * 
	 * @param name
	 * @param value
	 * @throws BraviraFaceSdkException
	 */
	public void setProperty(String name, String value)
			throws BraviraFaceSdkException;

	/**
	 * Get property as double
	 * 
	 * @param name
	 * @return Value of Property
	 * @throws BraviraFaceSdkException
	 */
	public double getPropertyDouble(String name) throws BraviraFaceSdkException;

	/**
	 * Set property from double
	 * 
	 * @param name
	 * @param value
	 * @throws BraviraFaceSdkException
	 */
	public void setProperty(String name, double value)
			throws BraviraFaceSdkException;

	/**
	 * Get property as long
	 * 
	 * @param name
	 * @return Value of Property
	 * @throws BraviraFaceSdkException
	 */
	public long getPropertyLong(String name) throws BraviraFaceSdkException;

	/**
	 * Set property from long
	 * 
	 * @param name
	 * @param value
	 * @throws BraviraFaceSdkException
	 */
	public void setProperty(String name, long value)
			throws BraviraFaceSdkException;
}
