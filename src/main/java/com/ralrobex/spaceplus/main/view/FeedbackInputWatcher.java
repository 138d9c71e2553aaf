package com.ralrobex.spaceplus.main.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the three inputs of the feedback dialog into its fields on every change and updates the
 * submit button.
 */
class FeedbackInputWatcher implements TextWatcher {
    final FeedbackDialog dialog;

    FeedbackInputWatcher(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three inputs are read again whatever changed, since one watcher serves them all.
        // trim makes input of spaces alone count as empty.
        dialog.nickname = dialog.nicknameInput.getText().toString().trim();
        dialog.phone = dialog.phoneInput.getText().toString().trim();
        dialog.deviceId = dialog.deviceIdInput.getText().toString().trim();
        dialog.updateSubmitState();
    }
}
