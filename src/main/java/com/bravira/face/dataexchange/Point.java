package com.bravira.face.dataexchange;

import com.bravira.face.common.exception.BraviraFaceSdkException;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.PointerByReference;

/**
 * Values live in a Java-side struct. Setters change only the struct until UpdateHandle writes it
 * to the native handle.
 */
public class Point extends Base
{

	/**
	 * variable containing Point
	 */

	private PointStruct struct;

	public Point() throws BraviraFaceSdkException
	{
		super();

		struct = new PointStruct();
	}

	/**
	 * Keeps the given struct by reference, so points from PointArray.getSpecificPoint edit the
	 * list's entry.
	 */
	public Point(PointStruct point_definition) throws BraviraFaceSdkException
	{
		super();

		struct = point_definition;
	}

	/**
	 * z, score and occlusion keep their default 0.0.
	 */
	public Point(double x, double y) throws BraviraFaceSdkException
	{
		super();

		struct = new PointStruct();

		struct.x = x;
		struct.y = y;
	}


	/**
	 * This method will be called to create the native handle and must be overridden by derived classes.
	 */

	@Override
	protected NativeLong callNativeCreate(PointerByReference handle)
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		return nativeLib.FDECreatePoint(handle);
	}

	/**
	 * Returns the x component of the point.
	 * @return  x
	 * @throws BraviraFaceSdkException
	 */

		public double getX() throws BraviraFaceSdkException
	{
		return struct.x;
	}

	/**
	 * Sets the x component of the point.
	 * @param x Position of the point
	 */

	public void setX(double x)
	{
		struct.x = x;
	}

	/**
	 * Returns the y component of the point.
	 * @return Point's Y component
	 */

	public double getY()
	{
		return struct.y;
	}

	/**
	 * Sets the y component of the point.
	 * @param y Position of the point
	 */

	public void setY(double y)
	{
		struct.y = y;
	}

	/**
	 * Gets the score of a point which is used to determine reliability of a
	 * point.
	 *
	 * @return Point's Score.
	 */

	public double getScore()
	{
		return struct.score;
	}

	/**
	 * Sets the score of a point which is used to determine reliability of a
	 * point.
	 *
	 * @param score
	 *            Point's score
	 */

	public void setScore(double score)
	{
		struct.score = score;
	}

	/**
	 * Gets the score of a point which is used to whether a point is occlude or
	 * not.
	 *
	 * @return Point's Occlusionness.
	 */

	public double getOcclusion()
	{
		return struct.occlusion;
	}

	/**
	 * Sets the score of a point which is used to whether a point is occlude or
	 * not.
	 *
	 * @param occlusion
	 *            Point's Occlusion
	 */

	public void setOcclusion(double occlusion)
	{
		struct.occlusion = occlusion;
	}


	/**
	 * Gets the struct defined by the point.
	 *
	 * @return PointStruct
	 */

	public PointStruct getStruct()
	{
    	// Returns the live struct, so changes to it change this point.
    	return struct;
	}


	/**
	 * Clones a point by copying data of another point into. FDE::Point
	 *
	 * @param pPointToClone
	 *            Point to clone from
	 * @throws BraviraFaceSdkException
	 */

	public void clone(Point pPointToClone) throws BraviraFaceSdkException
	{
		BraviraFaceDataExchange nativeLib = FaceDataExchangeSDK.getNativeLib();
		generateException(null, nativeLib.FDEClonePoint(pPointToClone.getHandleValue(), getHandleValue()));
		// Runs only if the native clone did not throw, so a failure leaves the struct as it was.
		struct = copyStruct(pPointToClone.struct, new PointStruct());
	}


	/**
	 * Writes the struct values to the native handle of the point.
	 *
	 * @throws BraviraFaceSdkException
	 */

	public void UpdateHandle() throws BraviraFaceSdkException
	{
		// z is written too, though this class changes it only through the struct.
		setProperty(PropertyConstants.FDE_PR_POINT_X, struct.x);
		setProperty(PropertyConstants.FDE_PR_POINT_Y, struct.y);
		setProperty(PropertyConstants.FDE_PR_POINT_Z, struct.z);
		setProperty(PropertyConstants.FDE_PR_POINT_SCORE, struct.score);
		setProperty(PropertyConstants.FDE_PR_POINT_OCCLUSION, struct.occlusion);
	}
}
