package space.engine.util;

import java.util.Locale;

/**
 * Language codes as the rule database keys its names: "cn" for simplified and "tw" for traditional
 * Chinese, the two-letter code otherwise.
 */
public class LanguageUtil {

    /**
     * Null gives "en"; "zh-Hant" and "zh_HK" give "tw", other Chinese gives "cn"; "pt_BR" gives
     * "pt".
     */
    public static String normalize(String language) {
        if (language == null) {
            return "en";
        }
        String lang = language.trim().replace('-', '_').toLowerCase(Locale.US);
        if (lang.startsWith("zh")) {
            return lang.contains("tw") || lang.contains("hk") || lang.contains("hant") ? "tw" : "cn";
        }
        int sep = lang.indexOf('_');
        return sep > 0 ? lang.substring(0, sep) : lang;
    }
}
