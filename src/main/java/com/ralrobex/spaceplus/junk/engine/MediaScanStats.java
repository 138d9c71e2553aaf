/*
 * A file-scan callback whose shouldScan decides which paths to scan by comparing each path's age
 * against a threshold from an optional ScanTimeChecker. It also carries a depth limit, a file list
 * and image, video and other counts with their getters; onFileFound does nothing here.
 */
package com.ralrobex.spaceplus.junk.engine;

import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;

import java.util.List;

public class MediaScanStats implements FileScanCallback {

    //关注子目录层级深度
    private int maxDepth = 4;

    //存 图、视频、其他 全部文件信息
    private List<MediaFile> mediaFiles = null;

    //图片数量
    private int imageCount = 0;
    //视频数量
    private int videoCount = 0;
    //其他文件数量
    private int otherCount = 0;

    //总容量 （图片 和 视频文件）
    private long totalSize = 0;

    private long cutoffTime = 0;
    private long lastModified = 0;

    private ScanTimeChecker cacheChecker = null;

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    /**
     * 取 图片 张数
     */
    public int getImageCount() {
        return imageCount;
    }

    /**
     * 视频个数
     */
    public int getVideoCount() {
        return videoCount;
    }


    public int getOtherCount() {
        return otherCount;
    }

    /**
     * 找到的文件列表
     */
    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }


    @Override
    public void onFileFound(String path, long ft, int depth, int index, int total) {
    }

    public void setCacheChecker(ScanTimeChecker cacheChecker) {
        this.cacheChecker = cacheChecker;
    }

    @Override
    public boolean shouldScan(String path, long ft) {
        // With no checker, or with a threshold of -1, every path is scanned.
        if (cacheChecker != null) {
            long cacheIgnoreThresoldSec = cacheChecker.getThresholdSeconds();
            if (cacheIgnoreThresoldSec != -1) {
                // ft is in seconds, like the threshold. With a threshold of 86400, a path modified
                // an hour ago gives 3600 and is skipped, while one two days old goes to accept.
                long dft = System.currentTimeMillis() / 1000 - ft;
                if (Math.abs(dft) > cacheIgnoreThresoldSec) {
                    return cacheChecker.accept(path);
                }
                return false;
            }
        }
        return true;
    }

}
