/*
 * Shows the completion screen: a RecyclerView whose first row is an animated header built from a
 * CompleteItemModel, followed by recommendation, setting and CPU rows. On the first bindItems call
 * the list holds only the header. When the header's animation ends, its listener appends the
 * recommendations, refreshes the adapter, releases touches and reports to the CompleteCallback.
 * Later bindItems calls replace the whole item list at once. onInitViews must run before
 * bindItems, because bindItems uses the card adapter that onInitViews creates.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.adapter.ResultAdapter;
import com.ralrobex.spaceplus.antivirus.view.ScanItemAnimator;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.setting.recommend.bean.CpuFahrenheitDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.adapter.ListAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CompleteFragment extends BaseFragment {

    /**
     * bindItems returns early while this is still null.
     */
    @ViewInject(id = R.id.ov)
    RecyclerView recyclerView;
    ListAdapter adapter;
    /**
     * Read by the touch listener: while false, touches on the list are consumed. The header
     * listener sets it to true once the animation ends with recommendations present, or is
     * cancelled.
     */
    boolean touchBlocked = false;
    CompleteCallback callback;
    /**
     * Created in onInitViews and reused across bindItems calls to render RecommendDisplayBean
     * rows.
     */
    RecommendAdapter cardAdapter;
    private HeadAnimViewAdapter headViewAdapter;
    private RecommendListener recommendListener;

    public static CompleteFragment newInstance() {
        CompleteFragment fragment = new CompleteFragment();
        return fragment;
    }

    public static String getFragmentName() {
        return "CompleteFragment";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.d6;
    }

    @Override
    public void onInitViews(LayoutInflater inflater, Bundle icicle) {
        super.onInitViews(inflater, icicle);
        // Receives whatever setRecommendListener stored before this point; a later
        // setRecommendListener call passes the listener to this adapter directly.
        cardAdapter = new RecommendAdapter(getContext(), recommendListener);
    }

    public void bindItems(final CompleteItemModel infoModel, final List<RecommendDisplayBean> list, final int mNumAdded) {
        if (recyclerView == null) {
            return;
        }
        // Only the first bind that has a list builds the adapter and sets up the RecyclerView;
        // with a null list and no adapter, nothing happens.
        if (adapter == null && list != null) {
            // Starts with only the header, so the recommendations appear after the header
            // animation; list1 is kept and filled by the animation listener below.
            final List list1 = new ArrayList<ListItem>();
            list1.add(infoModel);

            adapter = new ResultAdapter(list1);
            // 设置成全局变量，方便在外部获取anim头部view
            headViewAdapter = new HeadAnimViewAdapter();
            AutoCleanAdapter settingAdapter = new AutoCleanAdapter(getContext());

            cardAdapter.setLastAnimatedCount(0);
            cardAdapter.setPageIndex(mNumAdded);

            // The listener sees the recommendations here, before they are added to the displayed
            // list.
            if (recommendListener != null) {
                recommendListener.onRecommendsChanged(list);
            }

            //cpu view
            CpuFahrenheitAdapter cpuFahrenheitAdapter = new CpuFahrenheitAdapter(getContext());


            // Each model class maps to the adapter that creates and binds its rows.
            adapter.register(CompleteItemModel.class, headViewAdapter);
            adapter.register(RecommendDisplayBean.class, cardAdapter);
            adapter.register(SettingRecommendDisplayBean.class, settingAdapter);
            adapter.register(CpuFahrenheitDisplayBean.class, cpuFahrenheitAdapter);


            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new ScanItemAnimator());
            // Captured once, so the decoration keeps using this size even after setItems changes
            // the list.
            final int size = list.size();
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Position 0 is the header and positions 1 to size are the recommendations, so
                    // index == size is the last row. With 3 recommendations, rows 1 and 2 get 8 dp
                    // on top, and row 3 gets 8 dp on top and 16 dp below.
                    int index = parent.getChildAdapterPosition(view);
                    int itemCount = parent.getChildCount();
                    if (index == 0) {
                        // the head item keeps no extra offset
                    } else if (index == (size)) {
                        outRect.top = ScreenUtil.dpToPx(SpaceApplication.getInstance(), 8);
                        outRect.bottom = ScreenUtil.dpToPx(SpaceApplication.getInstance(), 16);
                    } else {
                        outRect.top = ScreenUtil.dpToPx(SpaceApplication.getInstance(), 8);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {

                    // Returning true consumes the event, so the list ignores touches until
                    // touchBlocked becomes true.
                    return !touchBlocked;
                }
            });

            headViewAdapter.setListener(new AntivirusResultAnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    // The recommendations are added to list1, the list given to ResultAdapter, and
                    // then the adapter is told to redraw.
                    if (list != null && list.size() > 0) {
                        list1.addAll(list);
                        if (adapter != null) {
                            // RecyclerView rejects notifyDataSetChanged while it is computing a
                            // layout, so in that case the refresh is posted to run 100 ms later.
                            if(recyclerView.isComputingLayout()) {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                }, 100);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        }
                        touchBlocked = true;
                    }

                    // Runs even when there were no recommendations; in that case touchBlocked
                    // stays false and touches remain consumed.
                    if (callback != null) {
                        callback.onAnimationsFinished();
                    }
                }

                @Override
                public void onAnimationCancel() {
                    // A cancelled animation only releases touch: no items are added and the
                    // callback is not called.
                    touchBlocked = true;
                }
            });
        } else {
            // Later binds replace everything with the header plus the list in one step, without
            // waiting for the header animation.
            if (list != null) {
                final List items = new ArrayList<ListItem>();
                items.add(infoModel);
                items.addAll(list);
                adapter.setItems(items);
            }
        }
    }

    public void setCallback(CompleteCallback callback) {
        this.callback = callback;
    }

    /**
     * Has no effect before the first bindItems creates the adapter.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取头部view
     */
    public HeadAnimView getHeadView() {
        // Child 0 is the first attached row, which is the header only while the list shows its
        // top. Any other row fails the cast, and null is returned after logging.
        if (recyclerView != null) {
            try {
                HeadAnimView headAnimView = (HeadAnimView) recyclerView.getChildAt(0);
                return headAnimView;
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }
        }
        return null;
    }

    public void setRecommendListener(RecommendListener listener) {
        this.recommendListener = listener;
        // Before onInitViews the card adapter does not exist yet; the stored listener reaches it
        // through its constructor there.
        if (cardAdapter != null) {
            cardAdapter.setListener(this.recommendListener);
        }
    }

    //使用反射获取父类的私有字段将其置空
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager after detaching; if the field
            // cannot be found or set, the error is logged only in test builds.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            if (BuildInfo.isTestBuild()) {
                NLog.printStackTrace(e);
            }
        }
    }
}
