package com.bravira.wrapper.common.jna;

import com.sun.jna.IntegerType;
import com.sun.jna.Native;

/**
 * The native {@code size_t}: an unsigned integer as wide as a pointer.
 */
public class SizeT extends IntegerType {
	private static final long serialVersionUID = 1L;

	public SizeT() {
		this(0);
	}

	public SizeT(long value) {
		// Width follows Native.SIZE_T_SIZE and the value is unsigned. With a 4-byte size_t, -1
		// reads back as 4294967295.
		super(Native.SIZE_T_SIZE, value, true);
	}
}
