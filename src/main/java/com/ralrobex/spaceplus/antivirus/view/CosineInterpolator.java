/*
 * Maps animation time 0 to 1 onto 0 to 0.5 and back, using a half cosine on each side. Input 0
 * gives 0, 0.25 gives 0.25, 0.5 gives 0.5, 0.75 gives 0.25 and 1 gives 0. Given to a 0-1-0
 * ValueAnimator, this takes its value up to 1 and back to 0 in every cycle.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.view.animation.Interpolator;

/**
 * des: 为扫描动画做余弦插值器
 */
class CosineInterpolator implements Interpolator {
    final AntivirusScanView view;

    CosineInterpolator(AntivirusScanView view) {
        this.view = view;
    }
    /**
     * @param input 0到1，对应点在时间上的比例
     * @return 返回0到0.5， 点在位移上的比例
     */
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            //余玄曲线
            double cos = Math.cos((2 * input + 1) * Math.PI);
            return ((float) (cos / 2.0) + 0.5f) / 2;
        } else {
            //余玄曲线
            double cos = Math.cos((2 * (1.0f - input) + 1) * Math.PI);
            return ((float) (cos / 2.0) + 0.5f) / 2;
        }
    }
}
