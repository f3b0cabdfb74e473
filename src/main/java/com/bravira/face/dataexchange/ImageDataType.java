package com.bravira.face.dataexchange;

/**
 * Numeric representation of the image's single color channel
 * When loading a image from a One-dimensional Array
 *
 * @ingroup group_api_fde_enums
 */


public enum ImageDataType
{
	IMDATATYPE_UCHAR(0),
	IMDATATYPE_SHORT(1),
	IMDATATYPE_FLOAT(2),
	IMDATATYPE_DOUBLE(3);

	/**
	 * Explicit code rather than ordinal(), so reordering the constants never changes it.
	 */
	public final int value;

	ImageDataType(int value)
	{
		this.value = value;
	}
}
