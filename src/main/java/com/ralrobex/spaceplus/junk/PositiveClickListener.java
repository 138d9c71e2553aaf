/*
 * Handles the dialog's positive button by deleting each listed leftover installer file that still
 * exists. It then marks the dialog confirmed and closes either the dialog or its host activity. It
 * shows a toast, stores the checkbox choice as the direct-clean setting and reports page events.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanMgrHelper;
import com.ralrobex.spaceplus.junk.view.GenericToast;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.io.File;

class PositiveClickListener implements DialogInterface.OnClickListener {
        final RemainFileDialog outer;
        final boolean managedInList;
        final Context context;

       PositiveClickListener(RemainFileDialog dialog, boolean managedInList, Context context) {
            outer=dialog;
            this.managedInList=managedInList;
            this.context=context;
        }

     @Override
     public void onClick(DialogInterface dialog, int which) {

      // Walks every item RemainFileController added, including items appended while the dialog was
      // open; a path that no longer exists is skipped.
      for (InstallRemainInfo f : outer.items){
             File installFile = new File(f.filePath);
          if (installFile != null && installFile.exists()) {
              FileDeleteUtil.deleteFileQuietly(installFile, null);
              new StringBuilder().append(SystemClock.uptimeMillis()).append(" : ").append(f.installerPkgName).append(":").append(f.pkgName)
                 .append(":").append(f.appName).append(":").append(f.fileSize).append(")").append(f.filePath);
          }
      }
      // Set before the dialog closes, so the flag is already true when onDialogDismissed runs.
      outer.confirmed = true;
      // Same split as the negative button: the controller-managed case goes through
      // onDialogDismissed, and the activity-hosted case finishes the activity with no animation.
      if (managedInList) {
          outer.onDialogDismissed(dialog);
      } else {
          ((MonitorInstallRemainActivity) context).finish();
          ActivityUtil.disableActivityAnimation(context);
      }
      GenericToast.makeText(context, ResourceUtils.getString3(R.string.ck), 1000).show();
      // The setting is written whether checked is true or false, so leaving the box unticked turns
      // direct clean off; the extra hook and its report run only when it is ticked.
      CleanMgrHelper.setDirectCleanEnabled(context, outer.checked);
      if (outer.checked) {
          CleanMgrHelper.onDirectCleanChecked(context);

          //上报直接清理勾选按钮点击事件
          PageEvent event = new PageEvent("","5007","3","2");
          DataReporter.getInstance().report(event);
      }
      //上报clean按钮点击事件
       PageEvent event = new PageEvent("","5007","1","2");
       DataReporter.getInstance().report(event);

    }
  }
