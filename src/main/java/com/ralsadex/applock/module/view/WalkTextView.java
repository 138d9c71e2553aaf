/*
 * Draws text covered by a box in the card background color whose left edge slides right as
 * progress falls: progress 1 hides the whole text and 0 shows it all.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.applock.ColorRes;

public class WalkTextView extends TextView {
    private RectF bounds;

    private Paint paint;

    private float progress;

    public WalkTextView(Context context) {
        super(context);
        init();
    }

    public WalkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WalkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progress = 1;
        paint = new Paint();
        paint.setColor(getResources().getColor(ColorRes.card_bg_blue));
        bounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recomputed here because the box depends on the measured width, which is still zero if
        // setProgress ran before measuring.
        bounds.set((1 - progress) * getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw, so the box lies over the text.
        canvas.drawRect(bounds, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Progress 0.25 on a 200px view gives a box from 150 to 200.
        bounds.set((1 - this.progress) * getMeasuredWidth(), 0, getMeasuredWidth(), getHeight());
        invalidate();
    }
}
