package com.bravira.face.dataexchange;

/**
 * Color format type of the image.
 */


public enum ImageFormatType
{
	BGR(0),
	BGRA(1),
	RGB(2),
	ARGB(3),
	NV21(4);

	/**
	 * Set explicitly, so inserting a constant never renumbers the existing ones.
	 */
	public final int value;

	ImageFormatType(int value)
	{
		this.value = value;
	}
}
