package com.bravira.imageexchange;

public enum ImageOrientation {
	/**
	 * Zero is reserved for an unknown orientation.
	 */
	IMORIGIN_UNKNOWN(0),
	IMORIGIN_TL(1), // positive Y = down, positive X = right
	IMORIGIN_TR(2), // positive Y = down, positive X = left
	IMORIGIN_BR(3), // positive Y = up, positive X = left
	IMORIGIN_BL(4), // positive Y = up, positive X = right
	/**
	 * From here on the axes are swapped: X runs vertically and Y horizontally.
	 */
	IMORIGIN_LT(5), // positive X = down, positive Y = right
	IMORIGIN_RT(6), // positive X = down, positive Y = left
	IMORIGIN_RB(7), // positive X = up, positive Y = left
	IMORIGIN_LB(8); // positive X = up, positive Y = right
	
	public final int value;
	ImageOrientation(int value){
		this.value = value;
	}
}
