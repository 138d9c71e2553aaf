/*
 * Shows a layout and, while started on API 23+ with the keyguard unlocked, runs a
 * FingerprintHelper scan whose outcome it rebroadcasts within its own package as
 * "finger_check_success" or "finger_check_failed". A success also finishes the activity and
 * removes its task. A receiver registered in onCreate and unregistered in onDestroy lets a
 * "close_finger_print_activity" broadcast finish it from outside. Scanning starts in onStart and
 * stops in onStop, where the helper is dropped so the next onStart builds a fresh one.
 */
package com.ralsadex.applockpubliclibrary.library.module.fingerprint;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ralsadex.applockpubliclibrary.library.LayoutIds;

public class FingerprintActivity extends Activity {

    private FingerprintCloseReceiver closeReceiver;
    private FingerprintHelper fingerprintHelper;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.demo_layout);
        registerCloseReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Registered in onCreate and released in onDestroy, so the close broadcast is heard even while
     * the activity is stopped.
     */
    private void registerCloseReceiver() {
        closeReceiver = new FingerprintCloseReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_finger_print_activity");
        registerReceiver(closeReceiver, filter);
    }

    /**
     * The null check and reset make a second call a no-op, since unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fingerprint API exists from API 23; below that, or while the keyguard is in
        // restricted input mode, the screen shows only its layout and no scan starts.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!isKeyguardLocked(this)) {
                initFingerprintHelper();
                fingerprintHelper.authenticate(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels the running scan; nulling the field makes initFingerprintHelper build a new
        // helper on the next onStart, because it only creates one when the field is null.
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
            fingerprintHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
    }

    private void initFingerprintHelper() {
        // verify fingerprint
        if (fingerprintHelper == null) {
            fingerprintHelper = FingerprintHelper.create(getApplicationContext(), new FingerprintCallback() {
                @Override
                public void onSuccess() {
                    sendResultBroadcast(true, "", 0);
                    finish();
                }

                @Override
                public void onError(CharSequence error, int availableCount) {
                    // Errors keep the activity open; availableCount is forwarded as the
                    // authenticator gives it, for example -100 for a lockout.
                    sendResultBroadcast(false, error.toString(), availableCount);
                }
            });
        }
    }

    @Override
    public void finish() {
        // finishAndRemoveTask on API 21+ also drops the task from recents; both onSuccess and
        // FingerprintCloseReceiver go through this override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    /**
     * setPackage limits delivery to receivers in this app; on success the message is "" and
     * availableCount is 0.
     */
    final void sendResultBroadcast(boolean success, String err, int availableCount) {
        Intent intent = new Intent(success ? "finger_check_success"
                : "finger_check_failed");
        intent.putExtra("message", err);
        intent.putExtra("availableCount", availableCount);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * True while the lock screen restricts input; onStart uses it to skip scanning.
     */
    public static final boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.inKeyguardRestrictedInputMode();
    }
}
