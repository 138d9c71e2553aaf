package com.ralsadex.applock.module.lock.locker.view.numberPwd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.applock.R;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.ArrayShuffler;
import com.ralsadex.applock.utils.DisplayUtils;

/**
 * Keypad for the PIN: digits 1-9 in three rows, then 0 and delete. In disorganize (random) mode the
 * digits are shuffled over the keys so that the finger positions do not give the PIN away. Each key
 * feeds the attached NumberPasswordProcessor and the number listener.
 */
public class NumberKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Length of every PIN: the keyboard takes no more digits than this, and the processor shows
     * this many dots.
     */
    public static final int PASSWORD_LENGTH = 4;

    /**
     * Digit shown on each key in keys[] order: 1-9 over the top three rows, then 0. Shuffling
     * works on a clone, so this array stays in order.
     */
    private static final Integer[] DIGITS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

    private static final int[] KEY_IDS = {
            ViewIds.button1, ViewIds.button2, ViewIds.button3,
            ViewIds.button4, ViewIds.button5, ViewIds.button6,
            ViewIds.button7, ViewIds.button8, ViewIds.button9,
            ViewIds.button0};

    private final TextView[] keys = new TextView[DIGITS.length];
    private final StringBuilder input = new StringBuilder();
    private NumberPasswordProcessor passwordProcessor;
    private NumberInputListener numberListener;
    private boolean disorganizeMode;

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Four rows of three keys. The bottom row holds an empty place, 0 and delete. Only the ten
        // digit keys go into keys.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int column = 0; column < 3; column++) {
                TextView key;
                if (row < 3) {
                    key = createKey(KEY_IDS[row * 3 + column]);
                    keys[row * 3 + column] = key;
                } else if (column == 1) {
                    key = createKey(ViewIds.button0);
                    keys[9] = key;
                } else if (column == 2) {
                    key = createKey(ViewIds.button_erase);
                    key.setText(R.string.key_delete);
                    key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    // A blank view keeps the bottom left place empty, so 0 sits under 8.
                    key = new TextView(context);
                }
                line.addView(key, new LayoutParams(0, DisplayUtils.dpToPx(64), 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showDigits(DIGITS);
    }

    private TextView createKey(int id) {
        TextView key = new TextView(getContext());
        key.setId(id);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        key.setTextColor(getResources().getColor(R.color.lock_text_light));
        key.setOnClickListener(this);
        return key;
    }

    private void showDigits(Integer[] digits) {
        for (int i = 0; i < keys.length; i++) {
            keys[i].setText(String.valueOf(digits[i]));
            // The tag carries the digit that onClick types, since in random mode the key id no
            // longer matches it.
            keys[i].setTag(digits[i]);
        }
    }

    public void setPasswordProcessor(NumberPasswordProcessor passwordProcessor) {
        this.passwordProcessor = passwordProcessor;
    }

    public void setOnNumberChangedListener(NumberInputListener numberListener) {
        this.numberListener = numberListener;
    }

    public boolean getDisorganizeMode() {
        return disorganizeMode;
    }

    /**
     * Turning the mode on shuffles the digits anew; turning it off puts them back in order.
     */
    public void setDisorganizeMode(boolean disorganizeMode) {
        this.disorganizeMode = disorganizeMode;
        showDigits(disorganizeMode ? ArrayShuffler.shuffle(DIGITS.clone()) : DIGITS);
    }

    /**
     * A background for every key; null restores the plain keys.
     */
    public void setTheme(Drawable keyTheme) {
        for (TextView key : keys) {
            // Each key gets its own copy from the constant state, so the keys do not share one
            // drawable's state and bounds. A drawable without a constant state is set as it is.
            key.setBackgroundDrawable(keyTheme == null || keyTheme.getConstantState() == null
                    ? keyTheme : keyTheme.getConstantState().newDrawable());
        }
    }

    /**
     * Forgets the digits typed so far; the dots of the processor are left to it.
     */
    public void clearInput() {
        input.setLength(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.button_erase) {
            // Delete on an empty input changes nothing but still vibrates and reports.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < PASSWORD_LENGTH) {
            input.append(v.getTag());
        } else {
            // Digits beyond PASSWORD_LENGTH are dropped without vibration or callbacks.
            return;
        }
        if (AppSettings.getInstance2(getContext()).isVibrationEnable()) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
        }
        String pwd = input.toString();
        boolean completed = pwd.length() == PASSWORD_LENGTH;
        if (passwordProcessor != null) {
            // The dots are updated before the listener hears and before the check, which may turn
            // them red.
            passwordProcessor.showInput(pwd.length());
        }
        if (numberListener != null) {
            numberListener.onNumberChanged(pwd, completed);
        }
        // A complete PIN checked by the processor starts the next try from an empty keyboard.
        if (completed && passwordProcessor != null && passwordProcessor.handlePassword(pwd)) {
            input.setLength(0);
        }
    }
}
