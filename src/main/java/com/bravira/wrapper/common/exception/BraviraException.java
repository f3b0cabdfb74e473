package com.bravira.wrapper.common.exception;

/**
 * Checked exception thrown when a native API function returns a non-success
 * error code.
 *
 * <p>
 * The native error code is available via {@link #getError()}; see
 * {@link ErrorCodes}.
 *
 * <p>
 * The exception message has the format {@code "<code>: <description>"}.
 *
 */
public class BraviraException extends Exception {
	private static final long serialVersionUID = -8736833872968052702L;

	/**
	 * Kept apart from the message so callers can test the code without parsing text.
	 */
	private int error;

	/**
	 * Constructs a {@code BraviraException} with the given error code and
	 * description.
	 *
	 * <p>
	 * The exception message is formatted as {@code "<error>: <msg>"}.
	 * </p>
	 *
	 * @param error the native error code
	 * @param msg   a human-readable description of the error
	 */
	public BraviraException(final int error, final String msg) {
		// For example, error -3 with msg "no licence" gives the message "-3: no licence"; a null
		// msg appears as "null".
		super(error + ": " + msg);
		this.error = error;
	}

	/**
	 * Returns the numeric error code as defined in {@link ErrorCodes}.
	 *
	 * @return the native error code
	 */
	public int getError() {
		return error;
	}
}
