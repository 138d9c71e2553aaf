/*
 * Shows the feedback items in a vertical list dialog; picking a row rewrites isSelected on the
 * shared beans, forwards the index to a FeedbackDialogListener and closes the dialog. The listener
 * comes from the context when it implements that interface, or from setListener. The adapter
 * exists only after onCreate, so refreshList does nothing before the dialog is first shown.
 */
package com.ralrobex.spaceplus.setting.feedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.feedback.FeedbackActivity;
import com.ralrobex.spaceplus.setting.feedback.adapter.FeedbackAdapterListener;
import com.ralrobex.spaceplus.setting.feedback.adapter.FeedbackItemAdapter;
import com.ralrobex.spaceplus.setting.feedback.bean.FeedbackItemBean;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackItemDialog extends Dialog implements FeedbackAdapterListener {
	
	private static final String TAG = FeedbackItemDialog.class.getSimpleName();
    private RecyclerView recyclerView;
    private FeedbackItemAdapter adapter;
    private List<FeedbackItemBean> items;
    private FeedbackDialogListener listener;

    public FeedbackItemDialog(Context context, List<FeedbackItemBean> items) {
        super(context, R.style.lh);
        this.items = items;
        if(context instanceof FeedbackDialogListener) {
            this.listener = (FeedbackDialogListener) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg);

        // On state restore, the list and listener are fetched again from the hosting
        // FeedbackActivity rather than kept from the constructor.
        if (savedInstanceState != null) {
            Context context = getContext();
            if (context instanceof FeedbackActivity) {
                FeedbackActivity activity = (FeedbackActivity) context;
                items = activity.getFeedbackItems();
                setListener(activity);
            }
        }

        // A null list becomes empty so the adapter and the height calculation still work; the list
        // height is then 0.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new FeedbackItemAdapter(items);
        adapter.setListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.h5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Up to five rows get exactly their height; more show 5.5 rows so a half row hints at
        // scrolling. With a 48 px row, 3 items give 144 px and 8 items give 264 px.
        if (items.size() <= 5) {
            params.height = ResourceUtils.getDimensionPixelOffset2(R.dimen.n8) * items.size();
        } else {
            params.height = (int) (ResourceUtils.getDimensionPixelOffset2(R.dimen.n8) * 5.5);
        }
        recyclerView.setLayoutParams(params);

    }

    /**
     * Does nothing until onCreate has built the adapter.
     */
    public void refreshList() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears every flag, then marks only an in-range index, so -1 or a too-large index leaves
     * nothing selected; the listener still gets the index unchanged, and the dialog always
     * dismisses.
     */
    @Override
    public void onItemSelected(int selectedIndex) {
        for(int i = 0; i < items.size(); i ++) {
            items.get(i).isSelected = false;
        }
        if(selectedIndex != -1 && selectedIndex < items.size()) {
            items.get(selectedIndex).isSelected = true;
        }
        if(listener != null) {
            listener.onItemSelected(selectedIndex);
        }
        adapter.notifyDataSetChanged();
        dismiss();
    }


    public void setListener(FeedbackDialogListener listener) {
        this.listener = listener;
    }
}
