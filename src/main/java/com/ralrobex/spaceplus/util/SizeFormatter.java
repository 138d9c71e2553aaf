package com.ralrobex.spaceplus.util;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Byte counts as text: for display in B, KB, MB or GB (1536 bytes is "1.5KB"), and as megabytes
 * for reports.
 */
public class SizeFormatter {
    private static final long KB = 1024L;
    private static final long MB = 1024L * KB;
    private static final long GB = 1024L * MB;

    private static final String DEFAULT_PATTERN = "#.##";

    public static String formatSize(long size) {
        return formatSize(size, DEFAULT_PATTERN);
    }

    /**
     * The number is written with the given DecimalFormat pattern, for example "0.0".
     */
    public static String formatSize(long size, String pattern) {
        String[] parts = new String[2];
        splitSize(size, parts, pattern);
        return parts[0] + parts[1];
    }

    /**
     * Writes the number into parts[0] and the unit into parts[1], for example "12.5" and "MB".
     */
    public static void splitSize(long size, String[] parts) {
        splitSize(size, parts, DEFAULT_PATTERN);
    }

    private static void splitSize(long size, String[] parts, String pattern) {
        // A new DecimalFormat on each call, as DecimalFormat is not thread-safe. It uses the
        // default locale, so the separator may be a comma, unlike toReportString.
        DecimalFormat df = new DecimalFormat(pattern);
        // Sizes under 1 KB, including negative ones, are kept as whole bytes.
        if (size >= GB) {
            // "#.##" drops trailing zeros and rounds half-even: 1048576 is "1", 1572864 is "1.5".
            parts[0] = df.format((double) size / GB);
            parts[1] = "GB";
        } else if (size >= MB) {
            parts[0] = df.format((double) size / MB);
            parts[1] = "MB";
        } else if (size >= KB) {
            parts[0] = df.format((double) size / KB);
            parts[1] = "KB";
        } else {
            parts[0] = String.valueOf(size);
            parts[1] = "B";
        }
    }

    /**
     * Megabytes with one decimal and a dot, whatever the locale, for example "12.5".
     */
    public static String toReportString(long size) {
        // 1572864 bytes give "1.5"; 52428 bytes give "0.0".
        return String.format(Locale.US, "%.1f", (double) size / MB);
    }
}
