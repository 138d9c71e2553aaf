/*
 * Key listener on the uninstall-leftover dialog; it returns false for every key, so it consumes
 * nothing and the dialog's default key handling still applies.
 */
package com.ralrobex.spaceplus.junk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UninstallKeyListener implements DialogInterface.OnKeyListener {
        final UninstallRemainController outer;

       UninstallKeyListener(UninstallRemainController uninstallRemainController) {
            outer=uninstallRemainController;
        }
    @Override
       public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (outer.dataModel != null) {

            }
            return false;
        }
    }
