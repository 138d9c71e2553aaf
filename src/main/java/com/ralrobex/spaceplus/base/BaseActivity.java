package com.ralrobex.spaceplus.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsadex.mig.commonframework.common.annotation.ViewInjector;
import com.ralsadex.mig.commonframework.permission.ChainedAction;
import com.ralsadex.mig.commonframework.permission.PermissionAction;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens: binds the {@link com.ralsadex.mig.commonframework.common.annotation.ViewInject}
 * fields once the content view is set, routes the back key and the action bar's up button through
 * {@link #interceptBackPress()} and {@link #handleBackPressed()}, times the visible page for
 * {@link #onStopHook()}, and hands permission results to {@link #permissionHelper}.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A weak reference, so this static field does not keep a destroyed activity alive.
     */
    private static WeakReference<BaseActivity> currentActivity;

    public Context context;
    public PermissionAction permissionHelper;
    /**
     * The action started once {@link #permissionHelper} lets it through.
     */
    protected ChainedAction presenter;
    private long startTime;

    /**
     * The activity that was resumed last and has not been destroyed since, or null.
     */
    public static WeakReference<BaseActivity> getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs.
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads inject after super, once the views exist. Injecting over the decor
        // view also reaches views outside the content, such as the toolbar.
        ViewInjector.inject(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewInjector.inject(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewInjector.inject(this, getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so getElapsedTime measures only the current visible stretch.
        // Before the first start it is 0 and the elapsed time is the whole clock value.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume: the activity resumed last wins.
        currentActivity = new WeakReference<BaseActivity>(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super while startTime still holds this visit's start, so getElapsedTime gives
        // the time spent on the page.
        onStopHook();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this activity, so one resumed later keeps its
        // entry when this one is destroyed.
        if (currentActivity != null && currentActivity.get() == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Called each time the page stops being visible; subclasses report the time on the page here.
     */
    protected void onStopHook() {
    }

    /**
     * Milliseconds since the page last became visible.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so super does not also finish the page. The default
        // interceptBackPress always returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && interceptBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button goes straight to handleBackPressed; overriding interceptBackPress does
            // not affect it.
            return handleBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key. Returns true when the press is handled; by default it is handled like the up
     * button.
     */
    protected boolean interceptBackPress() {
        return handleBackPressed();
    }

    /**
     * The action bar's up button, and the back key unless {@link #interceptBackPress()} is
     * overridden. Closes the page by default.
     */
    public boolean handleBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Super first, so fragments still get their results. permissionHelper stays null on
        // screens that never set it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The action bar; a screen without one gets its toolbar set as the action bar.
     */
    public ActionBar getActionBarSafe() {
        ActionBar actionBar = getSupportActionBar();
        // A toolbar is installed only when there is no action bar yet; one from the theme is kept.
        if (actionBar == null) {
            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                actionBar = getSupportActionBar();
            }
        }
        return actionBar;
    }

    /**
     * The toolbar that shows the action bar, or null when there is none.
     */
    public Toolbar getToolbar() {
        View view = findViewById(android.support.v7.appcompat.R.id.action_bar);
        // Null when no view has that id or it is not a Toolbar.
        return view instanceof Toolbar ? (Toolbar) view : null;
    }

    /**
     * Lets the toolbar's navigation button close the page like the up button.
     */
    public void setupToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return value has no use for a click and is dropped.
                    handleBackPressed();
                }
            });
        }
    }

    public void setActionBarTitle(int resId) {
        ActionBar actionBar = getActionBarSafe();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    public void setActionBarColor(int color) {
        ActionBar actionBar = getActionBarSafe();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * The view that holds the page's content.
     */
    public View getContentRoot() {
        // android.R.id.content is the frame that holds the setContentView view, not the whole
        // decor.
        return findViewById(android.R.id.content);
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
