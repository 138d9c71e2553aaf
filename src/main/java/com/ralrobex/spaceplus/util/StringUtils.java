/*
 * Small string helpers: ASCII-only lowercasing, integer parsing with a default, a guarded
 * String.format, splitting into an int array, and HTML parsing that picks the Html.fromHtml
 * variant by API level.
 */
package com.ralrobex.spaceplus.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.exception.StringFormatException;
import com.crashlytics.android.Crashlytics;

public class StringUtils {

	public static String toLowerCaseAscii(String s) {
		if (!TextUtils.isEmpty(s)) {
			char[] chs = s.toCharArray();
			if (chs != null) {
				int sz = chs.length;
				for (int i = 0; i < sz; i++) {
					char ch = chs[i];
					// Only A to Z change; other characters, accented letters included, are kept,
					// so AbÉ1 becomes abÉ1.
					if ('A' <= ch && ch <= 'Z') {
						chs[i] = (char) (ch - 'A' + 'a');
					}
				}
				s = String.valueOf(chs);
			}
		}
		return s;
	}

	public static int toInt(Object object) {
		return null != object ? toInt(object.toString(), 0) : 0;
	}

	public static int toInt(String str, int def) {
		// Any parse failure, including null or text like 12a, returns def.
		int res = def;
		try {
			res = Integer.parseInt(str);
		} catch (Exception e) {}

		return res;
	}

    public static String format(String format, Object... objects) {
        String result = "";
        if (TextUtils.isEmpty(format)) {
            return result;
        }
        try {
            result = String.format(format, objects);
        } catch (Exception e) {
            Crashlytics.logException(StringFormatException.create(format));
            result = format;
        }

        return result;
    }


	public static int[] splitToIntArray(String str,String split) {
		int[] result = null;
		if (null == str)
			return result;
		// split takes a regular expression and drops trailing empty pieces, so 1,2,3 with a comma
		// gives {1, 2, 3} and 1,2, gives {1, 2}; any other piece that is not an integer throws
		// NumberFormatException to the caller.
		String[] ret = str.split(split);
		result = new int[ret.length];
		for (int i = 0;i<= ret.length-1; i++) {
			result[i] = Integer.valueOf(ret[i]);
		}
		return result;
	}

	/**
	 * Html.fromHtml across API levels
	 * @param html
	 * @return
     */
	public static Spanned fromHtmlCompat(String html) {
		if (Build.VERSION.SDK_INT >= 24) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
		} else {
			return Html.fromHtml(html);
		}
	}

}
