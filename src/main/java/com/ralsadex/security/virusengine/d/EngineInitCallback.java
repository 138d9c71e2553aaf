package com.ralsadex.security.virusengine.d;

/**
 * Engine initialization callback.
 */
public interface EngineInitCallback {
    /** initialized */
    void onInitialized();

    /** initialization failed */
    void onInitFailed();
}
