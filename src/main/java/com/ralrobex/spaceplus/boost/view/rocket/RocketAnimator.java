/*
 * Builds the fall, wobble and exit sequence for one icon as a single AnimatorSet that the caller
 * starts. First comes a 400 ms drop from -distance to bounceDistance while the icon fades in. Then
 * a 150 ms wobble follows, and finally a 100 ms drop to distance while it fades out, for 650 ms in
 * total.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class RocketAnimator {

    /**
     * Read once when the class loads, so every animator built here shares this overshoot point.
     */
    static int bounceDistance = ResourceUtils.getDimensionPixelOffset2(R.dimen.i0);

    public static AnimatorSet createRocketAnimator(Context mContext, View iconbg, int distance) {
        //phase 1 (下落并淡入)
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconbg
                , "translationY", -distance, bounceDistance);
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofInt(iconbg
                , "alpha", 0, 255);
        AnimatorSet set0 = new AnimatorSet();
        set0.playTogether(animator1, alphaAnim1);
        set0.setDuration(400);

        //phase 2 (摆动)
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconbg
                , "rotation", 0, 10);
        // One sine cycle swings the rotation to 10, back through 0 to -10, and returns to 0, so
        // the icon ends upright.
        animator2.setInterpolator(new CycleInterpolator(1));
        animator2.setDuration(150);

        //phase 3 (下移并淡出)
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(iconbg
                , "translationY", bounceDistance, distance);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofInt(iconbg
                , "alpha", 255, 0);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(animator3, alphaAnim2);
        set1.setDuration(100);

        //动画集合 (依次执行)
        final AnimatorSet biteAnim = new AnimatorSet();
        biteAnim.playSequentially(set0, animator2, set1);
        return biteAnim;
    }
}
