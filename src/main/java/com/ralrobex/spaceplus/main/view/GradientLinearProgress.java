package com.ralrobex.spaceplus.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin progress bar filled with a gradient; setPercent moves it, and the listener hears each
 * new value.
 */
public class GradientLinearProgress extends View {

    private static final int START_COLOR = 0xFF4FC3F7;
    private static final int END_COLOR = 0xFF1E88E5;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int percent = 0;
    private ValueListener listener;

    public GradientLinearProgress(Context context) {
        this(context, null);
    }

    public GradientLinearProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
    }

    public void setMax(int max) {
        // At least 1, so onDraw never divides by zero; 0 or a negative value becomes 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setPercent(int value) {
        // Clamped to 0..max. A value equal to the current one neither redraws nor calls the
        // listener, and the listener hears only clamped values.
        int v = Math.max(0, Math.min(max, value));
        if (v == percent) {
            return;
        }
        percent = v;
        invalidate();
        if (listener != null) {
            listener.onValueChanged(v);
        }
    }

    public int getPercent() {
        return percent;
    }

    public void setOnProgressListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the full width and is rebuilt on each resize, so a partly filled bar
        // shows only its start colours.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Example: width 300, max 100, percent 40 gives a bar 120 px wide over the full track.
        rect.right = getWidth() * (float) percent / max;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
