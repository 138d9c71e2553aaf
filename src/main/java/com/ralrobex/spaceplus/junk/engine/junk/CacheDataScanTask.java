/*
 * Scan task that takes junk lists already collected and grouped by data type, and copies them into
 * the matching per-type lists of a JunkCleanContext. Callers queue one or more (type, list) pairs
 * through the constructor and addData, may set a package to filter SD cache entries, and then run
 * execute. For each queued pair whose type has a category in the context, execute points that
 * category at the list and reports each item's path through the task callback as event 1. It then
 * appends the items to the context list for that type. A final event 0 follows the loop, even when
 * processing stopped on an exception.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.FileJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

class CacheDataScanTask extends ScanTask {

    /**
     * Context whose categoryMap decides which queued types are processed and whose lists receive
     * the items.
     */
    final JunkCleanContext outer;
    /**
     * When set, SDCACHE items are narrowed to JunkItem entries of this package; null keeps all of
     * them.
     */
    private PackageInfo packageInfo = null;
    /**
     * Queued (type, list) pairs in insertion order; execute and getName both walk them in that
     * order.
     */
    private List<Pair<JunkRequest.EM_JUNK_DATA_TYPE, ArrayList<BaseJunkBean>>> pendingResults = new ArrayList<>();

    public CacheDataScanTask(JunkCleanContext outer,
                             JunkRequest.EM_JUNK_DATA_TYPE emJunkDataType,
                             ArrayList<BaseJunkBean> baseJunkBeans) {
        // addData touches only pendingResults, so it can run before outer is assigned.
        addData(emJunkDataType, baseJunkBeans);
        this.outer = outer;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void addData(JunkRequest.EM_JUNK_DATA_TYPE type, ArrayList<BaseJunkBean> list) {
        // The assert only fires when the VM runs with assertions enabled; otherwise a null list is
        // queued and later skipped in execute.
        assert null != list;
        pendingResults.add(Pair.create(type, list));
    }

    @Override
    public boolean execute(TaskController taskContext) {
        // Any exception ends the loop early and is ignored, so the closing event below is still
        // sent.
        try {
            for (Pair<JunkRequest.EM_JUNK_DATA_TYPE, ArrayList<BaseJunkBean>> result : pendingResults) {
                JunkRequest.EM_JUNK_DATA_TYPE emType = result.first;
                ArrayList<BaseJunkBean> items = result.second;
                // Types without a category in the context are skipped entirely, including their
                // notifications.
                JunkCategory category = outer.categoryMap.get(emType);
                if (category == null) {
                    continue;
                }
                if (items == null) {
                    continue;
                }
                // The category now refers to the queued list object itself, replacing any earlier
                // items.
                category.items = items;

                //notify
                notifyBeans(items);

                switch (emType) {
                    case SYSCACHE: {
                        outer.sysCacheList.ensureCapacity(items.size());
                        outer.sysCacheList.addAll(items);
                        break;
                    }
                    case SYSFIXEDCACHE: {
                        outer.sysFixedCacheList.ensureCapacity(items.size());
                        outer.sysFixedCacheList.addAll(items);
                        break;
                    }
                    case ROOTCACHE: {
                        outer.rootCacheList.ensureCapacity(items.size());
                        outer.rootCacheList.addAll(items);
                        break;
                    }
                    case SDCACHE: {
                        // Without a package filter the whole list is appended. With one, only
                        // JunkItem entries whose non-empty package name equals the package are
                        // kept; null entries and other bean types are dropped.
                        if (packageInfo == null) {
                            outer.sdCacheList.ensureCapacity(items.size());
                            outer.sdCacheList.addAll(items);
                        } else {
                            for (BaseJunkBean baseJunkBean : items) {
                                if (baseJunkBean == null) {
                                    continue;
                                }
                                if (baseJunkBean instanceof JunkItem) {
                                    String pkgName = ((JunkItem) baseJunkBean).getPackageName();
                                    if (!TextUtils.isEmpty(pkgName)) {
                                        if (pkgName.equals(packageInfo.packageName)) {
                                            outer.sdCacheList.add(baseJunkBean);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case SDCACHE_ADV: {
                        outer.sdCacheAdvList.ensureCapacity(items.size());
                        outer.sdCacheAdvList.addAll(items);
                        break;
                    }
                    case ADVERTISEMENT: {
                        outer.advertisementList.ensureCapacity(items.size());
                        outer.advertisementList.addAll(items);
                        break;
                    }
                    case TEMPFOLDER: {
                        outer.tempFolderList.ensureCapacity(items.size());
                        outer.tempFolderList.addAll(items);
                        break;
                    }
                    case TEMPFOLDER_ADV: {
                        outer.tempFolderAdvList.ensureCapacity(items.size());
                        outer.tempFolderAdvList.addAll(items);
                        break;
                    }
                    case BIGFILE: {
                        outer.bigFileList.ensureCapacity(items.size());
                        outer.bigFileList.addAll(items);
                        break;
                    }
                    case APPLEFTOVER: {
                        outer.appLeftoverList.ensureCapacity(items.size());
                        outer.appLeftoverList.addAll(items);
                        break;
                    }
                    case APPLEFTOVER_ADV: {
                        outer.appLeftoverAdvList.ensureCapacity(items.size());
                        outer.appLeftoverAdvList.addAll(items);
                        break;
                    }
                    case APKFILE: {
                        outer.apkFileList.ensureCapacity(items.size());
                        outer.apkFileList.addAll(items);
                        break;
                    }
                    case USELESSTHUMBNAIL: {
                        outer.uselessThumbnailList.ensureCapacity(items.size());
                        outer.uselessThumbnailList.addAll(items);
                        break;
                    }
                    case MYPHOTO: {
                        // Photos go to the photo group instead of a flat list.
                        outer.photoGroup.addItems(items);
                        break;
                    }
                    case MYAUDIO: {
                        // Here capacity counts the items already present. Every item is cast to
                        // MediaFile, so any other bean type throws ClassCastException and ends
                        // execute through the catch below.
                        outer.audioList.ensureCapacity(outer.audioList.size() + items.size());
                        for (BaseJunkBean baseJunkBean : items) {
                            outer.audioList.add((MediaFile) baseJunkBean);
                        }
                        break;
                    }
                    case CALCFOLDER: {
                        // Only the first item is read, and it must be a JunkItem; its extras 9 and
                        // 10 become the two calc-folder values. An empty list leaves both values
                        // unchanged.
                        if (!items.isEmpty()) {
                            JunkItem item = (JunkItem) items.get(0);
                            outer.calcFolderPrimary = item.getExtra(9);
                            outer.calcFolderSecondary = item.getExtra(10);
                        }
                        break;
                    }
                    case VIDEO_OFF: {
                        outer.videoOffList.ensureCapacity(items.size());
                        outer.videoOffList.addAll(items);
                        break;
                    }
                    // Types not listed still have their category items set and their events sent,
                    // but fill no context list.
                    default:
                }
            }
        } catch (Exception e) {
        }
        // 缓存扫描结束
        if (null != callback) {
            // Event 0 with no payload follows all queued pairs.
            callback.onEvent(0, 0, 0, null);
        }
        // Returns false on every path, whether or not an exception occurred.
        return false;
    }

    @Override
    public String getName() {
        // Builds the class name followed by each queued type; for example, two pairs give
        // CacheDataScanTask_SYSCACHE_SDCACHE.
        StringBuilder sb = new StringBuilder("CacheDataScanTask");
        for (Pair<JunkRequest.EM_JUNK_DATA_TYPE, ArrayList<BaseJunkBean>> result : pendingResults) {
            sb.append('_').append(result.first);
        }
        return sb.toString();
    }

    private void notifyBeans(ArrayList<BaseJunkBean> baseJunkBeans) {
        try {
            // Null or empty lists produce no events.
            if (null == baseJunkBeans || baseJunkBeans.isEmpty()) {
                return;
            }
            // Iteration holds the list's own monitor, so other code locking the same list waits
            // until every event is sent. Any exception stops the remaining events for this list
            // and is ignored.
            synchronized (baseJunkBeans) {
                for (BaseJunkBean baseJunkBean : baseJunkBeans) {
                    notifyBean(baseJunkBean);
                }
            }
        } catch (Exception e) {
        }
    }

    private void notifyBean(BaseJunkBean baseJunkBean) {
        // Every event uses id 1 with a path or package name as payload; without a callback nothing
        // is reported.
        if (null == baseJunkBean || null == callback) {
            return;
        }
        // The first matching type check wins; a bean of none of these types sends no event.
        if (baseJunkBean instanceof JunkItem) {
            String path = ((JunkItem) baseJunkBean).getPath();
            // A JunkItem without a path reports its package name instead.
            if (TextUtils.isEmpty(path)) {
                callback.onEvent(1, 0, 0, ((JunkItem) baseJunkBean).getPackageName());
            } else {
                callback.onEvent(1, 0, 0, path);
            }
        } else if (baseJunkBean instanceof FileJunkBean) {
            String path = ((FileJunkBean) baseJunkBean).getPath();
            callback.onEvent(1, 0, 0, path);
        } else if (baseJunkBean instanceof AppJunkInfo) {
            // An app with a non-empty path list sends one event per path; otherwise its single
            // path is sent.
            List<String> privatePaths = (((AppJunkInfo) baseJunkBean).getPathList());
            if (null != privatePaths && !privatePaths.isEmpty()) {
                for (String path : privatePaths) {
                    callback.onEvent(1, 0, 0, path);
                }
            } else {
                callback.onEvent(1, 0, 0, ((AppJunkInfo) baseJunkBean).getPath());
            }
        } else if (baseJunkBean instanceof APKModel) {
            String path = ((APKModel) baseJunkBean).getPath();
            callback.onEvent(1, 0, 0, path);
        } else if (baseJunkBean instanceof MediaFile) {
            String path = ((MediaFile) baseJunkBean).getPath();
            callback.onEvent(1, 0, 0, path);
        }
    }
}
