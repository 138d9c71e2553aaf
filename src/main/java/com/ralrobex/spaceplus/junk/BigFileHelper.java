package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.util.JunkFileIntentBuilder;
import com.ralrobex.spaceplus.junk.view.JunkFileDialog;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * What the big-file pages show of a file (type, icon, sizes), which files count as big, and the
 * "don't show again" choice of the notice that comes before checking a file.
 */
public class BigFileHelper {

    /** A file of a known type counts as big from this size on. */
    public static final long MIN_SIZE = 10 * 1024 * 1024;

    static final int TYPE_OTHER = 0;
    static final int TYPE_ARCHIVE = 1;
    static final int TYPE_AUDIO = 2;
    static final int TYPE_IMAGE = 3;
    static final int TYPE_VIDEO = 4;
    static final int TYPE_DOCUMENT = 5;
    static final int TYPE_APK = 7;

    private static final String PREFS = "big_file";
    private static final String KEY_NO_NOTICE = "no_check_notice";

    /**
     * Extension to type; any extension not listed here gives TYPE_OTHER.
     */
    private static final HashMap<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        // An extension put twice keeps the later type, so each extension must appear only once
        // across these lines.
        put(TYPE_ARCHIVE, "zip", "rar", "7z", "tar", "gz", "iso");
        put(TYPE_AUDIO, "mp3", "m4a", "wav", "flac", "aac", "ogg", "ape", "amr");
        put(TYPE_IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp");
        put(TYPE_VIDEO, "mp4", "mkv", "avi", "flv", "wmv", "mov", "3gp", "m4v", "mpeg", "rmvb");
        put(TYPE_DOCUMENT, "txt", "log", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "chm");
        put(TYPE_APK, "apk");
    }

    private static void put(int type, String... exts) {
        for (String ext : exts) {
            TYPES.put(ext, type);
        }
    }

    static int getType(File file) {
        String name = file.getName();
        // Only the last dot counts: "a.tar.gz" gives "gz", an archive, and ".mp3" is still audio.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return TYPE_OTHER;
        }
        // Locale.US keeps lower-casing the same under every device locale; "PHOTO.JPG" is an
        // image.
        Integer type = TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? TYPE_OTHER : type;
    }

    /**
     * A regular file of a known type and at least MIN_SIZE bytes.
     */
    public static boolean isBigFile(File file) {
        // isFile comes first, so folders and missing files never count. MIN_SIZE is 10 × 1024 ×
        // 1024 = 10,485,760 bytes.
        return file.isFile() && file.length() >= MIN_SIZE && getType(file) != TYPE_OTHER;
    }

    /**
     * Puts the list of the page in its order.
     */
    public static void init(List<File> files) {
        sortFiles(files);
    }

    /**
     * Largest first.
     */
    public static void sortFiles(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long la = a.length();
                long lb = b.length();
                // Compares the longs directly: a subtraction would not fit the int result. Equal
                // sizes keep their order, since Collections.sort is stable.
                return la < lb ? 1 : (la == lb ? 0 : -1);
            }
        });
    }

    public static String formatSize(long size) {
        return SizeFormatter.formatSize(size);
    }

    public static String formatFileSize(File file) {
        return formatSize(file.length());
    }

    public static String getTotalSizeText(List<File> files) {
        // A null list gives a total of 0, and files that no longer exist add 0.
        long total = 0;
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return formatSize(total);
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    /**
     * The folder the file lies in.
     */
    public static String getPathText(File file) {
        // Null for a file given without a parent folder.
        return file.getParent();
    }

    public static String getFileType(File file) {
        switch (getType(file)) {
            case TYPE_ARCHIVE:
                return ResourceUtils.getString3(R.string.junk8_type_archive);
            case TYPE_AUDIO:
                return ResourceUtils.getString3(R.string.junk_type_audio);
            case TYPE_IMAGE:
                return ResourceUtils.getString3(R.string.junk_type_image);
            case TYPE_VIDEO:
                return ResourceUtils.getString3(R.string.junk_type_video);
            case TYPE_DOCUMENT:
                return ResourceUtils.getString3(R.string.junk8_type_document);
            case TYPE_APK:
                return ResourceUtils.getString3(R.string.junk8_type_apk);
            default:
                return ResourceUtils.getString3(R.string.junk8_type_other);
        }
    }

    public static int getIconResId(File file) {
        switch (getType(file)) {
            case TYPE_ARCHIVE:
                return R.drawable.junk8_file_archive;
            case TYPE_AUDIO:
                return R.drawable.junk8_file_audio;
            case TYPE_IMAGE:
                return R.drawable.junk8_file_image;
            case TYPE_VIDEO:
                return R.drawable.junk8_file_video;
            case TYPE_DOCUMENT:
                return R.drawable.junk8_file_document;
            case TYPE_APK:
                return R.drawable.junk8_file_apk;
            default:
                return R.drawable.junk8_file_other;
        }
    }

    /**
     * Opens the file in an app for its type; a type no app is known for gets the "open as" dialog.
     */
    public static void openFile(Activity activity, File file) {
        String type = JunkFileIntentBuilder.getMimeType(file.getName());
        // The wildcard type means no specific type was found, so the user picks how to open the
        // file.
        if ("*/*".equals(type)) {
            JunkFileDialog dialog = new JunkFileDialog(activity);
            dialog.setmFilePath(file.getPath());
            DialogUtils.show(dialog);
        } else {
            Intent intent = JunkFileIntentBuilder.buildIntent(file.getPath(), type);
            ActivityUtil.startActivitySafely(activity, intent);
        }
    }

    /**
     * True once the user chose not to see the notice again: a file is then checked at once.
     */
    public static boolean isNoticeOff(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_NO_NOTICE, false);
    }

    public static void setNoticeOff(Context context, boolean dontShowAgain) {
        // apply writes in the background, but isNoticeOff reads the new value at once from the
        // in-memory preferences.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NO_NOTICE, dontShowAgain).apply();
    }
}
