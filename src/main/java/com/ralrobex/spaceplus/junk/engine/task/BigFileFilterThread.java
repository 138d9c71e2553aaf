/*
 * Consumer thread that drains the big-file candidates queued by BigFileScanTask, drops any whose
 * path falls at or under a selected or ignored path, and reports the rest through the task's
 * callback once draining ends. It polls the shared queue in a loop and sleeps while the task's
 * pending flags are non-zero, so with the flag that execute sets it begins only after the storage
 * walk has finished. When it stops, whether by cancellation or an empty queue, it clears the
 * task's queue and both path sets, so one run's state is not carried into the next.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class BigFileFilterThread extends Thread {
    final BigFileScanTask scanTask;

    private final TaskController cancelChecker;
    private List<AppJunkInfo> filtered = new ArrayList<AppJunkInfo>();

    public BigFileFilterThread(BigFileScanTask task, TaskController taskController){
        super();
        scanTask = task;
        cancelChecker = taskController;
    }

    @Override
    public void run(){
        try {
            // A null controller means the loop runs until the queue is empty.
            while(cancelChecker == null || !cancelChecker.isCancelled()) {
                //等待暂停恢复
                if (0 != scanTask.pendingFlags) {
                    try {
                        sleep(128);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }

                // An empty queue ends the thread; this point is only reached once pendingFlags is
                // back to zero, i.e. after the producer has finished.
                if(scanTask.bigFiles.size() == 0){
                    break;
                }

                AppJunkInfo info = scanTask.bigFiles.poll();
                if(info != null){
                    String path = info.getPath();
                    if(!TextUtils.isEmpty(path) && !matchesPrefix(scanTask.selectedPaths,path)
                            && !matchesPrefix(scanTask.ignoredPaths,path)){
                        filtered.add(info);
                    }
                }
            }
        }finally {
            // Results are delivered only here, after filtering, each as event 64 followed by event
            // 16 with argument 3; a cancelled run still delivers whatever passed the filter so
            // far.
            if(scanTask.callback != null){
                for(AppJunkInfo junk : filtered){
                    scanTask.callback.onEvent(64,0,0, junk);
                    scanTask.callback.onEvent(16,3
                    ,0, junk);
                }
            }
            scanTask.selectedPaths.clear();
            scanTask.ignoredPaths.clear();
            filtered.clear();
            scanTask.bigFiles.clear();
        }
    }

    /**
     * A path matches when it equals an entry or starts with an entry plus a trailing slash, so "/a/b" covers "/a/b/c"
     * but not "/a/bc".
     */
    private boolean matchesPrefix(HashSet<String> items, String path){
        // Lowercasing matches the lowercase entries stored by addIgnoredFile and addSelectedPath;
        // the only caller passes a non-empty path.
        if(!TextUtils.isEmpty(path)){
            path = StringUtils.toLowerCaseAscii(path);
        }

        if(items != null && items.size() >0 ){
            for(String s:items){
                if(TextUtils.isEmpty(s)) continue;
                if(path.equals(s) || path.startsWith(FilePathUtil.appendSeparator(s))){
                    return true;
                }
            }
        }
        return false;
    }
}
