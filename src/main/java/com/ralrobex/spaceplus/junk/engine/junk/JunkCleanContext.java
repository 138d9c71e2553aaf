package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.scan.BaseScanListener;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.junk.engine.bean.RootCacheItem;
import com.ralrobex.spaceplus.junk.engine.task.ScanTaskResult;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The results of one junk scan as they come in, one list per data type. When the part of the scan
 * that yields a type ends, the type's listener gets its list; the scan is over once every type of
 * the request has been handed on. Runs on the engine's handler thread.
 */
public class JunkCleanContext {

    private static final String TAG = JunkCleanContext.class.getSimpleName();

    /**
     * Volatile, since it is set on the permission screen and read on the engine's thread.
     */
    private static volatile boolean permissionGranted = false;

    /**
     * Holds only the types of the request; a type missing here is dropped by addItem and ignored
     * by finish.
     */
    final Map<JunkRequest.EM_JUNK_DATA_TYPE, JunkCategory> categoryMap =
            new EnumMap<JunkRequest.EM_JUNK_DATA_TYPE, JunkCategory>(JunkRequest.EM_JUNK_DATA_TYPE.class);
    private final Set<JunkRequest.EM_JUNK_DATA_TYPE> finished = EnumSet.noneOf(JunkRequest.EM_JUNK_DATA_TYPE.class);
    private final JunkRequest request;

    final ArrayList<BaseJunkBean> sysCacheList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> sysFixedCacheList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> rootCacheList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> sdCacheList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> sdCacheAdvList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> advertisementList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> tempFolderList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> tempFolderAdvList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> bigFileList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> appLeftoverList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> appLeftoverAdvList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> apkFileList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> uselessThumbnailList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> screenshotList = new ArrayList<BaseJunkBean>();
    final ArrayList<BaseJunkBean> videoOffList = new ArrayList<BaseJunkBean>();
    final ArrayList<MediaFile> audioList = new ArrayList<MediaFile>();
    final JunkCategory photoGroup = new JunkCategory();
    String calcFolderPrimary;
    String calcFolderSecondary;

    public JunkCleanContext(JunkRequest request) {
        this.request = request;
        for (JunkRequest.EM_JUNK_DATA_TYPE type : request.getTypes()) {
            JunkCategory category = new JunkCategory();
            category.request = new JunkRequest(type);
            // The category shares the context's list of its type; types with no list get null
            // items.
            category.items = listOf(type);
            categoryMap.put(type, category);
        }
    }

