package com.ralrobex.spaceplus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mig.commonframework.common.annotation.ViewInjector;

/**
 * Base of the app's fragments: inflates {@link #getLayoutResId()}, binds the
 * {@link com.ralsadex.mig.commonframework.common.annotation.ViewInject} fields to it, then calls
 * {@link #onInitViews} and, once the activity is created, {@link #onLoadData()}.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    private View rootView;

    protected abstract int getLayoutResId();

    /**
     * Called right after the layout is inflated and its views bound.
     */
    protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {
    }

    /**
     * Called once the views are set up and the activity is created.
     */
    public void onLoadData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null before attach; nothing here clears it on detach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false: the fragment manager adds the view to the container itself, and
        // attaching here would add it twice.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Bound before onInitViews, so the injected fields are set when it runs.
        ViewInjector.inject(this, rootView);
        onInitViews(inflater, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so findView returns null and isReady is false until the view is
        // created again.
        rootView = null;
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * True while the fragment is added and its views exist.
     */
    public boolean isReady() {
        return isAdded() && rootView != null;
    }
}
