package com.ralsadex.applock.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the fields sent to the password recovery service (UTF-8, then Base64 without line
 * breaks).
 */
public class Codec {

    public static String encode(String text) {
        // A null field is sent as an empty value instead of failing the request.
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps long values on one line. Example: 2 bytes become 4 characters, counting
        // the padding.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
