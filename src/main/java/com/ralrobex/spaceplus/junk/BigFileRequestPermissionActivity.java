/*
 * Asks for write access to external storage before opening BigFileActivity. When PermissionUtils
 * says a prompt can no longer help, the grant button sends the user to this app's system settings
 * page. Otherwise it runs a prompted request through a ViewPermissionAction wrapped in a
 * ChainedAction. awaitingSettingsReturn links openAppSettings to onResume, so after the user comes
 * back from settings the permission is checked again without a prompt. A grant on either path
 * starts BigFileActivity and finishes this screen.
 */
package com.ralrobex.spaceplus.junk;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.helper.DeviceModel;
import com.ralrobex.spaceplus.junk.view.BigFilePermissionTipsView;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.ToastOverlay;
import com.ralsadex.mig.commonframework.permission.ChainedAction;
import com.ralsadex.mig.commonframework.permission.ViewPermissionAction;

public class BigFileRequestPermissionActivity extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);

        setupGrantButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag right after the check means each visit to settings triggers only one
        // silent recheck on return.
        if (awaitingSettingsReturn) {
            requestPermissionWithoutPrompt();
            awaitingSettingsReturn = false;
        }
    }

    /**
     * Set each time openAppSettings is called from this activity, and read and cleared in
     * onResume.
     */
    boolean awaitingSettingsReturn = false;

    private void setupGrantButton() {
        findViewById(R.id.er).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.shouldGoToSettings()) {
                    openAppSettings();
                    awaitingSettingsReturn = true;
                } else {
                    requestPermissionWithPrompt();
                }
            }
        });
    }

    public void requestPermissionWithPrompt() {
        //请求权限
        this.permissionHelper = new ViewPermissionAction(this, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setCanRequest(true) allows the system dialog on this path, unlike the silent recheck.
        permissionHelper.setCanRequest(true);
        this.presenter = new ChainedAction(this, permissionHelper) {
            @Override
            public void execute() {
                //点击授权 进入page
                ActivityLauncher.startActivity(BigFileRequestPermissionActivity.this, new Intent(BigFileRequestPermissionActivity.this, BigFileActivity.class));

                BigFileRequestPermissionActivity.this.finish();
            }

            @Override
            protected void onDenied() {
                //permission deny
                BigFileRequestPermissionActivity.this.finish();
            }

            @Override
            protected void onAlwaysDenied() {
                //取消授权
                if (DeviceModel.isXiaomi() && PermissionUtils.isPermissionDenied()) {
                    openAppSettings();
                    awaitingSettingsReturn = true;
                } else {
                    PermissionUtils.setPermissionRefused(true);
                    BigFileRequestPermissionActivity.this.finish();
                }
            }
        };
        presenter.start();
    }

    final void openAppSettings() {
        Intent intent = new Intent();
        // Pinning the settings package and passing this app's package URI opens the details page
        // for this app.
        intent.setPackage("com.android.settings");
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(1686437888);

        ActivityLauncher.startActivity(this, intent);
        // After 200 ms a tips view is added through ToastOverlay, so it appears above the settings
        // page just opened.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BigFilePermissionTipsView view = BigFilePermissionTipsView.createView(BigFileRequestPermissionActivity.this, "");
                ToastOverlay.getInstance().addView(view, true, 270532768);
            }
        }, 200l);
    }

    private void requestPermissionWithoutPrompt() {
        this.permissionHelper = new ViewPermissionAction(this, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setCanRequest(false) checks the permission without showing a dialog.
        permissionHelper.setCanRequest(false);
        // Only execute is overridden here, so this code neither finishes nor retries when the
        // permission is still missing.
        this.presenter = new ChainedAction(this, permissionHelper) {
            @Override
            public void execute() {
                //点击授权 进入page
                ActivityLauncher.startActivity(BigFileRequestPermissionActivity.this, new Intent(BigFileRequestPermissionActivity.this, BigFileActivity.class));
                BigFileRequestPermissionActivity.this.finish();
            }
        };
        presenter.start();
    }
}
