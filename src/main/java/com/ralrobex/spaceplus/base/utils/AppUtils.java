/*
 * Static helpers for build and channel info, screen size, SIM and subscriber data, package and
 * activity lookups, format strings, and highlighting text marked with '*'. Nothing is cached
 * between calls, so every method reads the system or its arguments afresh. Methods with no Context
 * parameter take one from SpaceApplication.getContext(). The highlighting methods run
 * highlightStarsBold into highlightStarsWithStyle into findStarIndexes: star positions are found
 * in the raw text, then shifted to positions in the text with the stars removed, and color and
 * bold spans are placed there.
 */
package com.ralrobex.spaceplus.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.LanguageProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class AppUtils {
	/**
	 * Log tag for the NLog calls in this class; it is the fully qualified class name.
	 */
	private final static String TAG = AppUtils.class.getName();
	private static int cachedValue = -1;

	/**
	 * 取得渠道号
	 *
	 * @return 渠道号字符串
	 */
	public static String getAppChannel() {
		return BuildInfo.getChannelCode();
	}

      /*
       * 获取版本号
	   * @return 当前应用的版本号
	   */
	public static String getAppVersion() {
		return BuildInfo.getAppKey();
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 得到当前包名
	 */
	public static String getCurrentPackageName() {
		// Stays "" when the application context is null or the package lookup throws.
		String packageName = "";
		try {
			Context ctx = SpaceApplication.getContext();
			if (ctx != null) {
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
				packageName = pi.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 获取真实高度（包括系统的NavigationBar）
	 *
	 * @param context 上下文
	 */
	public static int getRealScreenHeight(Context context) {
		int realHeight = 0;
		// The context must be an Activity, because the cast throws ClassCastException before the
		// try block is reached.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			// getRealMetrics is called through reflection, and any failure leaves realHeight at 0.
			// The real height counts the navigation bar, unlike getScreenHeight.
			Class<?> display_class = Class.forName("android.view.Display");
			Method method = display_class.getMethod("getRealMetrics",
					DisplayMetrics.class);
			method.invoke(display, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}

	/**
	 * 获取IMSI号码
	 */
	public static String getSubscriberId(Context ctx) {
		try {
			String code;
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The subscriber id is read only when the phone-state permission is held; otherwise ""
			// is returned. Exceptions from the service also give "".
			if (PermissionUtils.hasPhoneStatePermission()) {
				code = tm.getSubscriberId();
			} else {
				code = "";
			}
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/********************
	 * 功能:获取系统默认的launcher包名
	 ********************/
	public static String getDefaultLauncherPackage() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		// Finds the activity that answers the HOME intent among default-category matches; "" is
		// returned when nothing resolves.
		final ResolveInfo res = SpaceApplication.getContext().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (res == null || res.activityInfo == null) {
			return "";
		}
		return res.activityInfo.packageName;
	}

	public static SpannableString highlightStars(String content,int colorId){
		if(TextUtils.isEmpty(content)){
			return null;
		}
		// Example: for "a*bc*d", index1 = 1 and index2 = 4, so the stripped text is "abcd" and the
		// span [1, 3) colors "bc". The end is index2 - 1 because one star before the closing star
		// is removed.
		int index1 = content.indexOf("*");
		int index2 = content.lastIndexOf("*");
		//如果含有多个*号,只取首尾*号,将此作为通用处理
		if(index1>=0 && index1 < index2) {
			// A single star, or none, leaves index1 >= index2 or index1 = -1, so null is returned.
			SpannableString spannableString = new SpannableString(content.replace("*",""));
			spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), index1, index2-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return spannableString;
		}
		return null;
	}
	public static SpannableString highlightStarsBold(String content,int colorId){
		return highlightStarsWithStyle(content, colorId, true);
	}

	/**
	 * 将*号包围的内容高亮显示
	 *
	 * @param isHighLight 是否同时加粗
	 */
	public static SpannableString highlightStarsWithStyle(String content,int colorId,boolean isHighLight){

		NLog.d(TAG, "getSpannableStringV2 str = %s",content);

		try {
			if(!TextUtils.isEmpty(content)) {
			 	// Returns null at once when the text has no '*'.
			 	int length = content.substring(0,content.length()).indexOf("*");
				 if(length<0){
					 return null;
				 }

				// findStarIndexes returns 2, 4 or 6 star positions, or null when the text is empty
				// or has no star.
				int[] result = findStarIndexes(content);
				if (result == null) {
					return null;
				}

				for (int i = 0; i < result.length; i++) {
					NLog.e(TAG, "char index = " + result[i]);
				}

				//打印替换*号后的字串
				NLog.d(TAG, "替换*号后 %s, result.length = %d", content.replace("*", ""), result.length);

				// Each span edge is a star index minus the number of stars before it, which turns
				// it into a position in the stripped text. The pair at result[0] and result[1]
				// shifts by 0 and 1, the next pair by 2 and 3, and the last pair by 4 and 5.
				if (result.length == 2) {
					SpannableString spannableString = new SpannableString(content.replace("*", ""));
					spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), result[0], result[1] - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					if (isHighLight) {
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), result[0], result[1] - 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					return spannableString;
				} else if (result.length == 4) {
					SpannableString spannableString = new SpannableString(content.replace("*", ""));
					spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), result[0], result[1] - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// Example: for "x*ab*y*cd*" the stars are at {1, 4, 6, 9} and the stripped
					// text is "xabycd". The spans are [1, 3), which is "ab", and [4, 6), which is
					// "cd".
					spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), result[2] - 2, result[3] - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					if (isHighLight) {
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), result[0], result[1] - 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), result[2] - 2, result[3] - 3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					return spannableString;
				} else if (result.length == 6) {
					SpannableString spannableString = new SpannableString(content.replace("*", ""));
					spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), result[0], result[1] - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), result[2] - 2, result[3] - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(colorId)), result[4] - 4, result[5] - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					if (isHighLight) {
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), result[0], result[1] - 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), result[2] - 2, result[3] - 3,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), result[4] - 4, result[5] - 5,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					return spannableString;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached for empty text or when an exception is thrown while building spans. One such
		// case is a -1 index from an unpaired star, which makes setSpan throw.
		return null;
	}

	/**
	 * Returns the indexes of the first two, four or six '*' in content, in order, and null for
	 * empty text or text with no star. Stars after the sixth are not looked at.
	 */
	public static int[] findStarIndexes(String content) {

		try {
			if (!TextUtils.isEmpty(content) && content.contains("*")) {
				//获取第1、2个*号索引
				int index1 = content.indexOf("*");
				// With only one star, index2 is -1. The guard below then fails and {index1, -1} is
				// returned.
				int index2 = content.indexOf("*", index1 + 1);
				String subStr = content.substring(index2 + 1);
				if (index2 >= 0 && !TextUtils.isEmpty(subStr) && subStr.contains("*")) {

					//如果存在第3个*号,计算第3、4个*号索引
					int index3 = content.indexOf("*", index2 + 1);
					// With exactly three stars, index4 is -1, so the fifth and sixth lookups below
					// are skipped and the four-entry array keeps a -1.
					int index4 = content.indexOf("*", index3 + 1);
					int[] result = new int[]{index1, index2, index3, index4};

					//如果存在第5个*号,计算第5、6个*号索引
					subStr = content.substring(index4 + 1);
					if (index4 >= 0 && !TextUtils.isEmpty(subStr) && subStr.contains("*")) {
						int index5 = content.indexOf("*", index4 + 1);
						int index6 = content.indexOf("*", index5 + 1);
						result = new int[]{index1, index2, index3, index4, index5, index6};
					}

					return result;
				} else {
					int[] result = new int[]{index1, index2};
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



    /**
     * 检查当前应用语言与已加载配置数据的语言是否匹配
     */
    public static boolean isLanguageMatched() {
        // Starts as matched, and becomes false only when both languages are non-empty and differ.
        // A missing value on either side counts as a match.
        boolean result = true;

        String appLang = LanguageProvider.getLanguage(SpaceApplication.getContext());
        String loadConfigDataLang = CloudControlPrefs.getInstance().getLoadLang();

        if (!TextUtils.isEmpty(appLang) && !TextUtils.isEmpty(loadConfigDataLang) && !appLang.equals(loadConfigDataLang)) {
            result = false;
        }
        NLog.d(TAG, "isTheLanguageMatched appLang = %s, loadConfigDataLang = %s, result = %b",
                appLang, loadConfigDataLang, result);
        return result;

    }

	public static String formatWithArgs(String content, Object... formatArgs) {
		if (!TextUtils.isEmpty(content)) {
			// Formatting happens only when the text holds a positional "$s" specifier such as
			// "%1$s". Otherwise the text is returned unchanged and formatArgs is ignored. Null or
			// empty content becomes "".
			if(countOccurrences(content,"$s")>0){
				content = StringUtils.format(content, formatArgs);
			}
		} else {
			content = "";
		}

		return content;
	}

	/**
	 * Counts non-overlapping matches by cutting the string just past each match. For example,
	 * "aaa" with the needle "aa" gives 1.
	 */
	public static int countOccurrences(String HayStack, String needle) {
		int count = 0;
		if (HayStack.indexOf(needle) == -1) {
			return 0;
		}
		while (HayStack.indexOf(needle) != -1) {
			count++;
			HayStack = HayStack.substring(HayStack.indexOf(needle)
					+ needle.length());
		}
		return count;
	}

	/**
	 * Counts each '*' by cutting the string just past it. For example, "a*b*c" gives 2.
	 */
	public static int countStars(String content) {
		int count = 0;
		if (content.indexOf("*") == -1) {
			return 0;
		}
		while (content.indexOf("*") != -1) {
			count++;
			content = content.substring(content.indexOf("*") + "*".length());
		}
		return count;
	}

	// *号为奇数个（不合法）时返回true
	public static boolean hasEvenStars(String content) {
		boolean hasEvenStars = true;

		// Example: "a*b" has 1 star, so it logs and returns true, while "a*b*" has 2 stars and
		// returns false.
		if (countStars(content) % 2 == 1) {
			NLog.e(NotificationChecker.TAG, "*号为奇数个，不合法");
		} else {
			hasEvenStars = false;
		}
		return hasEvenStars;
	}

	public static int countResolvableActivities(Context context,
			Intent launchIntent) {
		PackageManager pm = context.getPackageManager();

		// Adds CATEGORY_DEFAULT to the caller's own intent, so that object comes back changed.
		launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
		final List<ResolveInfo> infos = pm.queryIntentActivities(launchIntent,
				0);
		// Returns 0 when the query gives no list.
		return (infos != null) ? infos.size() : 0;
	}

	public static void startResolvedActivity(Context context, Intent launchIntent) {
		final Intent intent = resolveLaunchIntent(context, launchIntent);
		if (intent != null)
			ActivityLauncher.startActivity(context, intent);
	}

	public static Intent resolveLaunchIntent(Context context, Intent launchIntent) {

		ResolveInfo info;
		String packageName = null;

		Intent intent = null;

		try {
			PackageManager pm = context.getPackageManager();

			// Changes the caller's intent the same way as countResolvableActivities. Only the
			// resolved package is kept, and the result is that package's launcher intent, not the
			// resolved activity.
			launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
			info = pm.resolveActivity(launchIntent, 0);
			if(info != null && info.activityInfo != null) {
				packageName = info.activityInfo.packageName;
			}
			if (packageName != null) {
				intent = pm.getLaunchIntentForPackage(packageName);
			}

		} catch (Exception e) {
			NLog.printStackTrace(e);
		}

		return intent;
	}

	public static String getPreferredActivityPackage(Context context,
													 Intent intent) {
		PackageManager pm = context.getPackageManager();

		// Adds CATEGORY_DEFAULT to the caller's intent, so the intent always has at least one
		// category to compare.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<IntentFilter> prefActFilters = new ArrayList<IntentFilter>();
		List<ComponentName> prefActList = new ArrayList<ComponentName>();
		pm.getPreferredActivities(prefActFilters, prefActList, null);

		// The lists are filled in parallel, so the filter at index i belongs to the component at
		// index i.
		for (int currentPref = 0; currentPref < prefActFilters.size(); currentPref++) {
			IntentFilter currentFilter = prefActFilters.get(currentPref);

			if (currentFilter.hasAction(intent.getAction())) {
				Iterator<String> itCat = intent.getCategories().iterator();

				// 只比较第一个类别
				if (itCat.hasNext()) {
					String cat = itCat.next();

					// Decides on the first filter whose action matches. If that filter lacks the
					// intent's first category, null is returned and later filters are not checked.
					return currentFilter.hasCategory(cat) ? prefActList.get(currentPref).getPackageName() : null;
				}
			}
		}

		return null;
	}

	public static boolean isPackageEnabled(Context context, String packageName) {

		if(context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}

		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if(info != null) {
				return info.enabled;
			}
		}catch (Exception e) {

		}

		return false;
	}

	public static void launchPackage(Context context, String packageName) {

        Intent intent = getLaunchIntent(context, packageName);
		if (intent != null) {
            // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; setFlags replaces
            // any flags the launch intent already had.
            if(!(context instanceof  Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
			ActivityUtil.startActivitySafely(context, intent);
		}
	}

	/**
	 * Mobile country code of the SIM, the first three digits of its operator code; "" without a
	 * SIM.
	 */
	public static String getMcc(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm != null ? tm.getSimOperator() : null;
		return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	/**
	 * The package of the running process with this pid, or null when no such process is listed.
	 */
	public static String getPackageNameByPid(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == pid) {
					// Takes the first package in the process's package list, and falls back to
					// deriving it from the process name when the list is empty.
					return process.pkgList != null && process.pkgList.length > 0
							? process.pkgList[0] : getAppPackageName(context, process.processName);
				}
			}
		}
		return null;
	}

	/**
	 * The package a process name belongs to: the part before the ':' of a private process, for
	 * example "com.example:remote" gives "com.example".
	 */
	public static String getAppPackageName(Context context, String processName) {
		if (TextUtils.isEmpty(processName)) {
			return processName;
		}
		int index = processName.indexOf(':');
		// index > 0 keeps a name that starts with ':' whole; for example ":remote" stays
		// ":remote".
		return index > 0 ? processName.substring(0, index) : processName;
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		final PackageManager pm = context.getPackageManager();
		Intent launcher = null;

		try {
			// The result is null when the package has no launcher activity or the lookup throws.
			launcher = pm.getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return launcher;
	}

}
