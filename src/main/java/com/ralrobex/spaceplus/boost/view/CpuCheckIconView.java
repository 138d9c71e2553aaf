/*
 * Compound view for a CPU badge: a layout inflated into this FrameLayout supplies a container, an
 * icon and a text, and setTemperature paints the text and a rounded background in one shared
 * color. The GradientDrawable is built once in the constructor, then recolored and reattached to
 * the container on each setTemperature call.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * cpu温度 布局
 */
public class CpuCheckIconView extends FrameLayout {

    private GradientDrawable background;
    private FrameLayout container;
    private ImageView icon;
    private TextView temperatureText;
    private boolean showTemperature;

    public CpuCheckIconView(Context context) {
        this(context, null);
    }

    public CpuCheckIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.g0, this);
        container = (FrameLayout) rootView.findViewById(R.id.xm);
        icon = (ImageView) rootView.findViewById(R.id.xn);
        temperatureText = (TextView) rootView.findViewById(R.id.xo);

        background = new GradientDrawable();
        // The radius of 10 is in pixels, so the rounding does not scale with screen density.
        background.setCornerRadius(10);
    }

    /**
     * The default color dj applies when the text is hidden or value is 40 or below; 41 to 49 takes
     * dk and 50 or above takes di, so 45 gives dk and 50 gives di.
     */
    public void setTemperature(boolean show, int value) {
        showTemperature = show;
        int color = ResourceUtils.getColor2(R.color.dj);
        if (showTemperature) {
            if (40 < value && value < 50) {
                color = ResourceUtils.getColor2(R.color.dk);
            } else if (value >= 50) {
                color = ResourceUtils.getColor2(R.color.di);
            }

            temperatureText.setText(value + "°");
            // setTextSize(float) counts in scaled pixels: the number is shown at 10 and the CPU
            // label at 7.
            temperatureText.setTextSize(10);
        } else {
            temperatureText.setText("CPU");
            temperatureText.setTextSize(7);
        }
        temperatureText.setTextColor(color);
        background.setColor(color);
        container.setBackgroundDrawable(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
