/*
 * Draws one list row directly on a Canvas: an icon on the left, a title line above a description
 * line beside it, and on the right a size label placed just before a checkbox drawable. The
 * setters store the text and drawables and turn null or empty text into an empty string. setSize
 * also measures the label width once so drawing can right-align it. Width comes from the measure
 * spec, height is a fixed dimension resource, and nothing is drawn until an icon is set.
 */
package com.ralrobex.spaceplus.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;

public class JunkChildView extends View{

    /**
     * ICON 大小
     */
    private int iconSize;

    /**
     * 间隙
     */
    private int iconTextGap;
    private int rightPadding;
    private int sizeGap;

    private Drawable iconDrawable;
    private Drawable checkBoxDrawable;
    private String title;
    private String description;
    private String sizeText;
    private Paint titlePaint;
    private Paint descriptionPaint;
    private Paint sizePaint;
    private int checkBoxSize;
    private float centerY;
    /**
     * Cached by setSize using sizePaint's settings at that moment, so later changes to the paint
     * do not update it.
     */
    private float sizeTextWidth;
    private float descriptionOffset;
    private float sizeOffset;
    private int iconLeft;

    private int viewWidth;
    private int viewHeight;

    private Rect iconBounds;
    private Rect checkBoxBounds;
    /**
     * Captured in the constructor from the paints as they were at that time.
     */
    private Paint.FontMetrics titleFontMetrics;
    private Paint.FontMetrics descriptionFontMetrics;
    private int lineSpacing;

    public JunkChildView(Context context){
        this(context,null);
    }

    public JunkChildView(Context context, AttributeSet attrs){
        super(context,attrs);
        titlePaint = new Paint();
        descriptionPaint = new Paint();
        sizePaint = new Paint();
        titleFontMetrics = titlePaint.getFontMetrics();
        descriptionFontMetrics = descriptionPaint.getFontMetrics();
        iconBounds = new Rect();
        checkBoxBounds = new Rect();
    }

    public void setIconDrawable(Drawable icon){
        this.iconDrawable = icon;
    }

    public void setCheckBoxDrawable(Drawable drawable){
        this.checkBoxDrawable = drawable;
    }

    /**
     * Empty text is stored as an empty string because drawContent passes these strings directly to
     * drawText.
     */
    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            this.title = "";
        }else{
            this.title = title;
        }
    }

    public void setDescription(String description){
        if(TextUtils.isEmpty(description)){
            this.description = "";
        }else{
            this.description = description;
        }
    }

    /**
     * An empty size also zeroes the cached width, so the label position moves right up against the
     * checkbox gap.
     */
    public void setSize(String size){
        if(TextUtils.isEmpty(size)){
            this.sizeText = "";
            this.sizeTextWidth = 0.0F;
        }else{
            this.sizeText = size;
            this.sizeTextWidth = measureSizeText(this.sizeText);
        }
    }

    public int getIconWidth(){
        return iconSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores the spec and always comes from the dimension resource; centerY is its
        // integer half, so an odd height rounds down.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = this.getResources().getDimensionPixelSize(R.dimen.mk);

        centerY = viewHeight / 2;
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    private float measureSizeText(String text){
        return sizePaint.measureText(text);
    }

    private void drawContent(Canvas canvas){
        if(iconDrawable != null){
            iconBounds.set(iconLeft,(int)centerY - iconSize / 2,iconLeft + iconSize,(int)centerY + iconSize / 2);
            iconDrawable.setBounds(iconBounds);
            iconDrawable.draw(canvas);

            // Text starts iconTextGap to the right of the icon, and the description baseline is
            // centerY shifted by descriptionOffset.
            float descriptionX = iconLeft + iconSize + iconTextGap;
            float descriptionY = centerY + descriptionOffset;
            canvas.drawText(description,descriptionX,descriptionY,descriptionPaint);

            // The title baseline sits above the description baseline by the title's ascent height
            // plus lineSpacing plus the description's bottom; baseline 60, ascent -20, spacing 4
            // and bottom 5 give 31.
            float titleY = descriptionY - -titleFontMetrics.ascent - lineSpacing - descriptionFontMetrics.bottom;

            // Draws at most the first 16 characters of the title, with no ellipsis.
            int length = Math.min(title.length(),16);
            canvas.drawText(title,0,length,descriptionX,titleY,titlePaint);

            // Right-aligns the size label: width 1000, rightPadding 40, checkbox 60, gap 20 and
            // label width 80 put it at x 800.
            float sizeTextX = viewWidth - rightPadding - checkBoxSize - sizeGap - sizeTextWidth;
            canvas.drawText(sizeText,sizeTextX,centerY + sizeOffset,sizePaint);

            float checkBoxX = viewWidth - rightPadding - checkBoxSize;
            // The checkbox is a square of side checkBoxSize, centred vertically, whose right edge
            // lies rightPadding from the right edge of the view.
            checkBoxBounds.set((int)checkBoxX,(int)centerY - checkBoxSize / 2,(int)(checkBoxX + checkBoxSize),(int)centerY + checkBoxSize / 2);
            checkBoxDrawable.setBounds(checkBoxBounds);
            checkBoxDrawable.draw(canvas);
        }
    }
}
