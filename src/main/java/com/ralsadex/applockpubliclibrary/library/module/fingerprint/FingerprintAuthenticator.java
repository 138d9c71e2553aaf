/*
 * Wraps one FingerprintManager scan, turning the framework callbacks into FingerprintCallback
 * calls posted to the main looper. startAuthentication begins a scan with a fresh
 * CancellationSignal only when hardware and enrolled fingerprints exist, and stopAuthentication
 * cancels it and sets a flag that suppresses the error the cancel produces. Failed reads are
 * counted against maxAttempts, which the constructor sets to Integer.MAX_VALUE, so the remaining
 * count it reports falls from there.
 */
package com.ralsadex.applockpubliclibrary.library.module.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

@TargetApi(23)
class FingerprintAuthenticator extends
        FingerprintManager.AuthenticationCallback {

    final FingerprintCallback callback;
    private final FingerprintManager fingerprintManager;
    private final Handler handler;
    private CancellationSignal cancellationSignal;

    private int maxAttempts;
    private int failedAttempts;
    private boolean cancelled;

    private boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    FingerprintAuthenticator(FingerprintManager fingerprintManager,
                             FingerprintCallback callback) {
        maxAttempts = Integer.MAX_VALUE;
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.maxAttempts = Integer.MAX_VALUE;
    }

    public void startAuthentication(FingerprintManager.CryptoObject cryptoObject) {
        if (isFingerprintAvailable()) {
            // A fresh signal is needed on each start because a cancelled one cannot be reused;
            // clearing cancelled lets errors from this scan be reported.
            cancellationSignal = new CancellationSignal();
            cancelled = false;
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                    this, handler);
        }
    }

    public void stopAuthentication() {
        if (cancellationSignal != null) {
            this.cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // Errors that follow stopAuthentication are dropped; of the rest only a lockout is
        // forwarded, with -100 as its availableCount marker.
        if (!this.cancelled) {
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                postMessage(errString, -100);
            }
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        // Help hints are passed through onError with the full maxAttempts as the count.
        postMessage(helpString, this.maxAttempts);
    }

    @Override
    public void onAuthenticationFailed() {
        // Example: after 3 failed reads the reported count is Integer.MAX_VALUE - 3.
        this.failedAttempts += 1;
        postMessage("verify failed", this.maxAttempts - this.failedAttempts);

        // With maxAttempts at Integer.MAX_VALUE this is reached only after that many failures;
        // then the scan is cancelled and the counter starts again at 0.
        if (isMaxFailuresReached()) {
            stopAuthentication();
            this.failedAttempts = 0;
        }
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {

        postSuccess();
    }

    private boolean isMaxFailuresReached() {
        return this.failedAttempts >= this.maxAttempts;
    }

    /**
     * A zero delay still defers the callback to a later turn of the main looper instead of calling
     * it inline.
     */
    private void postMessage(final CharSequence msg, final int availableCount) {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg, availableCount);
            }
        }, 0L);
    }

    private void postSuccess() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }, 0L);
    }
}
