package com.ralrobex.spaceplus.setting;

import android.os.Bundle;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.setting.about.AboutActivity;
import com.ralrobex.spaceplus.setting.cpu.CPUTempUnitActivity;
import com.ralrobex.spaceplus.setting.feedback.FeedbackActivity;
import com.ralrobex.spaceplus.setting.history.HistoryActivity;
import com.ralrobex.spaceplus.setting.multilanguage.MultiLanguageActivity;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.setting.notifysetting.NotifySettingActivity;
import com.ralrobex.spaceplus.setting.update.UpdateChecker2;
import com.ralrobex.spaceplus.setting.whitelist.WhiteListActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * The settings screen (page "5004"): one row for each settings page, and the manual update check.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page that opened the settings, for reporting; getPageId falls back to "5019".
     */
    public static String pageId;

    private UpdateChecker2 updateChecker;

    /**
     * Every id here must exist in setting_activity. Otherwise findViewById gives null and
     * setOnClickListener throws. Each also needs a case in onClick to do anything.
     */
    private static final int[] ROWS = {R.id.setting_row_notify, R.id.setting_row_notify_bar, R.id.setting_row_cpu_unit,
            R.id.setting_row_language, R.id.setting_row_whitelist, R.id.setting_row_history, R.id.setting_row_update,
            R.id.setting_row_feedback, R.id.setting_row_about};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(R.string.setting_title);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so coming back from a sub-page reports the page again.
        DataReporter.getInstance().report(new PageEvent(getPageId(), "5004", "", "1"));
    }

    @Override
    protected void onDestroy() {
        // Null until the update row has been tapped.
        if (updateChecker != null) {
            updateChecker.detachContext();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_row_notify:
                ActivityLauncher.startActivity(this, NotifySettingActivity.class);
                break;
            case R.id.setting_row_notify_bar:
                ActivityLauncher.startActivity(this, QuickNotifyBarActivity.class);
                break;
            case R.id.setting_row_cpu_unit:
                ActivityLauncher.startActivity(this, CPUTempUnitActivity.class);
                break;
            case R.id.setting_row_language:
                MultiLanguageActivity.start(this);
                break;
            case R.id.setting_row_whitelist:
                WhiteListActivity.start(this);
                break;
            case R.id.setting_row_history:
                ActivityLauncher.startActivity(this, HistoryActivity.class);
                break;
            case R.id.setting_row_update:
                // Each tap makes a new checker. Only the last one is kept and detached in
                // onDestroy.
                updateChecker = new UpdateChecker2();
                updateChecker.attachContext(this);
                break;
            case R.id.setting_row_feedback:
                ActivityLauncher.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.setting_row_about:
                ActivityLauncher.startActivity(this, AboutActivity.class);
                break;
            default:
                break;
        }
    }

    public static String getPageId() {
        // Once read with no sender set, "5019" stays until pageId is set again.
        if (pageId == null) {
            pageId = "5019";
        }
        return pageId;
    }
}
