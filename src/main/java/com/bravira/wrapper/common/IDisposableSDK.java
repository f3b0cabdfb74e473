package com.bravira.wrapper.common;

/**
 * Interface for SDK-level objects that must be disposed when the JVM
 * shuts down.
 *
 * <p>Implementations are registered with {@link IResourceManager} via
 * {@link IResourceManager#registerDisposableSDK(IDisposableSDK)}. The manager
 * iterates all registered instances and calls {@link #dispose()} during shutdown,
 * after all registered {@link IDisposable} handles have been disposed.
 */
public interface IDisposableSDK {
	/**
	 * Disposes this SDK-level object.
	 * Called by {@link IResourceManager#disposeAll()} during JVM shutdown.
	 */
	void dispose();
}
