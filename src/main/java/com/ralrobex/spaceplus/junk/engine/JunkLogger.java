/*
 * Builds single-line text records of junk-cleaning actions and writes them to a log file on
 * external storage. Each build method stamps the current time as yyyy-MM-dd HH:mm:ss and joins the
 * action type, a category tag and fields of the item with "-->" and ":" separators. It returns an
 * empty string when a required argument is null. writeLog takes any such text and puts it in front
 * of the file's earlier contents, so the newest entry is read first.
 */
package com.ralrobex.spaceplus.junk.engine;

import android.os.Environment;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.task.ExtendedJunkItem;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class JunkLogger {

    private static final String TAG = JunkLogger.class.getSimpleName();
    /**
     * Stays null when external storage is not mounted or the directory lookup throws; writeLog
     * then does nothing.
     */
    public static String logDirectory;

    static {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                logDirectory = SpaceApplication.getInstance().getExternalFilesDir(null) + File.separator + "fileDel";
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }
        }
    }

    public static void writeLog(String content) {
        //如果logDirectory=null或者content=""直接退出
        if (logDirectory == null || TextUtils.isEmpty(content)) {
            return;
        }
        // Writing goes through a second file so that the new content can come first: it is written
        // to the temp file, the old log is copied after it, and the temp file then replaces the
        // log.
        File temp = new File(logDirectory, "tempFileDel.txt");
        File targetFile = new File(logDirectory, "fileDel.txt");
        if (!temp.getParentFile().exists()) {
            temp.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // Opened in append mode, so text left in a temp file from an earlier call stays ahead
            // of the new content.
            fos = new FileOutputStream(temp, true);
            fos.write(content.getBytes("utf-8"));
            if (targetFile.exists()) {
                fis = new FileInputStream(targetFile);
                FilePathUtil.copy(fis, fos);
                // Deleting the old log clears the name for the rename below.
                targetFile.delete();
            }
            temp.renameTo(targetFile);

        } catch (Exception e) {
            NLog.e(TAG, "-->:: eee" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns an empty string if the item, the junk item or the item's paths are null; otherwise
     * the record is tagged sdcache and ends with the item's remark.
     */
    public static String buildLog(String type, ExtendedJunkItem extendedJunkItem, JunkItem junkInfo) {
        String msg = "";
        if (extendedJunkItem == null) {
            return msg;
        }
        if (junkInfo == null) {
            return msg;
        }
        if (extendedJunkItem.paths == null) {
            return msg;
        }
        // Locale.CHINA fixes the digits and format symbols regardless of device locale; a new
        // formatter is made on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        msg = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                + "-->" + type + "-->sdcache-->"
                + joinList(extendedJunkItem.paths)
                + "-->app:" + extendedJunkItem.signId + ":"
                + extendedJunkItem.level + ":"
                + extendedJunkItem.type + ":"
                + extendedJunkItem.time + ":"
                + junkInfo.getJunkType() + ":"
                + junkInfo.getCleanType() + ":"
                + extendedJunkItem.remark;
        return msg;
    }

    /**
     * Same layout as the sdcache buildLog, but the fields come from a CleanRecord and the tail is
     * the junk item's description in brackets.
     */
    public static String buildCacheLog(String type, CleanRecord record, JunkItem junkItem) {
        String msg = "";
        SimpleDateFormat simpleDateFormat = null;
        if (record == null) {
            return msg;
        }
        if (junkItem == null) {
            return msg;
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        msg = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                + "-->" + type + "-->sdcache-->"
                + joinList(record.paths)
                + "-->app:" + record.signId + ":"
                + record.level + ":"
                + record.type + ":"
                + record.time + ":"
                + junkItem.getJunkType() + ":"
                + junkItem.getCleanType() + ":"
                + "[" + junkItem.getDescription() + "]";
        return msg;
    }

    /**
     * Wraps the entries in brackets, following each one with a comma, a line break and 32 spaces
     * of indent, except the last, which gets "]" and the same break and indent. So ["a","b"] gives
     * "[a," then a new indented line "b]" and a final indented line. An empty list gives just "[".
     */
    private static String joinList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0, size = list.size(); i < size; ++i) {
            sb.append(list.get(i));
            if (i == size - 1) {
                sb.append("]\n                                ");
            } else {
                sb.append(",\n                                ");
            }
        }
        return sb.toString();
    }

    /**
     * Tags the record syscache and lists each item as name：size=N, so two items of sizes 10 and 20
     * give [a：size=10, b：size=20]. Returns an empty string for a null queue.
     */
    public static String formatQueue(String type, Queue<BaseJunkBean> queue) {
        String msg = "";
        SimpleDateFormat sdf = null;
        if (queue == null) {
            return msg;
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        StringBuilder builder = new StringBuilder();
        builder.append(sdf.format(new Date(System.currentTimeMillis())))
        				.append("-->").append(type)
        				.append("-->").append("syscache")
        				.append("-->").append("[");
        Iterator<BaseJunkBean> iterator = queue.iterator();
        while (iterator.hasNext()) {
        	// Every element must be a JunkItem; any other BaseJunkBean makes this cast throw.
        	JunkItem junkItem = (JunkItem) iterator.next();
        	builder.append(junkItem.getName())
        				.append("：size=").append(junkItem.getSize())
        				.append(", ");
        }
        // drop the trailing ", " only when at least one item was appended
        if (!queue.isEmpty()) {
            builder.setLength(builder.length() - 2);
        }
        builder.append("]");
        msg = builder.toString();
        return msg;
    }

    /**
     * When the info's category name equals the string resource R.string.q_, only type, category
     * and detail are written. Otherwise the record's paths and id fields follow, then the info's
     * clean level and its extra info in brackets.
     */
    public static String buildJunkLog(String type, CleanRecord record, AppJunkInfo rubbishInfo) {
        String msg = "";

        SimpleDateFormat simpleDateFormat = null;
        if (record == null) {
            return msg;
        }
        if (rubbishInfo == null) {
            return msg;
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (ResourceUtils.getString3(R.string.q_).equals(rubbishInfo.getCategoryName())) {
            msg = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                    + "-->" + type + "-->"
                    + "rub-" + rubbishInfo.getTypeName() + "-" + rubbishInfo.getCategoryName() + "-->"
                    + rubbishInfo.getDetail();
        } else {
            // record.paths is appended with its own toString here, not through joinList.
            msg = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                    + "-->" + type + "-->"
                    + "rub-" + rubbishInfo.getTypeName() + "-" + rubbishInfo.getCategoryName() + "-->"
                    + record.paths + "-->"
                    + "rub:" + record.signId + ":"
                    + record.level + ":"
                    + record.type + ":"
                    + record.time + ":"
                    + rubbishInfo.getCleanLevel() + ":"
                    + "[" + rubbishInfo.getExtraInfo() + "]";
        }

        return msg;
    }

    /**
     * Mirrors buildJunkLog, with the extended item's fields and remark in place of the record's
     * fields and the extra info.
     */
    public static String buildLog(String type, ExtendedJunkItem extendedJunkItem, AppJunkInfo rubbishInfo) {
        String msg = "";

        SimpleDateFormat simpleDateFormat = null;
        if (extendedJunkItem == null) {
            return msg;
        }
        if (rubbishInfo == null) {
            return msg;
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (ResourceUtils.getString3(R.string.q_).equals(rubbishInfo.getCategoryName())) {
            msg = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                    + "-->" + type + "-->"
                    + "rub-" + rubbishInfo.getTypeName() + "-" + rubbishInfo.getCategoryName() + "-->"
                    + rubbishInfo.getDetail();
        } else {
            msg = simpleDateFormat.format(new Date(System.currentTimeMillis()))
                    + "-->" + type + "-->"
                    + "rub-" + rubbishInfo.getTypeName() + "-" + rubbishInfo.getCategoryName() + "-->"
                    + extendedJunkItem.paths + "-->"
                    + "rub:" + extendedJunkItem.signId + ":"
                    + extendedJunkItem.level + ":"
                    + extendedJunkItem.type + ":"
                    + extendedJunkItem.time + ":"
                    + rubbishInfo.getCleanLevel() + ":"
                    + extendedJunkItem.remark;
        }

        return msg;
    }

    /**
     * Record for an apk item: the time, the type, the apk tag and the item's paths; empty for a
     * null item.
     */
    public static String buildLog(String type, ExtendedJunkItem extendedJunkItem) {
        SimpleDateFormat simpleDateFormat = null;
        String msg = "";
        if (extendedJunkItem == null) {
            return msg;
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        msg = simpleDateFormat.format(new Date(System.currentTimeMillis())) + "-->" + type + "-->apk-->" + extendedJunkItem.paths;
        return msg;
    }

    /**
     * Frames res between a leading line break plus a dashed line carrying the current time, and a
     * trailing line break.
     */
    public static String prepareLog(String res) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String reString = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return "\n-------------------------" + reString + "-------------------------\n" + res + "\n";
    }
}
