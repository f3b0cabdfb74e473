package com.bravira.wrapper.common;

/**
 * Selects the platform used for inference.
 *
 * <p>Use {@link #BEST} to let the library choose the platform automatically.
 *
 */
public enum InferencePlatform {

	/** Automatically selects the best available platform. */
	BEST(0),
	/** Forces inference to run on the CPU. */
	CPU(1),
	/** Forces inference to run on a GPU. */
	GPU(2),
	/** Forces inference to run via TensorFlow Lite. */
	TFLITE(3),
;

	/**
	 * Integer exchanged with native code; byValue maps it back, so each constant needs a distinct
	 * value.
	 */
	final public int value;

	private InferencePlatform(int value) {
		this.value = value;
	}

	/**
	 * Returns the {@code InferencePlatform} constant whose {@link #value} matches
	 * the given integer, or {@code null} if no match is found.
	 *
	 * @param value the integer value as read from native code
	 * @return matching enum constant, or {@code null}
	 */
	public static InferencePlatform byValue(int value) {
		for(final InferencePlatform currentValue : InferencePlatform.values()) {
			if(value == currentValue.value) {
				return currentValue;
			}
		}
		// Unknown native values return null instead of throwing, so callers must check the result.
		return null;
	}
}
