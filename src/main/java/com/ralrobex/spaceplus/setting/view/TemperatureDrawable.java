/*
 * Draws a temperature value with a degree-Celsius sign as centred text, and can render itself into
 * a bitmap. The text colour switches when the temperature reaches the warning level, and that
 * choice is made on each draw. setBounds prepares a ring model that draw uses only as a readiness
 * check. The bitmap is sized from the current bounds, so bounds must be set before toBitmap.
 */
package com.ralrobex.spaceplus.setting.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.viewnew.StrokeRing;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * 显示温度值的Drawable
 */
public class TemperatureDrawable extends Drawable {
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private StrokeRing ringModel;
    /**
     * Whole degrees; both fields stay 0 until their setters are called.
     */
    int temperature;
    int warningLevel;

    public TemperatureDrawable(){
        textPaint.setTextSize(ResourceUtils.spToPx(15));
        // temperature is still 0 here, so the constructor always takes the kx branch; draw picks
        // the real colour later.
        if (temperature >= 50){
            textPaint.setColor(ResourceUtils.getColor2(R.color.kw));
        }else {
            textPaint.setColor(ResourceUtils.getColor2(R.color.kx));
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        // ringModel is only checked for null: draw does nothing before setBounds.
        if (ringModel ==null){
            return ;
        }
        int width = getIntrinsicWidth();
        int height = getIntrinsicHeight();
        int centerx = width / 2;
        // Reaching the level counts as a warning: level 45 with temperature 45 gives kw; with the
        // level left at 0, any non-negative temperature gives kw.
        if (temperature >= getWarningLevel()){
            textPaint.setColor(ResourceUtils.getColor2(R.color.kw));
        }else {
            textPaint.setColor(ResourceUtils.getColor2(R.color.kx));
        }
        String text = getTemperatureText();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Same vertical centring as the progress ring: the text box is placed halfway down and the
        // baseline is moved up by the descent below it.
        float textOffset = (getIntrinsicHeight() - textHeight)/2;
        canvas.drawText(text,centerx, getIntrinsicHeight()- textOffset- fontMetrics.bottom, textPaint);

    }

    public void setTemperature(int temperature){
        this.temperature = temperature;
    }

    public int getWarningLevel() {
        return warningLevel;
    }

    public void setWarningLevel(int warningLevel) {
        this.warningLevel = warningLevel;
    }

    public String getTemperatureText(){
        // 38 gives "38℃".
        return temperature+"℃";
    }
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // 0 is not PixelFormat.OPAQUE, so the bitmap always uses ARGB_8888.
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    private void initRing(){
        int w = getBounds().width();
        int h = getBounds().height();
        // The radius is half the shorter side of the bounds, centred in them.
        int r = Math.min(w,h) / 2;
        ringModel = new StrokeRing(r, w / 2, h/2);
    }
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        initRing();
    }

    public Bitmap toBitmap() {
        return drawableToBitmap(this);
    }
    /**
     * Unlike the progress ring, this keeps the drawable's current bounds; Bitmap.createBitmap
     * throws IllegalArgumentException when width or height is 0, so setBounds must come first.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
}
