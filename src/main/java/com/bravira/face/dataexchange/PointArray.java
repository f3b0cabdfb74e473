package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.bravira.wrapper.common.jna.SizeT;
import com.bravira.wrapper.common.jna.SizeTByReference;
import com.sun.jna.Memory;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;

public class PointArray extends Base
{
	/**
	 * This initializer runs before the constructor body. The list therefore already exists when
	 * PointArray(int) calls resize, which calls getStructs and clears it; without it that call
	 * throws NullPointerException.
	 */
	private ArrayList<PointStruct> _internalStructList = new ArrayList<PointStruct>();


	public PointArray() throws BraviraFaceSdkException
	{
		super();

		_internalStructList = new ArrayList<PointStruct>();
	}

	public PointArray(int length) throws BraviraFaceSdkException
	{
		super();

		// The native resize runs first, and the list it fills is then replaced below.
		resize(length);

		// The Java list ends up with length zeroed points, whatever the native array holds. A
		// negative length throws IllegalArgumentException here, after the native call.
		_internalStructList = new ArrayList<PointStruct>(length);

		for (int i = 0; i < length; i++)
		{
			_internalStructList.add(new PointStruct());
		}
	}


	/**
	 * This method will be called to create the native handle and must be overridden by derived classes.
	 */

	@Override
	protected NativeLong callNativeCreate(PointerByReference handle)
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		return nativeLib.FDECreatePointArray(handle);
	}

	/**
	 * Gets the number of values in the point array.
	 *
	 * \return Number of values.
	 */

	public int getLength()
	{
		return _internalStructList.size();
	}

	/**
	 * Gets a specific point value of the point array.
	 *
	 * @param positionIndex
	 *            Point position.
	 * @return Point value at the specific position
	 * @throws BraviraFaceSdkException
	 */

	public Point getSpecificPoint(int positionIndex) throws BraviraFaceSdkException
	{
		return new Point(_internalStructList.get(positionIndex));
	}

	/**
	 * Sets a specific point value of the point array.
	 *  @param positionIndex
	 *         Point position.
	 * @param newPoint
	 *         New point value
	 * @throws BraviraFaceSdkException
	 */

	public void setSpecificPoint(int positionIndex, Point newPoint) throws BraviraFaceSdkException
	{
		// Pushes the struct values into the point's handle first, so the native array receives
		// current values.
		newPoint.UpdateHandle();

		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();

		NativeLong errorStatus = nativeLib.FDESetSpecificPoint(getHandleValue(), newPoint.getHandleValue(), new SizeT(positionIndex));

		// Set before the status check, so the list takes the new struct even when the native call
		// failed. The struct is stored by reference, so later edits to newPoint show here. An
		// index outside the list throws IndexOutOfBoundsException after the native set.
		_internalStructList.set(positionIndex, newPoint.getStruct());

		if (errorStatus.intValue() != 0)
		{
			generateException(null, errorStatus);
		}
	}

	/**
	 * Resizes a point array.
	 *
	 * @param newSize
	 *            New array size.
	 * @throws BraviraFaceSdkException
	 */

	public void resize(int newSize) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();

		NativeLong errorStatus = nativeLib.FDEResizePointArray(getHandleValue(), newSize);

		if (errorStatus.intValue() != 0)
		{
			generateException(null, errorStatus);
		}
		// Rereads the native array so getLength matches the new size.
		getStructs();
	}

	/**
	 * Clones a point array by copying data of another point array into the
	 * current one.
	 *
	 * @param pPointArrayToClone
	 *            PointArray to clone from
	 * @throws BraviraFaceSdkException
	 */

	public void clone(PointArray pPointArrayToClone) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		generateException(null, nativeLib.FDEClonePointArray(pPointArrayToClone.getHandleValue(), getHandleValue()));
		getStructs();
	}

	/**
	 * Reads the point structs from the native point array into the internal list, replacing its contents.
	 *
	 * @throws BraviraFaceSdkException
	 */

	public void getStructs() throws BraviraFaceSdkException
	{
		_internalStructList.clear();
		SizeTByReference outputStructArraySize = new SizeTByReference(new SizeT(0));

		// First call only queries the required buffer size
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		// A null buffer only queries the size in bytes.
		nativeLib.FDEGetFacePointArray(getHandleValue(), null, outputStructArraySize);
		// A zero or negative size leaves the list empty, with no allocation and no second call.
		if (outputStructArraySize.getValue().longValue() <= 0) return;

		// The byte count is narrowed to int for the allocation.
		Pointer structArrayPtr = new Memory((int)outputStructArraySize.getValue().longValue());

		generateException(null, nativeLib.FDEGetFacePointArray(getHandleValue(), structArrayPtr, outputStructArraySize));


		int structSize = new PointStruct().size();

		// Point structs are 40 bytes, so 120 bytes give 3 points. Leftover bytes are ignored.
		for (int i = 0; i < (outputStructArraySize.getValue().intValue() / structSize); i++)
		{
			PointStruct myStruct = new PointStruct(structArrayPtr.share(i * structSize));
			// Copies the native bytes into the fields; without it they stay 0.
			myStruct.read();

			_internalStructList.add(myStruct);
		}

	}
}
