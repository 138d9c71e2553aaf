/*
 * Decodes Base64 text to a String using the platform default charset; null or empty input returns
 * null.
 */
package com.ralsadex.security.virusengine.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Decoder {

    public static String decodeBase64(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return new String(Base64.decode(code, Base64.DEFAULT));
    }
}
