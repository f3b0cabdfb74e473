package com.bravira.wrapper.common.jna;

import com.sun.jna.Memory;
import com.sun.jna.ptr.ByReference;

/**
 * A writable {@code char*} buffer of a given size, zeroed, read back as a
 * NUL-terminated string.
 */
public class StringByReference extends ByReference {
	public StringByReference() {
		this(1);
	}

	public StringByReference(int size) {
		// At least one byte, zeroed, so getValue always finds a terminator even if the native side
		// writes nothing.
		super(Math.max(size, 1));
		((Memory) getPointer()).clear();
	}

	public String getValue() {
		return getPointer().getString(0);
	}
}
