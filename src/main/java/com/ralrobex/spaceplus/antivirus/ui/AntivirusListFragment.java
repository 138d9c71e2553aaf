/*
 * Shows the recommendation and scan-result list for the antivirus screen, driven by a
 * RecommendPresenter that receives the virus count given to newInstance. onViewCreated reads that
 * count, then creates and attaches the presenter once, registers its receiver, and asks it to load
 * recommendations. The presenter answers through showItems and the notify methods. The adapter
 * renders AntivirusItemBean rows through a helper whose scan callbacks set touchLocked and pass
 * the start on to the presenter and the host activity. onDestroy detaches the presenter,
 * unregisters the receiver and drops the scan callback.
 */
package com.ralrobex.spaceplus.antivirus.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.AntivirusResultAdapter;
import com.ralrobex.spaceplus.antivirus.OnItemClickListener;
import com.ralrobex.spaceplus.antivirus.RecommendAdapter;
import com.ralrobex.spaceplus.antivirus.ScanStateListener;
import com.ralrobex.spaceplus.antivirus.adapter.ResultAdapter;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.presenter.RecommendPresenter;
import com.ralrobex.spaceplus.antivirus.presenter.RecommendPresenterImpl;
import com.ralrobex.spaceplus.antivirus.presenter.RecommendView;
import com.ralrobex.spaceplus.antivirus.view.ScanItemAnimator;
import com.ralrobex.spaceplus.antivirus.view.ScanListener;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.adapter.ListAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.List;

public class AntivirusListFragment extends BaseFragment implements RecommendView {
    @ViewInject(id = R.id.ov)
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private AntivirusResultAdapter itemClickHelper;
    RecommendPresenter scanPresenter;
    private BroadcastReceiver uninstallReceiver;
    /**
     * Argument key shared by newInstance and onViewCreated for the virus count.
     */
    private static String virusNumKey = "virusnumkey";
    ScanStateListener host;
    /**
     * While false, the touch listener returns true and the list consumes every touch; both scan
     * callbacks set it to true, and nothing shown resets it.
     */
    boolean touchLocked = false;

    public static AntivirusListFragment newInstance(int num){
        Bundle bundle=new Bundle();
        bundle.putInt(virusNumKey,num);
        AntivirusListFragment fragment=new AntivirusListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // host stays null for an activity that does not implement ScanStateListener, and
        // onScanStart checks for that.
        if(activity instanceof ScanStateListener) {
            host=(ScanStateListener)activity;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dd;
    }

    @Override
    protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle=getArguments();
        // Defaults to 0 when there are no arguments; getInt also returns 0 for a missing key.
        int virusNum=0;
        if(bundle != null){
            virusNum=bundle.getInt(virusNumKey);
        }

        // The presenter must exist before initListeners runs, because initListeners calls
        // loadRecommendations on it.
        initPresenter(virusNum);
        initListeners();
        AntivirusActivity.setCurrentEntry("6002");
    }

    private void initListeners() {
        // Touches are consumed by the list until the scan animation has started
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !(touchLocked);
            }
        });
        scanPresenter.loadRecommendations();
    }

    private void initPresenter(int virusNum) {
        // The null check keeps a single presenter and a single receiver registration if the view
        // is created again before onDestroy.
        if(scanPresenter == null) {
            scanPresenter = RecommendPresenterImpl.create(virusNum);
            scanPresenter.attachView(this);
            uninstallReceiver = scanPresenter.registerReceiver(getActivity());
        }
    }

    @Override
    public void showItems(List<ListItem> items, int selectedPos) {
        // The first non-null list builds the adapter and its two row types; later lists reuse that
        // adapter, and a null list is ignored.
        if(adapter == null && items != null) {
            adapter = new ResultAdapter(items);
            itemClickHelper = new AntivirusResultAdapter();
            itemClickHelper.setAnimListener(new ScanListener(){
                @Override
                public void onScanStart(){
                    touchLocked=true;
                    if(scanPresenter != null){
                        // The presenter hears of the scan start before the host activity does.
                        scanPresenter.onDataLoaded();
                    }
                    if(host != null){
                        host.onScanStart();
                    }
                }
                @Override
                public void onScanStop(){
                    touchLocked=true;
                }
            });
            adapter.register(AntivirusItemBean.class, itemClickHelper);
            RecommendAdapter recommendAdapter = new RecommendAdapter();
            recommendAdapter.setLastPosition(0);
            adapter.register(RecommendDisplayBean.class, recommendAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new ScanItemAnimator());
            recyclerView.setAdapter(adapter);
            recommendAdapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (scanPresenter != null) {
                        scanPresenter.onItemClick(getActivity(), position);
                        // Type 0 is not reported; any other type is sent as a page event for page
                        // "6002", and type 4 also sets JunkActivity.sourceId.
                        int type = scanPresenter.getItemType(position);
                        if (type != 0) {
                            PageEvent event = new PageEvent(AntivirusActivity.getReportId(), "6002", ""+type, "2");
                            DataReporter.getInstance().report(event);
                        }
                        if(type == 4){
                            JunkActivity.sourceId = "10";
                        }

                    }
                }
            });
        } else if(items != null){
            adapter.setItems(items);
            // The adapter is reattached, with a fresh layout manager and animator, only when the
            // RecyclerView holds a different adapter.
            if(recyclerView.getAdapter() != adapter) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new ScanItemAnimator());
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void notifyItemsAdded() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataChanged() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(scanPresenter != null){
            // Runs on every resume, including the first one after the view is created.
            scanPresenter.refreshActions();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is nulled after detaching, so reportExit and later callbacks skip it. The
        // receiver is unregistered through ReceiverUtil, and the scan callback is cleared so the
        // helper no longer refers to this fragment.
        super.onDestroy();
        if(scanPresenter != null) {
            scanPresenter.detachView();
            scanPresenter = null;
        }
        if(uninstallReceiver != null) {
            ReceiverUtil.unregisterReceiverSafely(getActivity(), uninstallReceiver);
            uninstallReceiver = null;
        }
        if(itemClickHelper != null){
            itemClickHelper.setAnimListener(null);
        }
    }
    /**
     * Does nothing after onDestroy or for any other presenter type; the package name is stored as
     * actionCode before reportRecommendEvent is called.
     */
    public void reportExit(String packageName){
        if(scanPresenter == null || !(scanPresenter instanceof RecommendPresenterImpl)){
            return;
        }
        ((RecommendPresenterImpl)scanPresenter).actionCode = packageName;
        scanPresenter.reportRecommendEvent();
    }
}
