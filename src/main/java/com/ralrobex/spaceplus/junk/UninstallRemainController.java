/*
 * Drives the prompt for files left behind after an uninstall, through a static singleton that
 * holds an UninstallDataModel. A request with id -1 builds a fresh data model from the remain
 * info, then either cleans the files at once or shows a floating dialog. Any other id only reshows
 * an existing controller's dialog. Leftovers that belong to this app's own package never load data
 * or show a dialog.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainInfo;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.view.uninstall.DialogStatusInfoc;
import com.ralrobex.spaceplus.junk.view.uninstall.MyFloatAlertDialog;
import com.ralsadex.framework.log.NLog;

public class UninstallRemainController {

    private Context context;

     UninstallDataModel dataModel;

    /**
     * Static, so a later refresh can remove whichever dialog is still showing before it opens
     * another.
     */
    private static MyFloatAlertDialog dialog;
    static UninstallRemainController instance;

    private UninstallRemainController() {
        super();
    }

    /**
     * Cases: with no instance, id -1 creates and initializes one and any other id returns null;
     * with an instance, id -1 replaces its data and any other id reshows the dialog with direct
     * clean off.
     */
    public static UninstallRemainController getInstance(UninstallRemainInfo remainInfo, int id, boolean isDirectClean) {
        if (instance == null) {
            if (id == -1) {
                instance = new UninstallRemainController();
                instance.init(remainInfo, isDirectClean);
            } else {
                return null;
            }
        } else {
            if (id == -1) {
                instance.refresh(remainInfo, isDirectClean);
            } else {
                instance.showDialog(false);
            }
        }
        return instance;
    }

    public long getRemainSize() {
        return dataModel.getSelectedSize();
    }

    protected void refresh(UninstallRemainInfo remainInfo, boolean isDirectClean) {
        // A dialog still on screen is removed first; a failure here is printed and does not stop
        // the refresh.
        if (dialog != null && dialog.isShow()) {
            try {
                dialog.remove(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context = SpaceApplication.getContext().getApplicationContext();
        String appName = context.getPackageName();
        // The model is replaced only for other packages; for this app's own package the old model
        // stays and no dialog is shown.
        if (TextUtils.isEmpty(appName) || !appName.equals(remainInfo.mStrPackName)) {
            dataModel = new UninstallDataModel();
            loadData(remainInfo, isDirectClean);
            dataModel.onStart();
        }
    }

    private void init(UninstallRemainInfo remainInfo, boolean isDirectClean) {
        context = SpaceApplication.getContext().getApplicationContext();
        // Unlike refresh, init creates the model even for this app's own package, so getRemainSize
        // still has a model to read.
        dataModel = new UninstallDataModel();
        String appName = context.getPackageName();
        if (TextUtils.isEmpty(appName) || !appName.equals(remainInfo.mStrPackName)) {
            loadData(remainInfo, isDirectClean);
            dataModel.onStart();
            // The page event is reported only on first creation, not on refresh.
            PageEvent event = new PageEvent("", "5009", "", "3", "");
            DataReporter.getInstance().report(event);
        }
    }

    private void loadData(UninstallRemainInfo remainInfo, boolean isDirectClean) {
        // The model must be loaded before showDialog, which either cleans or builds the dialog
        // from it; onStart runs only after that.
        dataModel.loadFromRemainInfo(remainInfo);
        showDialog(isDirectClean);
    }

    private void showDialog(boolean directClean) {
        NLog.d(MonitorUninstallActivity.TAG5, "showFileInfo mUnistallDataModel = %s", dataModel);
        DialogStatusInfoc dialogStatusInfoc = new DialogStatusInfoc(1);
        MyFloatAlertDialog.Builder dailog_builder = new MyFloatAlertDialog.Builder(context);
        if (dataModel != null) {
            // Direct clean deletes through the model without opening a dialog, and leaves the
            // static dialog field unchanged.
            if (directClean) {
                dataModel.cleanFiles();
            } else {
                dataModel.setupRemainDialog(dailog_builder, context, true, dialogStatusInfoc);
                // The dialog cannot be cancelled by touching outside, and the listeners are
                // attached only when a dialog is actually returned.
                dialog = dailog_builder.showIsOutsideCancelable(false);
                if (dialog != null) {
                    dialog.setOnDismissListener(new UninstallDismissListener(this));
                    dialog.setOnKeyListener(new UninstallKeyListener(this));
                }
            }
        }
    }

}
