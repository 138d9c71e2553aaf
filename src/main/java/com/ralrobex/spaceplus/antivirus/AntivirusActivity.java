/*
 * Hosts the antivirus scan screen in one fragment container. It starts with an AntivirusFragment
 * and swaps in an AntivirusListFragment when a result item is chosen. Static currentEntry and
 * reportId hold analytics codes shared across instances, and entryAction is passed on when the
 * ignore list is opened from the menu. Every back path sets the result, reports a PageEvent, asks
 * the current fragment to report its own exit code based on its scan state, and then finishes.
 * Between onResume and onPause, an AppStateMonitor listener makes the fragment report exit codes
 * "4" or "8".
 */
package com.ralrobex.spaceplus.antivirus;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.presenter.ScanPresenterImpl;
import com.ralrobex.spaceplus.antivirus.ui.AntivirusFragment;
import com.ralrobex.spaceplus.antivirus.ui.AntivirusFragmentListener;
import com.ralrobex.spaceplus.antivirus.ui.AntivirusListFragment;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class AntivirusActivity extends BaseActivity implements AntivirusFragmentListener, ScanStateListener, ResultListener {
    /**
     * Captured in onPrepareOptionsMenu. It stays null until the menu is first prepared, and until
     * then setMenuItemsEnabled does nothing.
     */
    private Menu menu = null;
    /**
     * Passed as the "entry" extra to AntiVirusIgnoreActivity. It is "2" until onItemChecked
     * changes it.
     */
    private String entryAction = "2";
    /**
     * Result code sent back by every back path through reportAndExit.
     */
    private int resultCode = 1;
    /**
     * Null until set. getCurrentEntry replaces null with "6001", so read it through that method.
     */
    private static String currentEntry;
    /**
     * Static event code shared by every instance. onItemChecked rewrites it, and reportAndExit
     * uses it for entries "6001" and "6002".
     */
    private static String reportId = "5001";
    /**
     * Reports an exit code for the current fragment when the monitor signals a state change. An
     * AntivirusFragment reports "4" when idle and "8" when finished, and reports nothing in any
     * other mode. An AntivirusListFragment always reports "8".
     */
    AppStateListener screenListener = new AppStateListener() {
        @Override
        public void onStateChanged() {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.e5);
            if (fragment != null) {
                if (fragment instanceof AntivirusFragment) {
                    if (((AntivirusFragment) fragment).getScanMode() == ScanPresenterImpl.STATE_IDLE) {
                        ((AntivirusFragment) fragment).reportExit("4");
                    }
                    if (((AntivirusFragment) fragment).getScanMode() == ScanPresenterImpl.STATE_FINISHED) {
                        ((AntivirusFragment) fragment).reportExit("8");
                    }
                } else if (fragment instanceof AntivirusListFragment) {
                    ((AntivirusListFragment) fragment).reportExit("8");
                }

            }
        }
    };

    public static String entryLeftMenu = AntiVirusEventBuilder.DATA_REPROT_ANTIVIRUS_ENTRY_LEFT_MENU;
    /**
     * Does nothing for a null fragment or one whose activity is missing or finishing, because the
     * Intent needs a live activity.
     */
    public static void launch(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        final Intent intent = new Intent(fragment.getActivity(), AntivirusActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay feature must be requested before setContentView, or the window rejects it.
        this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        this.setContentView(R.layout.a1);
        this.getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        this.getActionBarSafe().setHomeButtonEnabled(true);
        // ColorDrawable(0) is fully transparent, so content shows through the overlaid action bar.
        this.getActionBarSafe().setBackgroundDrawable(new ColorDrawable(0));

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.e5);
        // After a restore, the fragment manager has already recreated the fragment, so only the
        // title is reset. Adding a new fragment here would stack a second one in the container.
        if (savedInstanceState != null && fragment != null) {
            if (fragment != null && fragment instanceof AntivirusListFragment) {
                this.setActionBarTitle(R.string.yw);
            } else {
                this.setActionBarTitle(R.string.yu);
            }
        } else {
            AntivirusFragment resultFragment = AntivirusFragment.newInstance();
            ActivityLauncher.addFragment(getSupportFragmentManager(), resultFragment, R.id.e5);
            this.setActionBarTitle(R.string.yu);
        }
        RecommendManager.getInstance().refresh();
    }

    /**
     * Replaces the scan fragment with a list fragment for the chosen position and sets the
     * analytics codes. Position 0 gives 6001 and "2". Any other checked position gives 6004 and
     * "3". Any other unchecked position gives 6003 and "4".
     */
    @Override
    public void onItemChecked(int position, boolean isChecked) {
        this.setStatusBarColor(ResourceUtils.getColor2(R.color.q));
        AntivirusListFragment listFragment = AntivirusListFragment.newInstance(position);
        ActivityLauncher.replaceFragment(getSupportFragmentManager(), listFragment, R.id.e5);
        if (position == 0) {
            reportId = "6001";
            this.entryAction = "2";
        } else if (isChecked) {
            reportId = "6004";
            this.entryAction = "3";
        } else {
            reportId = "6003";
            this.entryAction = "4";
        }
    }

    @Override
    public void onFinish() {
        this.setStatusBarColor(ResourceUtils.getColor2(R.color.o));
    }

    /**
     * Does nothing if the layout has no status bar view.
     */
    private void setStatusBarColor(int color) {
        View statusBar = this.findViewById(R.id.e4);
        if (statusBar != null) {
            statusBar.setBackgroundColor(color);
        }

    }

    @Override
    public void onScanStart() {
        // Shows and enables the ignore-list menu item once a scan starts.
        this.setMenuItemsEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clearing first stops repeated calls from inflating the items twice.
        menu.clear();
        this.getMenuInflater().inflate(R.menu.c, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the ignore-list item each time the menu is prepared, so an invalidated menu hides
        // it again until onScanStart runs.
        this.menu = menu;
        this.setMenuItemsEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the ignore-list item is affected. Visibility and enabled state always change together.
     */
    private void setMenuItemsEnabled(boolean enabled) {
        if (this.menu != null) {
            for (int i = 0; i < this.menu.size(); ++i) {
                MenuItem item = this.menu.getItem(i);
                if (R.id.a2s == item.getItemId()) {
                    item.setVisible(enabled);
                    item.setEnabled(enabled);
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (R.id.a2s == item.getItemId()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.e5);
            // Launching through the fragment routes the result to that fragment. The activity is
            // used only when the container is empty.
            if (fragment != null) {
                AntiVirusIgnoreActivity.launchFromFragment(fragment, this.entryAction, currentEntry);
            } else {
                AntiVirusIgnoreActivity.launchFromActivity(this, this.entryAction, currentEntry);
            }

            PageEvent event = new PageEvent("6001", currentEntry, "1", "2");
            DataReporter.getInstance().report(event);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected boolean interceptBackPress() {
        return this.reportAndExit(false);
    }

    @Override
    public boolean handleBackPressed() {
        return this.reportAndExit(true);
    }

    /**
     * Sets the result, reports a PageEvent, lets the fragment report, and finishes, in that order.
     * For example, with entry "6002" and the system back, action is "5" and the event code is the
     * current reportId. An entry not in the switch reports empty code and action strings.
     */
    private boolean reportAndExit(boolean isActionBarClicked) {
        Intent intent = new Intent();
        this.setResult(this.resultCode, intent);
        String eventCode = "";
        String action = "";
        // The switch cannot throw on null, because getCurrentEntry never returns null.
        switch (AntivirusActivity.getCurrentEntry()) {
            case "6001":
                action = isActionBarClicked ? "2" : "1";
                eventCode = reportId;
                break;
            case "6002":
                action = isActionBarClicked ? "7" : "5";
                eventCode = reportId;
                break;
            case "6003":
                action = isActionBarClicked ? "6" : "4";
                eventCode = "6001";
                break;
            case "6004":
                action = isActionBarClicked ? "6" : "4";
                eventCode = "6001";
                break;
        }

        PageEvent event = new PageEvent(eventCode, AntivirusActivity.getCurrentEntry(), action, "2");
        DataReporter.getInstance().report(event);
        this.notifyFragment(isActionBarClicked);
        this.finish();
        return true;
    }

    /**
     * With the action bar, a scan fragment reports "3" when idle and "7" when finished, and the
     * list fragment reports "7". With the system back, the codes are "2", "6" and "6". A scan
     * fragment in any other mode reports nothing.
     */
    private void notifyFragment(boolean isActionBarClicked) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.e5);
        if (fragment != null) {
            if (isActionBarClicked) {
                if (fragment instanceof AntivirusFragment) {
                    if (((AntivirusFragment) fragment).getScanMode() == ScanPresenterImpl.STATE_IDLE) {

                        ((AntivirusFragment) fragment).reportExit("3");
                    }
                    if (((AntivirusFragment) fragment).getScanMode() == ScanPresenterImpl.STATE_FINISHED) {

                        ((AntivirusFragment) fragment).reportExit("7");
                    }
                } else if (fragment instanceof AntivirusListFragment) {

                    ((AntivirusListFragment) fragment).reportExit("7");
                }

            } else if (fragment instanceof AntivirusFragment) {
                if (((AntivirusFragment) fragment).getScanMode() == ScanPresenterImpl.STATE_IDLE) {
                    ((AntivirusFragment) fragment).reportExit("2");
                }
                if (((AntivirusFragment) fragment).getScanMode() == ScanPresenterImpl.STATE_FINISHED) {
                    ((AntivirusFragment) fragment).reportExit("6");
                }
            } else if (fragment instanceof AntivirusListFragment) {
                ((AntivirusListFragment) fragment).reportExit("6");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while in the foreground. onPause removes it, so state changes are not
        // reported while the screen is in the background.
        AppStateMonitor.getInstance().register(this.screenListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStateMonitor.getInstance().unregister(this.screenListener);
    }

    /**
     * Lazily defaults to "6001". A null passed to setCurrentEntry is therefore read back as
     * "6001".
     */
    public static String getCurrentEntry() {
        if (AntivirusActivity.currentEntry == null) {
            AntivirusActivity.currentEntry = "6001";
        }
        return AntivirusActivity.currentEntry;
    }

    public static void setCurrentEntry(String ce) {
        AntivirusActivity.currentEntry = ce;
    }

    public static String getReportId() {
        return AntivirusActivity.reportId;
    }

    public static void setReportId(String reportId) {
        AntivirusActivity.reportId = reportId;
    }

    @Override
    public void onResultShown() {
        // Called when results are shown, and switches the title to the one used for the list
        // fragment.
        setActionBarTitle(R.string.yw);
    }
}