    /**
     * Storage permission granted on the permission screen; the engine then scans the external
     * storage even where it cannot ask the system itself.
     */
    public static void setPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }

    ArrayList<BaseJunkBean> listOf(JunkRequest.EM_JUNK_DATA_TYPE type) {
        switch (type) {
            case SYSCACHE:
                return sysCacheList;
            case SYSFIXEDCACHE:
                return sysFixedCacheList;
            case ROOTCACHE:
                return rootCacheList;
            case SDCACHE:
                return sdCacheList;
            case SDCACHE_ADV:
                return sdCacheAdvList;
            case ADVERTISEMENT:
                return advertisementList;
            case TEMPFOLDER:
                return tempFolderList;
            case TEMPFOLDER_ADV:
                return tempFolderAdvList;
            case BIGFILE:
                return bigFileList;
            case APPLEFTOVER:
                return appLeftoverList;
            case APPLEFTOVER_ADV:
                return appLeftoverAdvList;
            case APKFILE:
                return apkFileList;
            case USELESSTHUMBNAIL:
                return uselessThumbnailList;
            case SCRSHOTSCOMPRESS:
                return screenshotList;
            case VIDEO_OFF:
                return videoOffList;
            // Types such as MYPHOTO, MYAUDIO and CALCFOLDER have no list; addItem drops their
            // beans and finish hands on an empty list.
            default:
                return null;
        }
    }

    /**
     * Files a found entry under its type and tells the type's listener its size.
     */
    public void addItem(BaseJunkBean bean) {
        if (bean == null) {
            return;
        }
        JunkRequest.EM_JUNK_DATA_TYPE type = bean.getJunkType();
        JunkCategory category = categoryMap.get(type);
        // Beans of a type that has ended are dropped, since its list has already been handed on.
        if (category == null || finished.contains(type)) {
            return;
        }
        ArrayList<BaseJunkBean> list = listOf(type);
        if (list == null) {
            return;
        }
        list.add(bean);
        BaseScanListener listener = request.getListener(type);
        if (listener != null) {
            listener.onFoundItemSize(bean.getSize(), bean.isChecked(), bean.isChecked() ? 1 : 2);
        }
    }

    public void onCacheItemFound(JunkItem item) {
        addItem(item);
    }

    public void onRubbishItemFound(int count, AppJunkInfo info) {
        addItem(info);
    }

    public void onRootCacheItemFound(RootCacheItem item) {
        addItem(item);
    }

    public void onMediaFileFound(MediaFile file) {
        addItem(file);
    }

    public void onApkFound(APKModel apk) {
        addItem(apk);
    }

    public void onTaskResultFound(int count, ScanTaskResult result) {
        if (result == null || result.items == null) {
            return;
        }
        for (BaseJunkBean bean : result.items) {
            addItem(bean);
        }
    }

    /**
     * Puts an entry back at the given place of its list, as after an undo.
     */
    public void insertItem(int index, BaseJunkBean bean) {
        ArrayList<BaseJunkBean> list = bean == null ? null : listOf(bean.getJunkType());
        if (list != null) {
            // The index is clamped: 7 on a list of 3 adds at the end, -1 adds at the front.
            list.add(Math.max(0, Math.min(index, list.size())), bean);
        }
    }

    public boolean removeItem(int index, BaseJunkBean bean) {
        ArrayList<BaseJunkBean> list = bean == null ? null : listOf(bean.getJunkType());
        return list != null && list.remove(bean);
    }

    /**
     * A cleaned entry leaves the results.
     */
    public void updateItem(BaseJunkBean bean, int state) {
        removeItem(0, bean);
    }

    public void onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE type, String path) {
        BaseScanListener listener = request.getListener(type);
        if (listener != null && path != null) {
            listener.onScanningItem(path);
        }
    }

    /**
     * Hands the type's list to its listener, once.
     */
    void finish(JunkRequest.EM_JUNK_DATA_TYPE type) {
        JunkCategory category = categoryMap.get(type);
        // The add fails when the type has ended before, so each listener gets onScanEnd at most
        // once.
        if (category == null || !finished.add(type)) {
            return;
        }
        ArrayList<BaseJunkBean> list = listOf(type);
        if (list == null) {
            list = new ArrayList<BaseJunkBean>();
        }
        // Only lists the request does not mark as cached are stored through keepResults.
        if (!request.isCached(type)) {
            JunkRequest.keepResults(type, list);
        }
        JunkResultHolder holder = new JunkResultHolder();
        holder.setDataType(type);
        // The listener gets a copy, so later removals from the results leave the handed list as it
        // was.
        holder.setItems(new ArrayList<BaseJunkBean>(list));
        NLog.i(TAG, "finish %s, %d items", type, list.size());
        BaseScanListener listener = request.getListener(type);
        if (listener != null) {
            listener.onScanEnd(category.request, holder);
        }
    }

    /**
     * Ends every type of the request that has not ended yet, as when the scan stops.
     */
    void finishAll() {
        // Types that have ended already are skipped by finish.
        for (JunkRequest.EM_JUNK_DATA_TYPE type : request.getTypes()) {
            finish(type);
        }
    }

    public boolean isAllScanFinish() {
        // True at once for a request with no types.
        return finished.containsAll(categoryMap.keySet());
    }

    public void onSysCacheScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
    }

    public void onSysFixedCacheScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
    }

    public void onRootCacheScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE);
    }

    public void onSdCacheScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
    }

    public void onAdvScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
    }

    /**
     * The leftover task yields leftovers and advertising folders; temporary folders come with it
     * only when they were handed on from the last scan.
     */
    public void onLeftoverScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
        finish(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        finish(JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        // Otherwise TEMPFOLDER waits for onTempFolderScanFinish; ending it here first would drop
        // what that task adds later, as addItem ignores ended types.
        if (request.isCached(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER)) {
            finish(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
        }
    }

    public void onTempFolderScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
        finish(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
    }

    public void onApkScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
    }

    public void onThumbnailScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
    }

    public void onScreenshotCompressScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS);
    }

    public void onAudioScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
    }

    public void onVideoScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.VIDEO_OFF);
    }

    public void onImageScanFinish() {
        finish(JunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
    }

    public void onOtherMediaScanFinish() {
        // Both types have no list, so their listeners get an empty holder.
        finish(JunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
        finish(JunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER);
    }

    /**
     * The clean has ended: the results kept for the next scan no longer hold.
     */
    public void onCleanFinish() {
        JunkRequest.clearResults();
    }
}
