package com.bravira.wrapper.common;

/**
 * Interface for native resources that must be freed when {@code dispose()} is
 * called.
 *
 * <p>Objects passed to {@link IResourceManager#registerDisposable(IDisposable)}
 * are disposed by a JVM shutdown hook if they are still registered when the JVM
 * exits.
 */
public interface IDisposable {
	/**
	 * Releases the underlying native resource.
	 */
	void dispose();
}
