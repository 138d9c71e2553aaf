/*
 * Worker thread that parses queued APK files one at a time with ApkScanner and reports each result
 * to an ApkResultListener. addFile queues a file once per absolute path, stopScan queues a
 * sentinel that ends the loop after the files queued before it, and cancelling the controller
 * interrupts the thread. Progress goes to the ScanCallback as event 4 with each file name, and
 * through a ProgressMonitor whose total is fixed at the queue size when run starts.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.task.TaskCallback;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.ApkResultListener;
import com.ralrobex.spaceplus.junk.engine.ProgressMonitor;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.JunkIgnoreItem;
import com.ralrobex.spaceplus.junk.engine.bean.PendingFile;
import com.ralrobex.spaceplus.junk.engine.util.ApkScanner;
import com.ralrobex.spaceplus.util.UniqueSet;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public class ScanThread extends Thread {
    private UniqueSet<String> scannedPaths;
    private ApkResultListener resultListener = null;
    public ApkScanner apkParser;
    /**
     * Sentinel compared by identity in run; its contents are never read.
     */
    PendingFile  stopSignal = new PendingFile();
    private ProgressMonitor progressCounter;
    ScanCallback progressListener;
    private TaskController controller = null;

    public ScanThread(ApkResultListener callback, TaskController taskController, ScanCallback progressCallback) {
        resultListener = callback;
        controller = taskController;
        progressListener = progressCallback;
        scannedPaths = new UniqueSet<String>();
        apkParser = new ApkScanner(BaseApplication.getContext());
        progressCounter = new ProgressMonitor(progressCallback, 6);
    }

    public boolean addFile(File file,JunkIgnoreItem jig){
        // Duplicates by absolute path are skipped silently; the method returns true either way.
        if(!scannedPaths.contains(file.getAbsolutePath())){
            scannedPaths.add(file.getAbsolutePath());
            PendingFile pf = new PendingFile();
            pf.setFile(file);
            pf.setIgnoreItem(jig);
            pendingBeans.offer(pf);
        }
        return true;
    }

    LinkedBlockingQueue<PendingFile> pendingBeans = new LinkedBlockingQueue<PendingFile>();

    public void stopScan(){
        pendingBeans.offer(stopSignal);
    }

    @Override
    public void run(){
        apkParser.prepare();
        int registered = -1;
        if(controller != null) {
            // Registration lets a cancel interrupt a blocked take, after which the loop condition
            // sees the cancelled controller and exits.
            registered = controller.register(new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {
                    ScanThread.this.interrupt();
                }

                @Override
                public void onProgress(long l) {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onResume() {
                }
            });
        }
        // Files added after this point are still processed, but the total is not updated for them.
        progressCounter.setTotal(pendingBeans.size());
        while (controller == null || !controller.isCancelled()){
            try {
                // Blocks until a file or the stop sentinel arrives.
                PendingFile f = pendingBeans.take();
                if(f == stopSignal){
                    break;
                }
                if(progressListener != null){
                    progressListener.onEvent(4,0,0,f.getFile().getName());
                }
                APKModel apkModel = apkParser.scanEntry(f);
                if(resultListener != null){
                    resultListener.onApkScanned(f.getFile(),apkModel);
                }
                progressCounter.step();
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
        progressCounter.finish();
        if(controller != null){
            // A negative id means no callback was registered, so there is nothing to remove.
            if(registered >= 0) {
                controller.unregister(registered);
            }
        }
    }

}
