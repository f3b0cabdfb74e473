package com.bravira.face.dataexchange;

/**
 *Image orientation type.
 *
 *Used to specify the origin when correcting the orientation.
 **/
public enum ImageOrientation
{
	/**
	 * Code 0 marks an unknown origin; the eight known origins use 1 to 8.
	 */
	IMORIGIN_UNKNOWN(0),
	IMORIGIN_TL(1),
	IMORIGIN_TR(2),
	IMORIGIN_BR(3),
	IMORIGIN_BL(4),
	IMORIGIN_LT(5),
	IMORIGIN_RT(6),
	IMORIGIN_RB(7),
	IMORIGIN_LB(8);

	public final int value;

	ImageOrientation(int value)
	{
		this.value = value;
	}
}
