/*
 * Adds a result prompt to the display bean and overrides the click so that it never starts an
 * activity.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;

public class SettingRecommendDisplayBean extends RecommendDisplayBean {

    /**
     * Set by DisplayFactory for the auto clean and auto boost entries.
     */
    public String resultPrompt;

    // 不执行任何操作
    @Override
    public void doAction(Activity activity) {
    }
}
