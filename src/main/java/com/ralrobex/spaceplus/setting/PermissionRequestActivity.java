package com.ralrobex.spaceplus.setting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.permission.ChainedAction;
import com.ralsadex.mig.commonframework.permission.ViewPermissionAction;

/**
 * Asks for the storage permission that cleaning needs, then goes on to the screen that was asked
 * for: the one-key boost for "bst", otherwise the junk screen, with the page id of the sender.
 */
public class PermissionRequestActivity extends BaseActivity {

    @ViewInject(id = R.id.permission_request_grant)
    Button grantButton;

    private String from;
    /**
     * Set when the app's settings page is opened, so coming back checks the permission again.
     */
    boolean awaitingSettingsReturn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra(ActivityLauncher.EXTRA_FROM);
        // Already granted: it goes straight on and finishes without showing this screen.
        if (PermissionUtils.isPermissionGranted()) {
            openTarget();
            // Returns before the layout is set and the button is wired.
            return;
        }
        setContentView(R.layout.permission_request);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(R.string.permission_request_title);
        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the user has refused for good the system no longer asks, so only the
                // app's settings page can grant it.
                if (PermissionUtils.shouldGoToSettings()) {
                    openAppSettings();
                } else {
                    requestPermission(true);
                }
            }
        });
        // Asks at once on opening, not only when the button is tapped.
        requestPermission(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so later resumes do not check again.
        if (awaitingSettingsReturn) {
            awaitingSettingsReturn = false;
            // Only checks without prompting, to catch a grant made on the settings page.
            requestPermission(false);
        }
    }

    /**
     * Goes on once the permission is held; canRequest false only checks, without a prompt.
     */
    final void requestPermission(boolean canRequest) {
        // Built anew on each call, replacing any earlier helper and chain.
        permissionHelper = new ViewPermissionAction(this, grantButton, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionHelper.setCanRequest(canRequest);
        presenter = new ChainedAction(this, permissionHelper) {
            @Override
            public void execute() {
                // A grant clears the refusal mark kept by PermissionUtils.
                PermissionUtils.setPermissionRefused(false);
                openTarget();
            }

            @Override
            protected void onAlwaysDenied() {
                // Records the permanent refusal for PermissionUtils.
                PermissionUtils.setPermissionRefused(true);
            }
        };
        presenter.start();
    }

    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        // Waits for the return only if the settings page really started.
        if (ActivityLauncher.startActivity(this, intent)) {
            awaitingSettingsReturn = true;
        }
    }

    final void openTarget() {
        if ("bst".equals(from)) {
            BoostHelper.launchOneKeyBoost(this);
        } else {
            // Set before the start, so the junk screen is opened with the sender's page id.
            JunkActivity.pageId = from;
            ActivityLauncher.startActivity(this, JunkActivity.class);
        }
        // Always ends after handing on, so back does not return here.
        finish();
    }
}
