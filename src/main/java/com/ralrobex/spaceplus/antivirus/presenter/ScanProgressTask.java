/*
 * Moves the scan screen's shown percentage up one step per run and reposts the presenter's current
 * progress task on its Handler until the display completes. It reads and writes ScanPresenterImpl
 * fields directly. On failure it counts to 100 and shows the result views. On success it never
 * runs ahead of the engine's progress and finishes through the scanComplete handshake with
 * onResult.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import com.ralsadex.framework.log.NLog;

class ScanProgressTask implements Runnable {

    final ScanPresenterImpl presenter;

    ScanProgressTask (ScanPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // A detached view ends the chain, because nothing is reposted.
        if (presenter.isViewAttached()) {
            presenter.getView().hideProgress(presenter.displayProgress);
            if (presenter.scanFailed) {
                if (presenter.displayProgress >= 100) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().initViews();
                    }
                    presenter.scanComplete = true;
                    return;
                } else {
                    presenter.handler.postDelayed(presenter.progressTask, presenter.progressDelay);
                }
            } else {
                // Reaching 99 before onResult parks the animation; onResult then supplies the last
                // step and calls initViews.
                if (!presenter.scanComplete && presenter.displayProgress >= 99) {
                    presenter.scanComplete = true;
                    return;
                } else if (presenter.displayProgress >= 100) {
                    NLog.i(ScanPresenterImpl.class.getSimpleName(), "--------------EvaluatorRunnable------------- isScanComplete = " + presenter.scanComplete);
                    if (presenter.scanComplete && presenter.isViewAttached()) {
                        presenter.getView().initViews();
                    }
                    presenter.scanComplete = true;
                    return;
                }

                if (presenter.displayProgress <= presenter.engineProgress) {
                    presenter.handler.postDelayed(presenter.progressTask, presenter.progressDelay);
                } else {
                    // When ahead of the engine, it waits a full second before checking again.
                    presenter.handler.postDelayed(presenter.progressTask, 1000);
                }
            }
            // Runs after any repost, so the next run sees a value one higher.
            presenter.displayProgress++;
        }
    }
}
