package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * An unlock window shown over other apps. XWindowManagerImpl creates it through a public
 * (Context, Object monitor, Object password manager) constructor, then calls onCreate once and
 * onStart on every show.
 */
public interface IXWindow {

    /**
     * Runs once per window object, before the first onStart.
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Runs on every show, so per-show state belongs here and not in onCreate.
     */
    void onStart(Bundle savedInstanceState);

    void setContentView(int layoutId);

    View findViewById(int id);

    void startActivity(Intent intent);

    boolean isFinish();

    void finish();

    Context getApplicationContext();

    /**
     * Called by ScreenMonitor when the screen orientation differs from getOrientation.
     */
    void onConfigurationChanged(int orientation);

    /**
     * The orientation the layout was built for, which ScreenMonitor compares with the screen's.
     */
    int getOrientation();
}
