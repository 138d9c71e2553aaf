/*
 * Forwards the dialog's dismiss callback to the controller's RemainFileDialog, which dismisses it
 * and clears the RemainFileController singleton.
 */
package com.ralrobex.spaceplus.junk;

import android.content.DialogInterface;

class RemainDismissListener implements DialogInterface.OnDismissListener {
        final RemainFileController outer;

       RemainDismissListener(RemainFileController remainFileController) {
            outer=remainFileController;
        }
@Override
       public void onDismiss(DialogInterface dialog) {
           outer.dialogHelper.onDialogDismissed(dialog);
       }
   }
