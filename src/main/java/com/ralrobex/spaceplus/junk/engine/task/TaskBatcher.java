/*
 * Splits the items of a CacheScanTask's path provider into per-directory batches and hands each
 * batch out as a ScanWorker. All items are read and grouped in the constructor, so the provider is
 * fully consumed before the first nextTask call. nextTask then drains the queue in sorted path
 * order.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.util.FilePathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class TaskBatcher {
    final CacheScanTask owner;
    AbstractPathProvider provider;
    Queue<List<JunkItem>> pending;
    private TaskController callback;

    public TaskBatcher(CacheScanTask owner, TaskController callback) {
        this.owner = owner;
        // Only an AbstractPathProvider yields full JunkItems; any other provider is read through
        // getPath instead.
        this.provider = ((owner.pathProvider instanceof AbstractPathProvider) ? (AbstractPathProvider) owner.pathProvider : null);
        this.pending = new LinkedList();
        this.callback = callback;
        groupItems();
    }

    // Sorts all items by path and batches those sharing the same parent directory.
    private void groupItems() {
        String groupName = null;
        String groupDir = null;
        List<JunkItem> group = null;

        ArrayList<JunkItem> paths = new ArrayList<JunkItem>();
        // The provider must eventually return null, otherwise this loop never ends.
        for (JunkItem item = nextItem(); item != null; item = nextItem()) {
            paths.add(item);
        }
        Collections.sort(paths, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                JunkItem left = (JunkItem) lhs;
                JunkItem right = (JunkItem) rhs;
                String lPath = left.getFirstPath();
                String rPath = right.getFirstPath();
                // Items with an empty first path sort before all others.
                if (TextUtils.isEmpty(lPath))
                    return -1;
                if (TextUtils.isEmpty(rPath)) {
                    return 1;
                }
                return lPath.compareTo(rPath);

            }
        });
        String tmpPath = null;
        for (JunkItem item : paths) {
            boolean flag = false;
            String path = item.getFirstPath();
            // The first group opens at the first item with a non-null path; earlier items with a
            // null path are dropped.
            if (groupDir == null) {
                if (path != null) {
                    flag = true;
                }
            } else if (path.startsWith(groupName) && group != null) {
                group.add(item);
            } else {
                flag = true;
            }
            if (flag) {
                group = new ArrayList<JunkItem>();
                tmpPath = String.valueOf(path);
                groupDir = FilePathUtil.getDirectory(tmpPath);
                groupName = FilePathUtil.appendSeparator(groupDir);
                group.add(item);
                pending.add(group);
            }
        }
    }

    private JunkItem nextItem() {
        JunkItem item = null;
        if (this.provider != null) {
            item = provider.getJunkItem();
            if (item == null)
                return null;
            // An item with no paths also ends the read, so later items are not collected.
            if (item.paths.isEmpty())
                return null;
            if (item.flags == null)
                item.flags = this.owner.priority;
            // Bit 0x10 in flags keeps the category; otherwise the category is reset to 0.
            if ((item.flags & 0x10) == 0)
                item.category = 0;
            return item;
        }
        String path = this.owner.pathProvider.getPath();
        if (path == null)
            return null;
        return new JunkItem(path, null, 0, this.owner.priority);
    }

    public ScanWorker nextTask() {
        if (!this.pending.isEmpty()) {
            List<JunkItem> localList = this.pending.poll();
            if (localList != null)
                return new ScanWorker(this.owner, localList, this.callback);
        }
        return null;
    }
}
