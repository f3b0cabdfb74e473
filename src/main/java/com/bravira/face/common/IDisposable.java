/*
 * Declares one contract: implementers supply a dispose method that takes no arguments and returns
 * nothing.
 */
package com.bravira.face.common;

public interface IDisposable {

	public void dispose();
}
