package com.ralrobex.spaceplus.base.task;

/**
 * Observer of a TaskController, told when the controlled work starts, pauses, resumes or is
 * cancelled.
 */
public interface TaskCallback {
    void onStart();

    void onCancel();

    /**
     * TaskController never calls this. The other four follow its state changes.
     */
    void onProgress(long progress);

    void onPause();

    void onResume();
}
