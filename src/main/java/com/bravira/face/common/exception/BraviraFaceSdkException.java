package com.bravira.face.common.exception;

/**
 * Exception for the BRAVIRA FaceSDK
 */
public class BraviraFaceSdkException extends Exception {
	private static final long serialVersionUID = -8736833872968052702L;

	private int error;

	/**
	 * Creates the exception with an unique error code and the message
	 * 
	 * @param error
	 * @param msg
	 */
	public BraviraFaceSdkException(int error, String msg) {
		// The message starts with the code. For example, error -43 with message "bad" gives
		// "-43:bad".
		super(error + ":" + msg);
		this.error = error;
	}

	/**
	 * Retrieves the unique error code
	 * 
	 * @return error code
	 */
	public int getError() {
		// Returns the code exactly as passed to the constructor, for comparison with the
		// ErrorCodes constants.
		return error;
	}
}
