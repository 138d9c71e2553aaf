/*
 * Start and stop contract shared by both guide views to begin and halt their looping animation.
 */
package com.ralsadex.applock.module.view.permission_guide;

public interface PermissionGuideControl {

    void start();

    void stop();
}
