package com.ralsadex.security.virusengine.d;

/**
 * Engine initialization callback.
 */
public interface f {
    /** initialized */
    void a();

    /** initialization failed */
    void b();
}
