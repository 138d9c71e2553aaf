/*
 * Custom view that fills its top third and bottom third with one solid colour and leaves the
 * middle third empty, which draws two horizontal bars with a gap between them. The colour comes
 * from the first styleable attribute and falls back to a resource colour.
 */
package com.ralrobex.spaceplus.setting.update.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class TwoPointView extends View {
    private static final String TAG = TwoPointView.class.getSimpleName();
    private Paint paint;

    public TwoPointView(Context context) {
        this(context, null);
    }

    public TwoPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.TwoPointView);
        // Index 0 of StyleableIds.TwoPointView; when the attribute is unset, the resource colour
        // is used instead.
        int color = array.getColor(0, ResourceUtils.getColor2(R.color.sj));
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        canvas.drawRect(0, 0, w, h / 3, paint);
        // Integer division rounds down before the multiply: for h = 100 the top bar covers 0..33
        // and the bottom bar starts at 66, so the gap is 33 px.
        canvas.drawRect(0, h / 3 * 2, w, h, paint);
    }
}
