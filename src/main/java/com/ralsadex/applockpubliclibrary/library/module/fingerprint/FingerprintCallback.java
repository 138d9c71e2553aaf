package com.ralsadex.applockpubliclibrary.library.module.fingerprint;

/**
 * Result of a fingerprint check, delivered on the main thread.
 */
public interface FingerprintCallback {

    /**
     * Called when the fingerprint is accepted, on the main thread.
     */
    void onSuccess();

    /**
     * availableCount is the number of tries left, or -100 when the sensor is locked out.
     */
    void onError(CharSequence error, int availableCount);
}
