package com.bravira.wrapper.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application-scope singleton that tracks registered {@link IDisposable} and
 * {@link IDisposableSDK} instances and disposes them on JVM shutdown.
 *
 * <p>{@link #INSTANCE} is the sole access point.
 *
 * <h2>Registration lifecycle</h2>
 * <ol>
 *   <li>When a disposable object is created,
 *       {@link #registerDisposable(IDisposable)} is called.</li>
 *   <li>When the object is disposed explicitly,
 *       {@link #unregisterDisposable(IDisposable)} removes it so the shutdown
 *       hook does not try to free an already-freed handle.</li>
 *   <li>If the object is never disposed, {@link #disposeAll()} (triggered by the
 *       JVM shutdown hook) calls {@link IDisposable#dispose()} on it.</li>
 * </ol>
 *
 */
public enum IResourceManager {
    INSTANCE;

	/**
	 * Copy-on-write lists let handles register from any thread while disposeAll iterates over a
	 * snapshot.
	 */
	private final List<IDisposable> handleList = new CopyOnWriteArrayList<>();
	private final List<IDisposableSDK> sdkList = new CopyOnWriteArrayList<>();
	private volatile boolean isShuttingDown; // Flag, damit dispose()-Aufrufe während disposeAll() die Liste nicht verändern

    IResourceManager() {
    	// Shutdown-Hook zur Sicherstellung der Freigabe (App kann mal eines vergessen haben freizugeben...)
		Runtime.getRuntime().addShutdownHook(new Thread(this::disposeAll));
    }

    /**
     * Adds {@code handle} to the tracking list.
     * No-op if {@code handle} is {@code null}.
     *
     * @param handle the native resource to track; may be {@code null}
     */
    public void registerDisposable(IDisposable handle) {
    	if (handle != null) {
    		handleList.add(handle);
    	}
    }

    /**
     * Removes {@code handle} from the tracking list.
     * No-op if already shutting down or if {@code handle} is {@code null}.
     *
     * @param handle the handle to remove; may be {@code null}
     */
    public void unregisterDisposable(IDisposable handle) {
        if (!isShuttingDown && handle != null) {
            handleList.remove(handle);
        }
    }

    /**
     * Adds {@code sdk} to the SDK-level tracking list.
     * No-op if {@code sdk} is {@code null}.
     *
     * @param sdk the SDK object to track; may be {@code null}
     */
    public void registerDisposableSDK(IDisposableSDK sdk) {
    	if (sdk != null) {
    		sdkList.add(sdk);
    	}
    }

    /**
     * Disposes all registered handles and SDK objects, then clears the tracking
     * lists. Called automatically by the JVM shutdown hook.
     */
    public void disposeAll() {
		// Set first, so the unregisterDisposable call inside each handle's dispose() leaves the
		// list unchanged during the loops.
		isShuttingDown = true;

		// All handles go before the SDK objects, so every DIEDestroyHandle comes before
		// DIEUninitialize. An unchecked exception from one dispose() ends this method.
		for (final IDisposable handle : handleList) {
			if (handle != null) {
				handle.dispose();
			}
		}

		for (final IDisposableSDK sdk : sdkList) {
			if (sdk != null) {
				sdk.dispose();
			}
		}

		// isShuttingDown stays true, so later unregister calls do nothing while register still
		// adds.
		handleList.clear();
		sdkList.clear();
	}
}
