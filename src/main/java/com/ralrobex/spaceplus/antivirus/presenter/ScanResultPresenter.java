/*
 * Declares the presenter contract for a scan-result screen bound to ScanResultView. It covers scan
 * control (start, pause, stop, restart, cancel) with progress and a scanning flag, position-based
 * actions on listed AntiVirusInfo items, a state refresh, and binding a receiver to an activity.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.ralrobex.spaceplus.antivirus.mvp.Presenter;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;

import java.util.List;

public interface ScanResultPresenter extends Presenter<ScanResultView> {
    boolean isScanning();
    void startScan();
    void pauseScan();
    void stopScan();
    void restartScan();
    void cancelScan();
    int getProgress();
    void showItems(List<AntiVirusInfo> items);
    void removeItem(int position);
    void openApp(int position);
    void toggleSelection(int position);
    void refreshState();
    BroadcastReceiver bindReceiver(Activity activity);
}
