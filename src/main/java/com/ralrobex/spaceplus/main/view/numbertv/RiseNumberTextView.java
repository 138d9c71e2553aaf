package com.ralrobex.spaceplus.main.view.numbertv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 数字上升的TextView
 */
public class RiseNumberTextView extends TextView {
    //是否正在上升
    boolean running = false;
    //上升数字
    private long number = 0;

    /**
     * Start of the float animation, set by setNumber with integer division: 12345 gives 123, 500
     * gives 50.
     */
    private float floatStart=0;

    private float floatNumber;
    //动画时间
    private long duration = 1500;
    //上升的类型
    private short numberType = 1;
    //开始延时
    private long startDelay = 300;
    //上升结束监听器
    OnEndListener onEndListener = null;

    /**
     * When null, the int animation and updateText print the raw value instead.
     */
    DecimalFormat numberFormat;

    public RiseNumberTextView(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Animates floatStart to floatNumber; each frame goes through strFormat with the unit appended
     * and is rendered as HTML.
     */
    private void startFloatAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(floatStart, floatNumber);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String formatValue = String.format(strFormat, numberFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())) + unit);
                setText(StringUtils.fromHtmlCompat(formatValue));
                // The end is detected on the final frame, so running is cleared and the listener
                // is called from this update listener.
                if (animation.getAnimatedFraction() >= 1) {
                    running = false;
                    if (onEndListener != null)
                        onEndListener.onEnd();
                }
            }
        });
        animator.start();
    }

    private void startIntAnimation() {
        // Rises from half the target: 1000 counts 500 to 1000. The cast applies before the
        // division, so values beyond int range wrap first.
        ValueAnimator animator = ValueAnimator.ofInt((int) number / 2, (int) number);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String formatValue = "";
                if (numberFormat != null) {
                    formatValue = String.format(strFormat, numberFormat.format(Long.parseLong(animation.getAnimatedValue().toString())) + unit);
                } else {
                    formatValue = String.format(strFormat, animation.getAnimatedValue() + unit);
                }
                setText(StringUtils.fromHtmlCompat(formatValue));
                if (animation.getAnimatedFraction() >= 1) {
                    running = false;
                    if (onEndListener != null)
                        onEndListener.onEnd();
                }
            }
        });
        animator.start();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    //设置数字格式
    public void setNumberFormat(DecimalFormat numberFormat) {
        this.numberFormat = numberFormat;
    }


    //开始执行上升动画
    public void startRising(){
        // A call while rising is ignored; running is only cleared on the final frame.
        if (!isRunning()) {
            running = true;
            if (numberType == 1) {
                startIntAnimation();
            } else {
                startFloatAnimation();
            }
        }
    }

    //直接更新数字
    public void updateText() {
        String formatValue = "";
        if (numberFormat != null) {
            if (numberType == 1) {
                formatValue = String.format(strFormat, numberFormat.format(number) + unit);
            } else {
                formatValue = String.format(strFormat, numberFormat.format(floatNumber) + unit);
            }

        } else {
            if (numberType == 1) {
                formatValue = String.format(strFormat, String.valueOf(number) + unit);
            } else {
                formatValue = String.format(strFormat, String.valueOf(floatNumber) + unit);
            }
        }


        // Sets the text without animation, with three spaces appended after the formatted value.
        setText(StringUtils.fromHtmlCompat(formatValue + "   "));
    }

    private final int thresholds[] = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};


    //设置整型数字
    public void setNumber(long number) {
        this.number = number;
        this.numberType = 1;
        if (number > 1000) {
            this.floatStart = number / 100;
        } else {
            this.floatStart = number / 10;
        }
    }


    //设置持续时间
    public void setDuration(long duration) {
        this.duration = duration;
    }

    //上升数量单位
    String unit = "";

    //上升完成事件监听器
    public void setOnEndListener(OnEndListener listener) {
        this.onEndListener = listener;
    }

    //设置单位
    public void setUnit(String unit) {
        // A null unit is stored as empty so "null" is never appended.
        if (unit != null) {
            this.unit = unit;
        } else {
            this.unit = "";
        }

    }

    //设置格式
    String strFormat ;

    /**
     * Must be set before startRising or updateText, since String.format throws on a null format;
     * the number and unit arrive as one argument.
     */
    public void setStrFormate(String strFormat) {
        this.strFormat = strFormat;
    }

}
