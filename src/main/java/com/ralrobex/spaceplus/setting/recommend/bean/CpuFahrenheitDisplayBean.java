package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;

import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;

/**
 * The card that offers to show CPU temperatures in degrees Fahrenheit.
 */
public class CpuFahrenheitDisplayBean extends RecommendDisplayBean {

    /**
     * Switches the unit to Fahrenheit (unit 1) and marks the tip as shown, so the card is not
     * offered again.
     */
    @Override
    public void doAction(Activity activity) {
        // Unit 1 is Fahrenheit; marking the tip shown keeps the card from being offered again.
        CpuTempUtil.setTempUnit(1);
        CpuTempUtil.markUnitTipShown();
    }
}
