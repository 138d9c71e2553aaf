package com.ralrobex.spaceplus.setting.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;

/**
 * 一个网络请求更新得对话框
 * 当网络不可达的时候显示一个对话框<br/>
 */
public class DownloadDialogFragment extends DialogFragment {
    /**
     * The dialog built in onCreateDialog; the static show methods reach it through getDialog(),
     * and the network listener through this field.
     */
    private DownloadDialog dialog;
    /**
     * Set by DownloadDialog before the listener acts: -1 means no layout is shown yet, so network
     * changes are ignored; 0 is the no-network layout, 1 the mobile-data prompt.
     */
    int mode = -1;
    String url;
    String fileName;
    String title;

    static final String TAG = DownloadDialogFragment.class.getSimpleName();


    /**
     * Only WiFi starts the download. In mode 0 a mobile connection turns this dialog into the
     * mobile-data prompt; in mode 1 mobile changes nothing. The broadcast can come while the
     * activity is stopped, so the dialog is dismissed allowing state loss.
     */
    NetworkHelper.NetworkInductor networkListener = new NetworkHelper.NetworkInductor() {
        @Override
        public void onNetworkChanged(final NetworkHelper.NetworkStatus networkStatus) {
            NLog.d(TAG, networkStatus.toString());
            if (mode == -1) {
                return;
            }
            if (mode == 0) {//显示没有网络情况下得下载
                switch (networkStatus) {
                    case NetworkReachableViaWiFi:
                        NLog.d(TAG, "showNoNetWork---->" + networkStatus.toString());
                        UpdateHelper.downloadApk(getActivity(), url, fileName);
                        dismissAllowingStateLoss();
                        break;
                    case NetworkReachableViaWWAN:
                        NLog.d(TAG, "showNoNetWork---->" + networkStatus.toString());
                        // The same dialog takes the mobile-data layout: no fragment is replaced,
                        // so this also works while the activity is stopped.
                        dialog.showWifiLayout(url, fileName, title);
                        break;
                }
            }
            if (mode == 1) {// 显示在线得时候用2/3G下载
                switch (networkStatus) {
                    case NetworkReachableViaWiFi:
                        NLog.d(TAG, "showIsWifi --- >" + networkStatus.toString());
                        UpdateHelper.downloadApk(getActivity(), url, fileName);
                        dismissAllowingStateLoss();
                        break;
                }
            }

        }
    };


    /**
     * The listener is registered on construction and removed only in DownloadDialog.dismiss(), so
     * a fragment that is never dismissed stays registered with the shared helper.
     */
    public DownloadDialogFragment() {
        NLog.d(TAG, "DownloadDialogFragment");
        NetworkHelper.sharedHelper().addNetworkInductor(networkListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = new DownloadDialog(this, getActivity());
        return this.dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        NLog.d(TAG, "onResume");

    }


    /**
     * Shows the dialog telling the user that there is no network.
     */
    public static DownloadDialogFragment showNoNetworkDialog(Context context, String title, String url, String fileName) {
        FragmentManager manager = ((Activity) context).getFragmentManager();
        DownloadDialogFragment dialogFragment = new DownloadDialogFragment();
        dialogFragment.show(manager, "DownloadDialogFragment");
        // Forces show() to finish now so getDialog() returns the created DownloadDialog with its
        // views bound; without it getDialog() would be null here.
        manager.executePendingTransactions();
        // The context must be an Activity; the cast fails for any other context.
        DownloadDialog dialog = (DownloadDialog) dialogFragment.getDialog();
        dialog.showNoNetworkLayout(title, url, fileName);
        return dialogFragment;
    }

    /**
     * Shows the dialog asking whether to download without WiFi.
     */
    public static DownloadDialogFragment showWifiDialog(Context context, String title, String url, String fileName) {
        FragmentManager manager = ((Activity) context).getFragmentManager();
        DownloadDialogFragment dialogFragment = new DownloadDialogFragment();
        dialogFragment.show(manager, "DownloadDialogFragment");
        manager.executePendingTransactions();
        DownloadDialog dialog = (DownloadDialog) dialogFragment.getDialog();
        dialog.showWifiLayout(url, fileName, title);
        return dialogFragment;
    }


}
