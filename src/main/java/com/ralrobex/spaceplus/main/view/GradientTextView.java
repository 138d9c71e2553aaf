package com.ralrobex.spaceplus.main.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is painted with a top-to-bottom gradient between two colors.
 */
public class GradientTextView extends TextView {
    private int startColor;
    private int endColor;
    /**
     * Off until setGradientText; nothing here turns it back off.
     */
    private boolean gradient = false;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientText(CharSequence text, int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        gradient = true;
        setText(text);
        // Before layout the height is 0, so this falls back to a solid start colour. onSizeChanged
        // applies the real gradient once the height is known.
        applyGradient(getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(h);
    }

    private void applyGradient(int height) {
        if (!gradient) {
            return;
        }
        if (height > 0) {
            // Vertical: the top of the view gets startColor and the bottom endColor, and CLAMP
            // holds the end colours beyond that.
            getPaint().setShader(new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
            setTextColor(startColor);
        }
        invalidate();
    }
}
