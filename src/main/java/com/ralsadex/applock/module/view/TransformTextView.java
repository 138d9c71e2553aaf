/*
 * Draws a text button that morphs into a small round badge with a tick. setTransformProgress
 * drives the morph from 1 (text button) to 0 (circle). It interpolates size, text size and alpha,
 * left margin, corner radius, and fill and stroke alpha. setTickState separately reveals a tick
 * bitmap from the left. The full text size recorded in onMeasure is the morph's target, and the
 * parent must be a RelativeLayout, since the layout params are cast to that type.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.utils.DisplayUtils;

public class TransformTextView extends TextView {
    private float cornerRadius;
    private int fillColor;
    private Paint fillPaint;

    private int strokeColor;
    private Paint strokePaint;
    private float strokeWidth;
    /**
     * When true, onDraw paints the tick and hides the fraction given by progress from the right; 1
     * hides it all and 0 shows it whole.
     */
    private boolean transformed;
    private float progress;

    private int circleWidth, circleHeight;//width and height in the circle state

    private int textWidth;

    private int measuredHeight;

    private boolean sizeAnimated;

    private RelativeLayout.LayoutParams layoutParams;
    private float textSize;

    public TransformTextView(Context context) {
        super(context);
        init();
    }

    public TransformTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransformTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        transformed = false;
        cornerRadius = DisplayUtils.dpToPx(2.0f);
        circleWidth = DisplayUtils.dpToPx(15.0f);
        circleHeight = DisplayUtils.dpToPx(15.0f);
        // Captured once as the full size; updateTextAlpha scales from it, so reading getTextSize
        // later would compound the scaling.
        textSize=getTextSize();
        strokeColor =getResources().getColor(ColorRes.transparent_background);
        strokePaint=new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth=DisplayUtils.dpToPx(1.0f);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        // The fill starts in the accent color, but the first applyProgress call replaces it with
        // white faded by progress.
        fillColor=getResources().getColor(ColorRes.lock_colorAccent);
        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
    }

    public int getCircleWidth() {
        return circleWidth;
    }

    public int getTextWidth() {
        return textWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Once the size animation has begun the measured size is the animated one, so recording it
        // would shrink the target with every frame.
        if (!sizeAnimated) {
            textWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        super.onDraw(canvas);
        drawStroke(canvas);
        drawTick(transformed, canvas);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(new RectF(new Rect(0, 0, getWidth(), getHeight())), cornerRadius, cornerRadius, fillPaint);
    }

    private void drawStroke(Canvas canvas) {
        // Inset by half the stroke width because a stroke is centred on its path; without it half
        // the border would fall outside the view.
        canvas.drawRoundRect(new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2), cornerRadius, cornerRadius, strokePaint);
    }


    /**
     * Interpolates the corner radius between start and end and fades the fill and stroke colors
     **/
    public void applyProgress(float progress, float start, float end) {
        // Progress 1 gives start and 0 gives end; with setTransformProgress's values the radius
        // runs from 2.5dp up to 360px, far beyond half the 15dp circle side, so the small square
        // draws as a circle.
        this.cornerRadius = (start-end) * progress + end;
        // At progress 0 the stroke is fully opaque and the white fill fully transparent; at 1 it
        // is the reverse.
        strokePaint.setColor(inverseAlphaColor(progress, getResources().getColor(ColorRes.fingerprint_is_working)));
        fillPaint.setColor(alphaColor(progress, getResources().getColor(ColorRes.white)));
        invalidate();
    }

    private int alphaColor(float progress,int color){
        // Keeps the RGB and replaces the alpha; progress 0.5 gives alpha 127 after truncation.
        return Color.argb((int)(255*progress), Color.red(color), Color.green(color), Color.blue(color));
    }
    private int inverseAlphaColor(float progress,int color){
        return Color.argb((int)(255*(1-progress)), Color.red(color), Color.green(color), Color.blue(color));
    }



    public void setTickState(boolean transformed,float progress){
        this.transformed=transformed;
        this.progress=progress;
        invalidate();
    }

    private void drawTick(boolean transformed, Canvas canvas) {
        if (transformed) {
            // Source and destination shrink by the same fraction, so the result is a left slice of
            // the view-wide tick rather than a squeezed whole one: progress 0.25 draws the left
            // 75% of the bitmap into the left 75% of the view.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.green_tick);
            //draw clipped bitmap
            canvas.drawBitmap(bitmap,new Rect(0,0,(int)(bitmap.getWidth()*(1-progress)),bitmap.getHeight()),
                    new RectF(new Rect(0,0,(int)(getWidth()*(1-progress)),getHeight())),null);
        } else {
            //draw an empty bitmap into an empty rect, so no tick is visible
            canvas.drawBitmap(Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ALPHA_8), new Rect(), new RectF(),null);
        }
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    }

    //used to render the transform animation
    public void setTransformProgress(float progress, int leftMargin) {
        // Order matters: updateSize only edits the cached params, and setLayoutParams below
        // applies its width and height together with the new margin.
        updateSize(progress);
        updateTextAlpha(progress);
        layoutParams.leftMargin = leftMargin;
        setLayoutParams(layoutParams);
        applyProgress(progress, DisplayUtils.dpToPx(2.5f), 360);
    }

    //the procedure to make animation of the Size of the textView
    private void updateSize(float progress) {
        // Progress 1 gives the recorded text size and 0 the circle size; with a 30px circle and
        // 200px text, progress 0.5 gives 30 + 170 * 0.5 = 115px.
        int width = (int) (circleWidth + (textWidth - circleWidth) * progress);
        int height = (int) (circleHeight + (measuredHeight - circleHeight) * progress);

        if (layoutParams == null) {
            layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        }
        sizeAnimated = true;
        layoutParams.width = width;
        layoutParams.height = height;
    }

    //scales the text size and fades the text color
    private void updateTextAlpha(float progress) {
        // At progress 0 the text size is zero, so no text shows inside the circle.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * progress);
        setTextColor(Color.argb((int) (255 * progress), Color.red(getCurrentTextColor()), Color.green(getCurrentTextColor()), Color.blue(getCurrentTextColor())));

    }
}
