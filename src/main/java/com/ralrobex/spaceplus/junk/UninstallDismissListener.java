/*
 * Forwards the uninstall-leftover dialog's dismiss callback to whichever UninstallDataModel the
 * controller holds when dismissal happens.
 */
package com.ralrobex.spaceplus.junk;

import android.content.DialogInterface;

class UninstallDismissListener implements DialogInterface.OnDismissListener {
        final UninstallRemainController outer;

       UninstallDismissListener(UninstallRemainController uninstallRemainController) {
            outer=uninstallRemainController;
        }
 @Override
       public void onDismiss(DialogInterface dialog) {
            outer.dataModel.dismissDialog(dialog);
        }
    }
