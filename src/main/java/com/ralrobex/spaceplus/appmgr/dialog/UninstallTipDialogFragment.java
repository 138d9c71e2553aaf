/*
 * Hosts the uninstall tip dialog. Callers pass the packages and a tip text through showTips, and
 * the dialog reads both. Dismissing through the fragment clears the package list and the tip cache
 * kept in UninstallTips.
 */
package com.ralrobex.spaceplus.appmgr.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.UninstallTips;

import java.util.List;

public class UninstallTipDialogFragment extends DialogFragment {
    static final String TAG = UninstallTipDialogFragment.class.getSimpleName();

    private List<InstalledPackageInfo> installedPackages;

    String tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The fields must be set before show, since onCreateDialog reads installedPackages. Any
     * exception from show is swallowed, so a failed show leaves no dialog and reports nothing.
     */
    public void showTips(List<InstalledPackageInfo> packages, FragmentManager fm, String tag, String tipText) {
        installedPackages = packages;
        this.tipText = tipText;
        try {
            show(fm, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new UninstallTipDialog(this, getActivity(), installedPackages);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the stored total and tip so the next dialog with any nonzero total fetches a
        // fresh tip.
        installedPackages = null;
        UninstallTips.setUninstallAppSize(0L);
        UninstallTips.setAppSize(0L);
        UninstallTips.setUninstallAppTips("");
    }


}
