/*
 * Implements closeActivity by finishing the FingerprintActivity it holds; that activity registers
 * it for the "close_finger_print_activity" action.
 */
package com.ralsadex.applockpubliclibrary.library.module.fingerprint;

import com.ralsadex.applockpubliclibrary.library.module.lock.receiver.FingerActivityCloseReceiver;

class FingerprintCloseReceiver extends FingerActivityCloseReceiver {

    final FingerprintActivity activity;

    FingerprintCloseReceiver(FingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeActivity() {
        activity.finish();
    }

}
