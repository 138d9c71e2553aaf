package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.DotAnimator;
import com.ralrobex.spaceplus.util.FileDeleteUtil;

import java.io.File;
import java.util.List;

/**
 * Deletes the paths of one batch of a clean task, items under one folder. Each deleted file goes
 * to the task's recorder; each item, once done, to the task's callback as event 2 with the item's
 * data and arg1 1 when something of it could not be deleted.
 */
class ScanWorker implements Runnable {

    final CacheScanTask owner;
    private final List<JunkItem> items;
    private final TaskController controller;
    private final JunkRecorder recorder;

    ScanWorker(CacheScanTask owner, List<JunkItem> items, TaskController controller) {
        this.owner = owner;
        this.items = items;
        this.controller = controller;
        // Each worker has its own recorder, so each batch records its own deletions.
        this.recorder = new JunkRecorder(owner);
    }

    @Override
    public void run() {
        for (JunkItem item : items) {
            if (controller != null && controller.isCancelled()) {
                break;
            }
            boolean failed = false;
            for (String path : item.paths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                // A white-listed path is skipped as a whole; the observer also checks every file
                // under it.
                if (owner.isWhiteListed(path)) {
                    continue;
                }
                FileDeleteUtil.deleteFile(file, new DeleteObserver());
                // A file still present after deletion marks the item failed, but the item's
                // remaining paths are still tried.
                if (file.exists()) {
                    failed = true;
                }
            }
            if (owner.callback != null) {
                // Sent after a partial failure too; items not reached before a cancel get no
                // event.
                owner.callback.onEvent(2, failed ? 1 : 0, 0, item.data);
            }
        }
    }

    /**
     * Reports each file to the recorder and asks it whether the file may go.
     */
    private final class DeleteObserver implements DotAnimator {
        @Override
        public int getFlags() {
            // Bits 1 and 3 are set: 2 | 8 = 10.
            return (1 << 1) | (1 << 3);
        }

        @Override
        public void onEnterFolder(String path) {
        }

        @Override
        public void onDeleteFile(String path) {
            recorder.recordDeletion(path, 0);
        }

        @Override
        public void onDeleteSize(long size) {
        }

        @Override
        public boolean shouldDelete(String path) {
            // The modification time goes from milliseconds to seconds; a missing file gives 0.
            return !owner.isWhiteListed(path) && recorder.shouldDelete(path, new File(path).lastModified() / 1000);
        }

        @Override
        public void onFileProcessed(String path) {
        }

        @Override
        public void onFolderDeleted(String path) {
        }
    }
}
