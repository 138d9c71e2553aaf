/*
 * Walks every storage volume up to four directory levels deep, queueing each file of at least 10
 * MiB whose extension is in a known category, while a BigFileFilterThread consumes that queue.
 * execute sets pending flag 4 so the consumer waits, runs the walk on the calling thread, clears
 * the flag, then joins the consumer and sends event 2 through the callback. bigFiles,
 * selectedPaths, ignoredPaths and pendingFlags are shared with the consumer thread, and the path
 * sets hold lowercase paths used as exclusion prefixes.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.text.TextUtils;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.util.DirectoryScanner;
import com.ralrobex.spaceplus.junk.engine.util.DirectoryListing;
import com.ralrobex.spaceplus.junk.engine.util.StringList;
import com.ralrobex.spaceplus.util.StringUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BigFileScanTask extends ScanTask {

    private static boolean enabled = false;
    private static boolean scanning = false;
    private static boolean paused = false;
    private static boolean cancelled = false;
    private static boolean finished = false;
    /**
     * Static, so the volume list from StorageVolumes is looked up once and reused by every later
     * task instance.
     */
    private static List<String> skipPaths = null;
    /**
     * Built lazily by initExtensionMap; case-insensitive, mapping an extension to a type code.
     */
    private TreeMap<String, Integer> extensionTypes;

    private int scanType = -1;
    /**
     * Bit set; the filter thread sleeps while any bit is set.
     */
    int pendingFlags = 0;

    /**
     * Filled by scanDirectory and drained by the filter thread; a LinkedBlockingQueue so both
     * threads can use it at once.
     */
    LinkedBlockingQueue<AppJunkInfo> bigFiles = new LinkedBlockingQueue<AppJunkInfo>();
    HashSet<String> selectedPaths = new HashSet<String>();
    HashSet<String> ignoredPaths = new HashSet<String>();

    //递归次数
    private int depthLimit = 4;

    /**
     * Type codes assigned in initExtensionMap: archive 1, audio 2, image 3, video 4, document 5,
     * apk 7.
     */
    private String[] archiveExts = new String[]{"zip","rar","7z","tar","ace","cbr","iso"};
    private String[] audioExts = new String[]{"mp3","3gp","m4a","wav","flac","aiff","ape"};
    private String[] imageExts = new String[]{"jpg","jpeg","gif","png","bmp","wbmp"};
    private String[] videoExts = new String[]{"avi","flv","mp4","wmv","mpeg","m4v","3gpp"};
    private String[] documentExts = new String[]{"txt","log","doc","ppt","pdf","chm","docx","xlsx","pptx"};
    private String[]  apkExts = new String[]{"apk"};

    public BigFileScanTask() {
        super();
        SpaceApplication.getContext();
    }

    /**
     * Stores the path lowercased so the filter thread's case-folded prefix test drops this file
     * and anything under it.
     */
    public void addIgnoredFile(AppJunkInfo fileInfo) {
        if(fileInfo != null){
            String path = fileInfo.getPath();
            if(!TextUtils.isEmpty(path)){
                path = StringUtils.toLowerCaseAscii(path);
                ignoredPaths.add(path);
            }
        }
    }

    public void reset() {
    }

    @Override
    public boolean execute(TaskController controller) {
        // A null controller counts as never cancelled; an already cancelled controller skips the
        // scan and sends no event.
        if(null == controller || !controller.isCancelled()) {
            // the filter thread waits while this flag is set, i.e. until the storage scan is done
            addFlag(4);
            Thread thread = new BigFileFilterThread(this,controller);
            thread.start();
            this.scanStorage(controller);
            // Clearing the flag releases the filter thread, which then drains the queue and exits
            // when it is empty.
            clearFlag(4);

            try {
                thread.join();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(callback != null){
                    // The second argument is 1 only when the controller reports state 2, otherwise
                    // 0; the event is sent even if join is interrupted.
                    callback.onEvent(2,controller != null && 2 == controller.getState() ? 1:0,0,null);
                }
            }
        }

        return true;
    }

    public boolean isCancelled(TaskController controller) {
        return null != controller && controller.isCancelled();
    }


    private void scanStorage(TaskController controller) {
        if(skipPaths == null) skipPaths = new StorageVolumes().getPaths();
        int len = skipPaths.size();
        for(int i=0;i < len;i++){
            String s = skipPaths.get(i);
            if(!TextUtils.isEmpty(s)){
                // Cancellation is checked only between volumes, so a volume already being walked
                // runs to the end; an exception inside one volume is swallowed and the next volume
                // is still scanned.
                if(isCancelled(controller)){
                    return;
                }
                try {
                    scanDirectory(s,0);
                }catch (Exception e){
                }
            }
        }
    }

    private int toInt(Integer oh){
        return oh != null?oh:0;
    }

    private void scanDirectory(String path, int depth) {

        if(TextUtils.isEmpty(path)) return;
        // Depth counts from 0 at a volume root; with depthLimit 4, calls at depths 0 to 3 list
        // their folder, so the root and three levels of subfolders are searched and calls at depth
        // 4 return at once.
        if(depth >= depthLimit)return;

        depth ++;

        DirectoryListing listing = DirectoryScanner.open(path);
        if(listing != null) {
            StringList list = listing.getFiles();
            if(list != null){
                for(String f:list){
                    File entry = new File(path+File.separator+f);
                    // One-element array used as an out-parameter; isBigFile writes the matched
                    // type code into it.
                    Integer[] typeHolder = new Integer[]{0};
                    if(isBigFile(entry,typeHolder)){
                        //加入列表

                        AppJunkInfo info = new AppJunkInfo(JunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
                        info.setName(f);
                        info.setSelectable(false);
                        info.setPath(entry.getPath());
                        info.setSize(entry.length());
                        info.setLabel(f);
                        info.setSelectable(false);
                        info.setLevel(3);
                        // The count field receives the category type code found by isBigFile, e.g.
                        // 4 for a video.
                        info.setCount(toInt(typeHolder[0]));

                        bigFiles.offer(info);

                        //add to list
                    }
                }
            }

            StringList dirs = listing.getFolders();
            if(dirs != null){
                for(String dir:dirs){
                    if(!TextUtils.isEmpty(dir)){
                        scanDirectory(path + File.separator + dir,depth);
                    }
                }
            }
            // The listing stays open while subfolders are recursed into, so one open listing per
            // level is held at a time.
            listing.close();
        }
    }

    /**
     * Synchronized so concurrent first calls build the map once; later calls see it non-null and
     * return.
     */
    private synchronized void initExtensionMap(){
        if(extensionTypes == null){
            extensionTypes = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
            putExtensions(audioExts,2);
            putExtensions(videoExts,4);
            putExtensions(imageExts,3);
            putExtensions(documentExts,5);
            putExtensions(archiveExts, 1);
            putExtensions(apkExts, 7);
        }
    }

    private void putExtensions(String[] exts,int type){
        if(exts != null){
            for(String ext:exts){
                extensionTypes.put(ext,type);
            }
        }
    }

    /**
     * 10 * 1024 * 1024 = 10485760 bytes; files below this are never reported.
     */
    private final static long appBigFileSize = 10 * 1024 * 1024; //10M

    private boolean isBigFile(File file,Integer[] types){
        if(file == null || !file.exists() || file.isDirectory()){
            return false;
        }
        if(file.length() < appBigFileSize){
            return false;
        }
        String path = file.getPath();
        //ZIP,RAR,ISO,APK,MP3,Video,Photo,TXT,Doc,PPT,pdf,ape
        int d = path.lastIndexOf('.');
        String ext = null;
        if(d > 0){
            ext = path.substring(d+1);
        }

        initExtensionMap();

        if(TextUtils.isEmpty(ext) ){
            return false;
        }

        ext = ext.toLowerCase();

        Integer type = extensionTypes.get(ext);
        if(type != null && type != 0){
            if(types != null && types.length > 0){
                types[0] = type;
            }
            return true;
        }

        return false;
    }

    public void addScanMode(int scanMode) {
        // The first call replaces the initial -1, later calls OR modes in: -1 then 2 gives 2, then
        // 4 gives 6.
        this.scanType = this.scanType < 0 ? scanMode : this.scanType | scanMode;
    }

    public int getScanType(){
        return scanType;
    }

    public void clearFlag(int i) {
        pendingFlags = pendingFlags & ~i;
    }

    public void addFlag(int i) {
        pendingFlags = pendingFlags | i;
    }

    @Override
    public String getName() {
        return "BigFileScanTask";
    }

    /**
     * Accepts an AppJunkInfo or JunkItem and records its lowercased path, so the filter thread
     * drops queued files at or under it; other bean types and empty paths are ignored.
     */
    public void addSelectedPath(BaseJunkBean item) {
        Log.d("TAG","发现大文件");
        if(item != null){
            String path = "";
            if(item instanceof AppJunkInfo){
                path = ((AppJunkInfo)item).getPath();
            }else if(item instanceof JunkItem){
                path = ((JunkItem)item).getPath();
            }
            if(!TextUtils.isEmpty(path)) {
                path = StringUtils.toLowerCaseAscii(path);
                this.selectedPaths.add(path);
            }
        }
    }
}
