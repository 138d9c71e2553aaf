/*
 * Dialog body for DownloadDialogFragment with two layouts: a no-network notice and a prompt to
 * download over mobile data. Each layout method records mode, title, url and file name on the
 * owning fragment. The fragment's network listener reads them to decide whether a later network
 * change starts the download or switches layouts, and dismissing the dialog unregisters that
 * listener.
 */
package com.ralrobex.spaceplus.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.network.NetworkHelper;

class DownloadDialog extends Dialog {

    final DownloadDialogFragment fragment;
    TextView titleView;
    TextView messageView;
    Button confirmButton;
    Button cancelButton;

    public DownloadDialog(DownloadDialogFragment fragment, Context context) {
        super(context, R.style.lh);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g2);
        // Outside touches do not close it, so the buttons decide how it ends.
        this.setCanceledOnTouchOutside(false);
        // The layout methods use these views, so they must run after onCreate or the fields are
        // still null.
        titleView = (TextView) findViewById(R.id.xq);
        messageView = (TextView) findViewById(R.id.xr);
        confirmButton = (Button) findViewById(R.id.xs);
        cancelButton = (Button) findViewById(R.id.xt);
    }

    /**
     * 显示没有网络的布局
     */
    public void showNoNetworkLayout(String t, String u, String f) {
        fragment.mode = 0;
        fragment.title = t;
        fragment.url = u;
        fragment.fileName = f;
        messageView.setVisibility(View.GONE);
        titleView.setText(R.string.zy);
        confirmButton.setVisibility(View.INVISIBLE);
        cancelButton.setText(R.string.a03);
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }


    /**
     * Shows the layout asking whether to keep downloading without WiFi.
     */
    public void showWifiLayout(String u, String f, String t) {
        // Argument order here is url, file name, title, unlike showNoNetworkLayout which takes the
        // title first.
        fragment.mode = 1;
        fragment.title = t;
        fragment.url = u;
        fragment.fileName = f;
        titleView.setText(ResourceUtils.getFormattedString(R.string.zr, ResourceUtils.getString3(R.string.a08), t));
        messageView.setVisibility(View.VISIBLE);
        messageView.setOnClickListener(new SettingsClickListener(this));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setTextColor(ResourceUtils.getColor2(R.color.qz));
        confirmButton.setText(R.string.zx);
        // The confirm button only dismisses, while the cancel button below starts the download.
        confirmButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setText(R.string.zp);
        cancelButton.setTextColor(ResourceUtils.getColor2(R.color.qz));
        cancelButton.setOnClickListener(new ContinueDownloadClickListener(this, u, f));
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the listener after dismiss ends the callbacks registered in the fragment's
        // constructor.
        NetworkHelper.sharedHelper().removeNetworkInductor(fragment.networkListener);
    }
}
