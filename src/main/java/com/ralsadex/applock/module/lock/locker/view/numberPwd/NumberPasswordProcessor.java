package com.ralsadex.applock.module.lock.locker.view.numberPwd;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ralsadex.applock.R;
import com.ralsadex.applock.utils.DisplayUtils;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

/**
 * The row of dots above the number keyboard: one dot filled per digit typed. With a result
 * listener set it also checks a complete PIN against the stored one; a wrong PIN turns the dots red
 * and shakes them.
 */
public class NumberPasswordProcessor extends LinearLayout {

    private PasswordResultListener resultListener;

    /**
     * One dot per PIN digit.
     */
    private final View[] dots = new View[NumberKeyboard.PASSWORD_LENGTH];

    /**
     * Empties the dots again after an error has been shown.
     */
    private final Runnable clearErrorTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public NumberPasswordProcessor(Context context) {
        this(context, null);
    }

    public NumberPasswordProcessor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = DisplayUtils.dpToPx(14);
        int margin = DisplayUtils.dpToPx(10);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dots[i], params);
        }
        reset();
    }

    public void setOnPswHandledListener(PasswordResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Fills the first count dots.
     */
    void showInput(int count) {
        // New input cancels a pending clear, so the delayed reset after an error cannot wipe dots
        // typed since.
        removeCallbacks(clearErrorTask);
        for (int i = 0; i < dots.length; i++) {
            setDotState(dots[i], i < count, false);
        }
    }

    /**
     * Checks a complete PIN when a result listener is set, and reports the result to it. Returns
     * false when there is no listener (PIN setup), leaving the PIN to the keyboard's listener.
     */
    boolean handlePassword(String pwd) {
        if (resultListener == null) {
            return false;
        }
        // On a wrong PIN the error is shown before the listener hears, so the listener can still
        // reset the dots.
        boolean result = PasswordManager.getInstance(getContext()).checkPinPwd(pwd);
        if (!result) {
            showError();
        }
        resultListener.onPasswordHandled(result);
        return true;
    }

    public void showError() {
        for (View dot : dots) {
            setDotState(dot, true, true);
        }
        // Moves up to 8 dp right and back, three cycles in 400 ms.
        TranslateAnimation shake = new TranslateAnimation(0, DisplayUtils.dpToPx(8), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        startAnimation(shake);
        removeCallbacks(clearErrorTask);
        // The dots clear 600 ms after the error, 200 ms after the shake ends. A repeated error
        // restarts that wait.
        postDelayed(clearErrorTask, 600);
    }

    /**
     * Empties every dot and drops the error state.
     */
    public void reset() {
        removeCallbacks(clearErrorTask);
        for (View dot : dots) {
            setDotState(dot, false, false);
        }
    }

    private void setDotState(View dot, boolean filled, boolean error) {
        dot.setSelected(filled);
        dot.setActivated(error);
        // A new oval each time, so no two dots share a drawable.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        int color = error ? R.color.pin_dot_error : (filled ? R.color.pin_dot_filled : R.color.pin_dot_empty);
        shape.setColor(getResources().getColor(color));
        dot.setBackgroundDrawable(shape);
    }
}
