/*
 * Handles the leftover-installer dialog's negative button: it closes either the controller-managed
 * dialog or the host activity, then reports a page event in both cases.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.DialogInterface;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.util.ActivityUtil;

class NegativeClickListener implements DialogInterface.OnClickListener {
      final RemainFileDialog outer;
      final boolean managedInList;
      final Context context;

       NegativeClickListener(RemainFileDialog mainFileDialog, boolean managedInList, Context context) {
            outer=mainFileDialog;
            this.managedInList=managedInList;
            this.context=context;
        }
@Override
   public void onClick(DialogInterface dialog, int which) {
      // When managedInList is true the dialog belongs to RemainFileController, so
      // onDialogDismissed dismisses it and clears that singleton; otherwise context must be a
      // MonitorInstallRemainActivity, or the cast throws, and it is finished with its transition
      // animation disabled.
      if (managedInList) {
          outer.onDialogDismissed(dialog);
      } else {
          ((MonitorInstallRemainActivity) context).finish();
          ActivityUtil.disableActivityAnimation( context);
      }

     //上报Nagetive按钮点击事件
     PageEvent event = new PageEvent("","5007","2","2");
     DataReporter.getInstance().report(event);

  }
}
