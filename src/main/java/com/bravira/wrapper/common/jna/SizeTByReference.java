/*
 * Passes a size_t pointer to native code. It fills one pointer-sized slot, writing and reading it
 * as a long when size_t has 8 bytes and as an int otherwise.
 */
package com.bravira.wrapper.common.jna;

import com.sun.jna.Native;
import com.sun.jna.ptr.ByReference;

/**
 * A {@code size_t*} argument, starting at 0.
 */
public class SizeTByReference extends ByReference {
	public SizeTByReference() {
		this(new SizeT(0));
	}

	public SizeTByReference(SizeT value) {
		super(Native.SIZE_T_SIZE);
		if (Native.SIZE_T_SIZE == 8) {
			getPointer().setLong(0, value.longValue());
		} else {
			getPointer().setInt(0, value.intValue());
		}
	}

	public SizeT getValue() {
		return new SizeT(Native.SIZE_T_SIZE == 8 ? getPointer().getLong(0) : getPointer().getInt(0));
	}
}
