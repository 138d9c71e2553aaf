/*
 * Drives the antivirus screen in three stages: a scan view and an app-icon slideshow running
 * together, a constriction animation, then a result list fed by a ScanResultPresenter. The
 * presenter is created in onViewCreated with this fragment as its ScanResultView and calls back
 * into showResults, refreshItems, addHeader and the other view methods. The fragment forwards list
 * actions to the presenter and reports them as page events. Host callbacks are picked up in
 * onAttach only when the activity implements their interfaces.
 */
package com.ralrobex.spaceplus.antivirus.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.AntiVirusAdapter;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.AntivirusResultAdapter;
import com.ralrobex.spaceplus.antivirus.AntivirusResultViewHolder;
import com.ralrobex.spaceplus.antivirus.ItemActionListener;
import com.ralrobex.spaceplus.antivirus.ResultListener;
import com.ralrobex.spaceplus.antivirus.ScanStateListener;
import com.ralrobex.spaceplus.antivirus.adapter.ResultAdapter;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.antivirus.presenter.ScanPresenterImpl;
import com.ralrobex.spaceplus.antivirus.presenter.ScanResultPresenter;
import com.ralrobex.spaceplus.antivirus.presenter.ScanResultView;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.antivirus.view.AnimationDoneListener;
import com.ralrobex.spaceplus.antivirus.view.AntivirusScanConstrictionView;
import com.ralrobex.spaceplus.antivirus.view.AntivirusScanView;
import com.ralrobex.spaceplus.antivirus.view.AppIconAnimator;
import com.ralrobex.spaceplus.antivirus.view.CompleteListener;
import com.ralrobex.spaceplus.antivirus.view.OnFinishListener;
import com.ralrobex.spaceplus.antivirus.view.ScanItemAnimator;
import com.ralrobex.spaceplus.antivirus.view.ScanListener;
import com.ralrobex.spaceplus.antivirus.view.ViewCallback;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.adapter.ListAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AntivirusFragment extends BaseFragment implements ScanResultView {
    @Override
    protected int getLayoutResId() {
        return R.layout.d3;
    }

    /**
     * Left empty; setup happens in onViewCreated and in the delayed task it schedules.
     */
    @Override
    protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    /**
     * Filled by initIcons from the five icon fields in a fixed order and handed to
     * AppIconAnimator.
     */
    private ImageView[] scanIcons;
    @ViewInject(id = R.id.od)
    private LinearLayout headerLayout;
    @ViewInject(id = R.id.oh)
    private View scanPanel;
    @ViewInject(id = R.id.on)
    AntivirusScanConstrictionView constrictionView;
    @ViewInject(id = R.id.oe)
    AntivirusScanView scanView;
    /**
     * Inflated lazily from a ViewStub in setupResultList, so it is null until the first
     * showResults.
     */
    RecyclerView resultList;
    ScanResultPresenter presenter;
    AppIconAnimator iconsAnimator;
    /**
     * The outer ResultAdapter; setupResultList creates it and resultAdapter together, once.
     */
    private ListAdapter adapter;
    private AntivirusResultAdapter resultAdapter;
    private AntivirusFragmentListener parentListener;
    /**
     * Returned by presenter.bindReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    ResultListener resultListener;
    ScanStateListener scanStateListener;
    /**
     * Read by the result list's touch listener and set to true by the result row ScanListener
     * callbacks.
     */
    boolean touchLocked = false;

    @ViewInject(id = R.id.oi)
    private ImageView scanIcon1;

    @ViewInject(id = R.id.oj)
    private ImageView scanIcon2;

    @ViewInject(id = R.id.ok)
    private ImageView scanIcon3;

    @ViewInject(id = R.id.ol)
    private ImageView scanIcon4;

    @ViewInject(id = R.id.om)
    private ImageView scanIcon5;

    @ViewInject(id = R.id.og)
    private TextView tvCount;


    public static AntivirusFragment newInstance() {
        return new AntivirusFragment();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Each callback is optional: when the activity lacks an interface, that field stays null,
        // and every use checks for null.
        if (context instanceof AntivirusFragmentListener) {
            parentListener = (AntivirusFragmentListener) context;
        }
        if (context instanceof ScanStateListener) {
            scanStateListener = (ScanStateListener) context;
        }
        if (context instanceof ResultListener) {
            resultListener = (ResultListener) context;
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initPresenter();
        // Stores the entry id that later PageEvent reports read back through getCurrentEntry.
        AntivirusActivity.setCurrentEntry("6001");
        // The intro animations start 200 ms after view creation, and pauseScan is called before
        // any of them begins.
        headerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.pauseScan();
                }
                initIcons();
                scanView.startScan();
                iconsAnimator.startSlideshow();
                // Each completion listener checks the other animator, so showConstriction runs
                // from whichever of scanView and iconsAnimator finishes last.
                scanView.setCompleteListener(new CompleteListener() {
                    @Override
                    public void onComplete() {
                        if (iconsAnimator.isFinished()) {
                            showConstriction();
                        }
                    }
                });
                // When the constriction ends, the scan view is released, the presenter refreshes
                // its state, and the host is told the results are shown.
                constrictionView.setCompleteListener(new AnimationDoneListener() {
                    @Override
                    public void onDone() {
                        scanView.release();
                        if (presenter != null) {
                            presenter.refreshState();
                        }
                        if (resultListener != null) {
                            resultListener.onResultShown();
                        }
                    }
                });
            }
        }, 200);
    }

    private void initPresenter() {
        // The presenter is attached and the receiver bound only once per fragment life.
        if (presenter == null) {
            presenter = ScanPresenterImpl.create();
            presenter.attachView(this);
            // Kept so onDestroy can unregister it.
            receiver = presenter.bindReceiver(getActivity());
        }
    }

    @Override
    public void showResults(List<ListItem> list, int infectedCount, boolean infinite) {
        if (infinite) {
            AntivirusActivity.setCurrentEntry("6004");
        } else {
            AntivirusActivity.setCurrentEntry("6003");

        }
        // INVISIBLE keeps the header's layout space, and the host's onFinish runs before the list
        // is built.
        headerLayout.setVisibility(View.INVISIBLE);
        if (parentListener != null) {
            parentListener.onFinish();
        }
        setupResultList(list, infectedCount);
    }

    @Override
    public void refreshItems() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress(int count) {
        if (adapter != null) {
            adapter.notifyItemRemoved(count);
        }
    }

    @Override
    public void addHeader(AntivirusItemBean item) {
        // Only the first row is updated, and only while it is laid out. Position 0 must hold an
        // AntivirusItemBean, or the cast to AntivirusResultViewHolder fails.
        if (resultList != null && adapter != null && adapter.getItemCount() > 0) {
            View v = resultList.getLayoutManager().findViewByPosition(0);
            if (v != null) {
                AntivirusResultViewHolder hld =
                        (AntivirusResultViewHolder) resultList.getChildViewHolder(v);
                hld.bindItem(item);
            }
        }
    }

    private void setupResultList(List<ListItem> items, int infectedCount) {
        // The ViewStub is inflated at most once; later calls reuse resultList and only replace the
        // touch listener.
        if (resultList == null) {
            View view = ((ViewStub) findView(R.id.oo)).inflate();
            if (view == null) {
                return;
            }
            resultList = (RecyclerView) view.findViewById(R.id.eq);
        }
        // Returning true consumes the event, so the list handles touches only once touchLocked is
        // true.
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //	结果动画开始前拦截列表触摸
                return !touchLocked;
            }
        });
        // Adapters are built and registered only on the first call; later calls do not pass their
        // items to the adapter.
        if (adapter == null) {
            // The 200 ms is the delay ResultAdapter passes to each row's animation start when the
            // row attaches.
            adapter = new ResultAdapter(items, 200);
            resultAdapter = new AntivirusResultAdapter();
            // Both callbacks arrive through AntivirusResultViewHolder.startAnim; onScanStart also
            // informs the host and starts the presenter's scan.
            resultAdapter.setAnimListener(new ScanListener() {
                @Override
                public void onScanStart() {
                    touchLocked = true;
                    if (scanStateListener != null) {
                        scanStateListener.onScanStart();
                    }
                    if (presenter != null) {
                        presenter.startScan();
                    }
                }

                @Override
                public void onScanStop() {
                    touchLocked = true;
                }
            });
            // Items are matched to sub-adapters by class: AntivirusItemBean to resultAdapter,
            // ScanInfoBean to scanViewAdapter.
            adapter.register(AntivirusItemBean.class, resultAdapter);

            final AntiVirusAdapter scanViewAdapter = new AntiVirusAdapter();
            scanViewAdapter.setLastPosition(0);
            adapter.register(ScanInfoBean.class, scanViewAdapter);
            resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
            resultList.setAdapter(adapter);
            ScanItemAnimator animator = new ScanItemAnimator();
            // Whenever ScanItemAnimator reports a row animated, scheduleResultAnim may queue a
            // scan stop.
            animator.setCallback(new ViewCallback() {
                @Override
                public void onAnimated(View v) {
                    scheduleResultAnim();
                }
            });
            resultList.setItemAnimator(animator);
            // Each action goes to the presenter by adapter position, then is reported as a
            // PageEvent that differs from the others only in its third argument.
            scanViewAdapter.setItemClickListener(new ItemActionListener() {
                @Override
                public void onItemIgnored(View ignoreView, final int position) {
                    //	忽略
                    if (presenter != null) {
                        presenter.removeItem(position);
                    }
                    if (ignoreView != null) {
                        // The list scrolls to the position on the next frame, after the click has been handled
                        // and the presenter has dropped the item.
                        ignoreView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resultList != null) {
                                    resultList.smoothScrollToPosition(position);
                                }
                            }
                        });
                    }
                    PageEvent event = new PageEvent("6001", AntivirusActivity.getCurrentEntry(), "3", "2");
                    DataReporter.getInstance().report(event);
                }

                @Override
                public void onItemRemoved(View removedView, int position) {
                    if (presenter != null) {
                        presenter.openApp(position);
                    }
                    PageEvent event = new PageEvent("6001", AntivirusActivity.getCurrentEntry(), "1", "2");
                    DataReporter.getInstance().report(event);
                }

                @Override
                public void onItemRestored(View restoredView, int position) {
                    if (presenter != null) {
                        presenter.toggleSelection(position);
                    }
                    PageEvent event = new PageEvent("6001", AntivirusActivity.getCurrentEntry(), "2", "2");
                    DataReporter.getInstance().report(event);
                }
            });
        }
    }

    /**
     * 调度结果扫描动画
     */
    final void scheduleResultAnim() {
        //	检查是否继续
        if (presenter != null && presenter.isScanning() && resultList != null) {
            // The stop is queued only if scanning was under way when scheduled. The presenter is
            // checked again on run because onDestroy may have cleared it meanwhile.
            resultList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.stopScan();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        if (parentListener != null) {
            parentListener.onItemChecked(position, checked);
        }
    }


    final void initIcons() {
        // This order fixes which icon AppIconAnimator gets at each index. initIcons runs inside
        // the delayed intro task, so iconsAnimator is null before that task runs.
        scanIcons = new ImageView[5];
        scanIcons[0] = scanIcon1;
        scanIcons[1] = scanIcon2;
        scanIcons[2] = scanIcon3;
        scanIcons[3] = scanIcon4;
        scanIcons[4] = scanIcon5;
        iconsAnimator = new AppIconAnimator(getActivity(), scanIcons);
        iconsAnimator.setListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                if (scanView.isFinished()) {
                    showConstriction();
                }
            }
        });
    }

    @Override
    public void hideProgress(int countResId) {
        // The int is shown as its decimal text, so 12 becomes "12"; it is not looked up as a
        // resource.
        tvCount.setText(String.valueOf(countResId));
    }

    @Override
    public void initViews() {
        NLog.i(AntivirusFragment.class.getSimpleName(), "--------------onScanEnd-------------");
        // Both intro animators are asked to stop; their completion listeners then decide when
        // showConstriction runs.
        scanView.requestStop();
        iconsAnimator.requestStop();
    }

    final void showConstriction() {
        scanPanel.setVisibility(View.GONE);
        constrictionView.setVisibility(View.VISIBLE);
        constrictionView.startAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, which follows presenter creation in
        // onViewCreated.
        if (presenter != null) {
            presenter.restartScan();
        }
    }

    public void reportExit(String name) {
        // The exit name is stored on the presenter before cancelScan is called.
        if (presenter != null && presenter instanceof ScanPresenterImpl) {
            ((ScanPresenterImpl) presenter).reportAction = name;
            presenter.cancelScan();
        }
    }

    public int getScanMode() {
        // Gives the presenter's progress, or STATE_FINISHED once the presenter is gone, as after
        // onDestroy.
        if (presenter != null && presenter instanceof ScanPresenterImpl) {
            return presenter.getProgress();
        } else {
            return ScanPresenterImpl.STATE_FINISHED;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown clears the presenter so pending runnables find it null, then unregisters the
        // receiver, clears the row animation listener and releases the scan view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (receiver != null) {
            ReceiverUtil.unregisterReceiverSafely(getActivity(), receiver);
            receiver = null;
        }
        if (resultAdapter != null) {
            resultAdapter.setAnimListener(null);
        }
        scanView.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent skips the super call as well as the handling below.
        if (data != null) {
            // Only result code 2000 with the list of un-ignored apps shows items; an empty list is
            // ignored.
            if (2000 == resultCode) {
                // Expects the result_pkg_name extra to hold an ArrayList of AntiVirusInfo.
                ArrayList<AntiVirusInfo> nameList = (ArrayList<AntiVirusInfo>) data.getSerializableExtra("result_pkg_name");
                if (!nameList.isEmpty() && presenter != null) {
                    presenter.showItems(nameList);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
