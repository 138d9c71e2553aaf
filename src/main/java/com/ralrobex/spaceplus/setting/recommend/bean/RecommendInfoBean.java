package com.ralrobex.spaceplus.setting.recommend.bean;

import android.text.TextUtils;

/**
 * One recommended function, by its number (10001 boost, 10002 junk, 10003 app manager, 10004
 * security, 10005 advanced junk, 10006 auto clean, 10007 auto boost, 10008 super boost). Equal
 * numbers are the same recommendation.
 */
public class RecommendInfoBean {
    public String functionNumber;

    @Override
    public boolean equals(Object o) {
        // Only the number counts, and TextUtils.equals treats two null numbers as equal.
        return o instanceof RecommendInfoBean && TextUtils.equals(functionNumber, ((RecommendInfoBean) o).functionNumber);
    }

    @Override
    public int hashCode() {
        // Matches equals: null numbers hash to 0, so they meet in a set.
        return functionNumber == null ? 0 : functionNumber.hashCode();
    }

    @Override
    public String toString() {
        return "RecommendInfoBean{" + functionNumber + "}";
    }
}
