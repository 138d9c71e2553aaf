/*
 * Keeps one pending leftover-installer prompt at a time. The first request creates the singleton,
 * builds a RemainFileDialog with its adapter, adds the item and shows a floating dialog. Later
 * requests made before dismissal only append to the same list and refresh the adapter.
 * RemainFileDialog.onDialogDismissed clears the instance field, ending the cycle, and each item is
 * copied from the appmgr InstallRemainInfo into the junk package's own InstallRemainInfo.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.view.View;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.view.uninstall.MyFloatAlertDialog;
import com.ralsadex.framework.log.NLog;

public class RemainFileController {

    private MyFloatAlertDialog dialog;
    RemainFileDialog dialogHelper;
    /**
     * Package-visible so RemainFileDialog can set it to null on dismiss.
     */
    static RemainFileController instance;
    private Context context;

    private RemainFileController() {
    }

    /**
     * Example: a first call with A creates the controller and shows the dialog for A; a second
     * call with B before dismissal adds B to the same list, redraws it and returns the same
     * instance.
     */
    public static RemainFileController getInstance(com.ralrobex.spaceplus.appmgr.install.InstallRemainInfo installApkInfo, boolean isByUser) {
        if (instance == null) {
            instance = new RemainFileController();
            instance.init(installApkInfo, isByUser);
        } else {
            instance.refresh(installApkInfo, isByUser);
        }
        return instance;
    }

    private void refresh(com.ralrobex.spaceplus.appmgr.install.InstallRemainInfo installApkInfo, boolean isByUser) {
        context = SpaceApplication.getContext();
        if (dialogHelper != null) {
            // Makes the content area visible again before the list grows.
            if (dialogHelper.contentLayout != null) {
                dialogHelper.contentLayout.setVisibility(View.VISIBLE);
            }
            addItem(installApkInfo, isByUser);
            // The adapter shares the items list, so this redraw picks up the item just appended.
            dialogHelper.adapter.notifyDataSetChanged();
        }
    }

    private void init(com.ralrobex.spaceplus.appmgr.install.InstallRemainInfo initApkInfo, boolean isByUser) {
        context = SpaceApplication.getContext();
        dialogHelper = new RemainFileDialog();
        // The adapter wraps the same list object as dialogHelper.items, so later additions need
        // only notifyDataSetChanged.
        dialogHelper.adapter = new AppCacheAdapter(context, dialogHelper.items);
        addItem(initApkInfo, isByUser);
        show();
        PageEvent event = new PageEvent("", "5007", "", "3");
        DataReporter.getInstance().report(event);
    }

    private void addItem(com.ralrobex.spaceplus.appmgr.install.InstallRemainInfo installInfo, boolean isUser) {
        InstallRemainInfo item = new InstallRemainInfo();
        // A null info adds nothing, which leaves the list empty on the first call; show then reads
        // index 0, which throws on an empty list, and the catch below logs it.
        if (installInfo != null) {
            item.fileSize = installInfo.fileSize;
            item.filePath = installInfo.apkFilePath;
            String appName = installInfo.appName;
            // An empty app name falls back to the package name; appName must be non-null, or
            // length() throws.
            item.appName = appName.length() == 0 ? installInfo.installPkgName : appName;
            item.pkgName = installInfo.installPkgName;
            String installer = installInfo.installerPkgName;
            // A null installer package is stored as an empty string.
            item.installerPkgName = installer != null ? installer : "";
            item.isByUser = isUser;
            if (dialogHelper != null) {
                dialogHelper.items.add(item);
            }
        }
    }

    public void show() {
        try {
            InstallRemainInfo remainInfo = null;
            // Only the first item drives the message text, and the dialog is created only when
            // showDialog returns true.
            if (dialogHelper != null && (remainInfo = dialogHelper.items.get(0)) != null) {
                MyFloatAlertDialog.Builder dailog_builder = new MyFloatAlertDialog.Builder(context);
                NLog.d(MonitorInstallRemainActivity.TAG4, "showFileInfo MyFloatAlertDialog");
                if (dialogHelper.showDialog(dailog_builder, context, remainInfo, true)) {
                    dialog = dailog_builder.create();
                    // Touching outside does not cancel the dialog, and the dismiss listener routes
                    // to RemainFileDialog so the singleton is reset.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new RemainDismissListener(this));
                    dialog.show(dialog.mView, dialog.mView.getWindowToken());
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

}
