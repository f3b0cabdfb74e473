/*
 * Pairs four platform constants with fixed int codes 0 to 3; byValue scans them and returns null
 * for any other code, such as 7.
 */
package com.bravira.face.common;

public enum InferencePlatform {
	BEST(0), CPU(1), GPU(2), TFLITE(3);

	public final int value;

	private InferencePlatform(int value) {
		this.value = value;
	}

	public static InferencePlatform byValue(int value) {
		for (InferencePlatform currentValue : InferencePlatform.values()) {
			if (value == currentValue.value) {
				return currentValue;
			}
		}
		return null;
	}

}
