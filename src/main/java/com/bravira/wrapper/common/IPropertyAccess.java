package com.bravira.wrapper.common;

import com.bravira.wrapper.common.exception.BraviraException;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

/**
 * Unified contract for reading and writing named properties of objects backed
 * by a native handle.
 */
public interface IPropertyAccess {

	/**
	 * Returns the {@link PointerByReference} (pointer-to-pointer) holding the native handle.
	 *
	 * @return the {@link PointerByReference} holding the native handle
	 */
	PointerByReference getHandle();

	/**
	 * Returns the raw native pointer value stored in the handle.
	 *
	 * @return the raw native {@link Pointer} value held by the handle
	 */
	Pointer getHandleValue();

	/**
	 * Reads a property as a {@link String}.
	 *
	 * @param name the name of the property to read
	 * @return the property value as a {@link String}
	 * @throws BraviraException if the property cannot be read
	 */
	String getProperty(String name) throws BraviraException;

	/**
	 * Sets a property to a {@link String} value.
	 *
	 * @param name  the name of the property to modify
	 * @param value the new value of the property
	 * @throws BraviraException if the property cannot be set
	 */
	void setProperty(String name, String value) throws BraviraException;

	/**
	 * Reads a property as a {@code double}.
	 *
	 * @param name the name of the property to read
	 * @return the property value as a {@code double}
	 * @throws BraviraException if the property cannot be read
	 */
	double getPropertyDouble(String name) throws BraviraException;

	/**
	 * Sets a property to a {@code double} value.
	 *
	 * @param name  the name of the property to modify
	 * @param value the new value of the property
	 * @throws BraviraException if the property cannot be set
	 */
	void setProperty(String name, double value) throws BraviraException;

	/**
	 * Reads a property as a {@code long}.
	 *
	 * @param name the name of the property to read
	 * @return the property value as a {@code long}
	 * @throws BraviraException if the property cannot be read
	 */
	long getPropertyLong(String name) throws BraviraException;

	/**
	 * Sets a property to a {@code long} value.
	 *
	 * @param name  the name of the property to modify
	 * @param value the new value of the property
	 * @throws BraviraException if the property cannot be set
	 */
	void setProperty(String name, long value) throws BraviraException;
}
