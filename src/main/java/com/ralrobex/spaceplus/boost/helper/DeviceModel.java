/*
 * Answers device-model checks from Build.MODEL: whether it is in a fixed unsupported list, and
 * substring or exact matches for particular makers and one model. Each check reads the model again
 * through getModel. An empty model makes every check answer false except isNotOppo, which answers
 * true.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.os.Build;
import android.text.TextUtils;

/**
 * 处理机型判断的类
 */
public class DeviceModel {
    private static final String TAG = DeviceModel.class.getSimpleName();
    private static final String[] unsupportedModels = new String[]{
            "XT1085","A520L",
            "6043D","TCL-P688L",
            "Orange Roya",
            "5050A","HUAWEI P7-L09","HUAWEI NXT-AL10","OPPO R7s","SM-N9006","HTC D820u","Nexus 5X","Lenovo K50-t3s"
    };
    private static final String[] knownModels = new String[]{
            "SM-N9006","Lenovo K50-t3s","M578C"
    };
    private static final String[] oppoModels = new String[]{
            "OPPO R7s"
    };
    private static final String[] emptyModels = new String[0];
    public static boolean isInUnsupportedList() {
    	// Below API 16 the list is never consulted, so every device there reports as supported.
    	if (Build.VERSION.SDK_INT >= 16) {
			String model = getModel();
			if (!TextUtils.isEmpty(model)) {
				String[] models = unsupportedModels;
				int len = models.length;
				for (int i = 0 ; i < len ; i++) {
					// Whole-name match ignoring case, so "nexus 5x" matches but a longer name that
					// merely starts with a listed model does not.
					if (model.equalsIgnoreCase(models[i])) {
						return true;
					}
				}
			}
    	}
        return false;
    }

    public static boolean isNotOppo(){
        boolean ret = true;
        final String model = getModel();
        // Only the exact spellings "OPPO" and "oppo" are searched, so a model such as "Oppo A1"
        // still counts as not Oppo.
        if(TextUtils.isEmpty(model) || (-1 == model.indexOf("OPPO") && -1 == model.indexOf("oppo"))) return ret;
        return false;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    public static boolean isXiaomi(){
        String model =getModel();
        // Any model containing "MI", "Mi" or "mi" anywhere counts, e.g. "Redmi 4" matches through
        // "mi".
        return !TextUtils.isEmpty(model)&&(model.contains("MI")||model.contains("Mi")||model.contains("mi"));
    }


    public static boolean isM578CA(){
        String model =getModel();
        // Exact, case-sensitive comparison, unlike the list check above.
        return !TextUtils.isEmpty(model)&&("M578CA".equals(model));
    }

}
