/*
 * Runs a big-file scan behind a loading page, then swaps in a list of the found files or an
 * empty-result page, and reports analytics events along the way. startScan shows the loading
 * fragment and starts a BigFileScanner. Once the scanner hands back its list, the activity waits
 * until the loading page has been up for at least 1600 ms, finishLoadingPage stops its spinner,
 * and the result fragment replaces it in container gr. isNormalExit is shared between
 * interceptBackPress and onDestroy to choose which exit codes are reported, and stateListener is
 * registered only while the activity is resumed.
 */
package com.ralrobex.spaceplus.junk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BigFileEvent;
import com.ralrobex.spaceplus.junk.bigfile.BigFileListFragment;
import com.ralrobex.spaceplus.junk.bigfile.LoadingFragment;
import com.ralrobex.spaceplus.junk.BigFileScanner;
import com.ralrobex.spaceplus.junk.ScanResultListener;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.io.File;
import java.util.List;

public class BigFileActivity extends BaseActivity {

    private BigFileScanner scanTask;
    /**
     * Stays true unless interceptBackPress runs; onDestroy reads it to choose between two page
     * codes and two action codes.
     */
    private boolean isNormalExit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);

        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);

        getActionBarSafe().setTitle(ResourceUtils.getString3(R.string.ro));

        startScan();
    }

    private void startScan() {
        showFragment(1);
        final long start = System.currentTimeMillis();
        // Cancels any earlier scanner before the field is overwritten and its reference is lost.
        if (scanTask != null)
            scanTask.cancel();

        new BigFileEvent().setAction("1").report();

        scanTask = new BigFileScanner();
        scanTask.scan(new ScanResultListener() {
            @Override
            public void onFileFound(File file) {
            }

            @Override
            public void onScanFinished(final List<File> lists) {
                // delayTag is the scan time, not the wait: a 600 ms scan gives a delay of 1000, a
                // 2000 ms scan gives a delay of 0, and in both cases the scan time is what gets
                // reported.
                final long delayTag = System.currentTimeMillis() - start;
                // keep the loading page visible for at least 1600 ms
                long delay = delayTag > 1600 ? 0 : 1600 - delayTag;
                if (lists != null && !lists.isEmpty()) {
                    // The Handler binds to the looper of the thread that calls onScanFinished, and
                    // the runnable may run after the user has left, hence the isFinishing check.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            // Stops the loading spinner before its fragment is replaced by the
                            // list.
                            finishLoadingPage();
                            try {
                                BigFileListFragment fragment = BigFileListFragment.newInstance(lists);
                                // commitAllowingStateLoss lets the swap happen even after the
                                // state was saved; the change may then be lost if the activity is
                                // recreated.
                                getSupportFragmentManager().beginTransaction().replace(R.id.gr, fragment).commitAllowingStateLoss();
                            } catch (Exception e) {
                            }
                            reportScanResult("" + delayTag, lists);
                        }
                    }, delay);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            finishLoadingPage();
                            // A null or empty list shows LoadingFragment with page 2 instead of a
                            // file list.
                            showFragment(2);
                            reportScanResult("" + delayTag, lists);
                        }
                    }, delay);
                }
            }
        });
    }

    private void reportScanResult(String delay, List<File> lists) {
        // A null list reports a count of "0", otherwise the list size; the time sent is the scan
        // duration in ms as text.
        new BigFileEvent().setAction("2").setContent(lists).setScantime(delay).setScannumber(lists == null ? "0" : "" + lists.size()).setScansize(lists).report();
    }

    public void showFragment(int page) {
        // Skips the transaction once the activity is finishing.
        if (isFinishing()) return;
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.gr, LoadingFragment.newInstance(page)).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    final void finishLoadingPage() {
        List<Fragment> fragments;
        try {
            fragments = getSupportFragmentManager().getFragments();
            if (fragments == null || fragments.isEmpty()) return;
            // Only the first LoadingFragment found is stopped, because the loop returns at once.
            for (Fragment fragment : fragments) {
                if (fragment instanceof LoadingFragment) {
                    ((LoadingFragment) fragment).stopSpinning();
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a scan that is still running when the screen goes away.
        if (scanTask != null)
            scanTask.cancel();

        BigFileEvent.reportPage("9001", isNormalExit ? "7" : "6");
        new BigFileEvent().setAction(isNormalExit ? "13" : "12").report();
    }

    @Override
    protected boolean interceptBackPress() {
        // Any back press handled here marks the exit as not normal before the base class decides
        // whether to consume it.
        isNormalExit = false;
        return super.interceptBackPress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so state changes are reported only while
        // this screen is in front.
        AppStateMonitor.getInstance().register(stateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStateMonitor.getInstance().unregister(stateListener);
    }

    /**
     * Field initializers run before onCreate, so this listener is already set when onResume first
     * registers it.
     */
    private AppStateListener stateListener = new AppStateListener() {

        @Override
        public void onStateChanged() {
            BigFileEvent.reportPage("9001", "8");
            new BigFileEvent().setAction("14").report();
        }
    };
}
