/*
 * Declares the ignore-list presenter for IgnoreListView: loading, removing, opening and selecting
 * entries by list position, refreshing state, and registering an uninstall receiver that is
 * returned to the caller.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.ralrobex.spaceplus.antivirus.mvp.Presenter;

public interface IgnoreListPresenter extends Presenter<IgnoreListView> {
    void loadIgnoreList();
    void removeIgnored(int position);
    void openApp(int position);
    void toggleSelection(int position);
    void refreshState();
    BroadcastReceiver registerUninstallReceiver(Activity activity);
}
