package com.ralsadex.applock.utils;

import com.ralsadex.applock.AppLockStringIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The special apps: packages that hold private data and are recommended for locking, each with the
 * string that says why (the strings are named after the packages).
 */
public class AppUtils {

    /**
     * A LinkedHashMap keeps the insertion order, so the special packages are listed in the order
     * they are put here.
     */
    private static final Map<String, Integer> SPECIAL_APPS = new LinkedHashMap<>();

    static {
        // Each value is the string id whose name matches the package, with dots turned into
        // underscores. A new entry needs both the package and its matching string.
        SPECIAL_APPS.put("com.facebook.katana", AppLockStringIds.com_facebook_katana);
        SPECIAL_APPS.put("com.facebook.orca", AppLockStringIds.com_facebook_orca);
        SPECIAL_APPS.put("com.whatsapp", AppLockStringIds.com_whatsapp);
        SPECIAL_APPS.put("com.android.mms", AppLockStringIds.com_android_mms);
        SPECIAL_APPS.put("com.google.android.talk", AppLockStringIds.com_google_android_talk);
        SPECIAL_APPS.put("jp.naver.line.android", AppLockStringIds.jp_naver_line_android);
        SPECIAL_APPS.put("com.tencent.mobileqq", AppLockStringIds.com_tencent_mobileqq);
        SPECIAL_APPS.put("com.tencent.mm", AppLockStringIds.com_tencent_mm);
        SPECIAL_APPS.put("org.telegram.messenger", AppLockStringIds.org_telegram_messenger);
        SPECIAL_APPS.put("com.linkedin.android", AppLockStringIds.com_linkedin_android);
        SPECIAL_APPS.put("com.twitter.android", AppLockStringIds.com_twitter_android);
        SPECIAL_APPS.put("net.daum.android.solmail", AppLockStringIds.net_daum_android_solmail);
        SPECIAL_APPS.put("com.instagram.android", AppLockStringIds.com_instagram_android);
        SPECIAL_APPS.put("com.google.android.apps.plus", AppLockStringIds.com_google_android_apps_plus);
        SPECIAL_APPS.put("com.mxtech.videoplayer.ad", AppLockStringIds.com_mxtech_videoplayer_ad);
        SPECIAL_APPS.put("com.android.chrome", AppLockStringIds.com_android_chrome);
        SPECIAL_APPS.put("com.google.android.apps.photos", AppLockStringIds.com_google_android_apps_photos);
        SPECIAL_APPS.put("com.google.android.gm", AppLockStringIds.com_google_android_gm);
        SPECIAL_APPS.put("com.snapchat.android", AppLockStringIds.com_snapchat_android);
        SPECIAL_APPS.put("com.mailboxapp", AppLockStringIds.com_mailboxapp);
        SPECIAL_APPS.put("com.yahoo.mobile.client.android.mail", AppLockStringIds.com_yahoo_mobile_client_android_mail);
        SPECIAL_APPS.put("com.android.contacts", AppLockStringIds.com_android_contacts);
        SPECIAL_APPS.put("com.outlook.Z7", AppLockStringIds.com_outlook_Z7);
        SPECIAL_APPS.put("com.android.settings", AppLockStringIds.com_android_settings);
        SPECIAL_APPS.put("com.kakao.talk", AppLockStringIds.com_kakao_talk);
        SPECIAL_APPS.put("com.android.vending", AppLockStringIds.com_android_vending);
        SPECIAL_APPS.put("com.netease.mobimail", AppLockStringIds.com_netease_mobimail);
        SPECIAL_APPS.put("com.google.android.dialer", AppLockStringIds.com_google_android_dialer);
        SPECIAL_APPS.put("com.google.android.apps.messaging", AppLockStringIds.com_google_android_apps_messaging);
        SPECIAL_APPS.put("com.sec.android.gallery3d", AppLockStringIds.com_sec_android_gallery3d);
        SPECIAL_APPS.put("com.netease.mail", AppLockStringIds.com_netease_mail);
        SPECIAL_APPS.put("com.android.browser", AppLockStringIds.com_android_browser);
        SPECIAL_APPS.put("com.tumblr", AppLockStringIds.com_tumblr);
        SPECIAL_APPS.put("com.tencent.androidqqmail", AppLockStringIds.com_tencent_androidqqmail);
        SPECIAL_APPS.put("com.sina.weibo", AppLockStringIds.com_sina_weibo);
        SPECIAL_APPS.put("com.UCMobile.intl", AppLockStringIds.com_UCMobile_intl);
    }

    public static List<String> getSpecialPackages() {
        // A new list on every call, so callers may sort or change it without touching the table.
        return new ArrayList<>(SPECIAL_APPS.keySet());
    }

    /**
     * 0 for a package that is not special.
     */
    public static int getSpecialDescriptionRes(String packageName) {
        // 0 means "not special". Android never gives a resource that id, so callers can test for
        // it before loading the string.
        Integer res = SPECIAL_APPS.get(packageName);
        return res == null ? 0 : res;
    }
}
