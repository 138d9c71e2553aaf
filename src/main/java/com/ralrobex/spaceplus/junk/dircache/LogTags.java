/*
 * Provides the simple class name as a shared log tag.
 */
package com.ralrobex.spaceplus.junk.dircache;

/**
 * Log日志标记类
 */
public class LogTags {

    public static final String TAG = LogTags.class.getSimpleName();

}
