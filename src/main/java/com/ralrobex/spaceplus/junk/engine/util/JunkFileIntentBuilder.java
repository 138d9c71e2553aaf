package com.ralrobex.spaceplus.junk.engine.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a junk file in the app that handles its type.
 */
public class JunkFileIntentBuilder {

    /**
     * The MIME type of a file name from its extension, or "*&#47;*" when it is not known.
     */
    public static String getMimeType(String name) {
        if (name == null) {
            return "*/*";
        }
        int dot = name.lastIndexOf('.');
        // No dot or a trailing dot means no extension. A leading dot still counts, so ".nomedia"
        // gives the extension "nomedia".
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        // Lowercased so "JPG" and "jpg" map to the same type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }

    public static Intent buildIntent(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        return intent;
    }
}
