/*
 * Conversion helpers for time and byte sizes.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import java.text.DecimalFormat;

public class SizeUtils {

    public static long toSeconds(long millis) {
        // Integer division truncates, so 1999 ms gives 1.
        return millis / 1000L;
    }


    /**
     * Picks the largest binary unit the value reaches and shows up to two decimals. For example,
     * 1536 gives 1.5KB and 1073741824 gives 1GB. Values below 1024, including negative input,
     * print the raw byte count followed by B.
     */
    public static String formatSize(long size) {
        int GB = 1024 * 1024 * 1024;
        int MB = 1024 * 1024;
        int KB = 1024;
        DecimalFormat df = new DecimalFormat("#.##");
        String resultStr = "";
        if (size >= GB) {
            resultStr = df.format((double) size / GB) + "GB";
        } else if (size >= MB) {
            resultStr = df.format((double) size / MB) + "MB";
        } else if (size >= KB) {
            resultStr = df.format((double) size / KB) + "KB";
        } else {
            resultStr = size + "B";
        }
        return resultStr;
    }

}
