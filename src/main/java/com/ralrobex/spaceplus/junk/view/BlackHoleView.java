/*
 * Draws seven concentric stroked rings around the view's center, each shaded with a sweep gradient
 * from one shared start color to its own color. The canvas is rotated before each ring, and the
 * rotation adds up, so each gradient's seam sits at a different angle. Sizes come from dp values
 * converted in the constructor.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class BlackHoleView extends View {

    public static final String TAG = BlackHoleView.class.getSimpleName();

    /**
     * 黑洞动画第一个圈距离中心圆的距离
     */
    public static final int DEFAULT_FIRST_CIRCLE = 60;

    /**
     * 第一个渐变的起始颜色
     */
    public static final String BHV_GRADIENT_START = "bhv_gradient_start";
    public static final String BHV_COLOR_1 = "bhv_color_1";
    public static final String BHV_COLOR_2 = "bhv_color_2";
    public static final String BHV_COLOR_3 = "bhv_color_3";
    public static final String BHV_COLOR_4 = "bhv_color_4";
    public static final String BHV_COLOR_5 = "bhv_color_5";
    public static final String BHV_COLOR_6 = "bhv_color_6";
    public static final String BHV_COLOR_7 = "bhv_color_7";
    //共7个颜色渐变


    private Context mContext;
    /**
     * 一共最多绘制的圆的个数
     */
    private int mCircleCount;
    /**
     * Holds the end color for each ring, indexed by ring number and sized by mCircleCount.
     */
    private int[] mCcolorArray;
    int mInnerCircle;//最里面的圆半径
    private int mCircleDistance;//每个同心圆的间距
    private Paint mPaint;
    int ringWidth;//圆的线宽
    private int mGradientStartColor;//渐变起始点颜色
    private Resources mResources;

    /**
     * Extra degrees that the canvas turns, counterclockwise, before each ring is drawn.
     */
    private int mRotate = 30;


    public BlackHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mCircleCount = 7;//最多7个圆
        mCcolorArray = new int[mCircleCount];//记录所有颜色顺序


        mResources = mContext.getResources();
        //渐变的颜色
        mCcolorArray[0] = ResourceUtils.getColor2(R.color.mk);
        mCcolorArray[1] = ResourceUtils.getColor2(R.color.ml);
        mCcolorArray[2] = ResourceUtils.getColor2(R.color.mm);
        mCcolorArray[3] = ResourceUtils.getColor2(R.color.mn);
        mCcolorArray[4] = ResourceUtils.getColor2(R.color.mo);
        mCcolorArray[5] = ResourceUtils.getColor2(R.color.mp);
        mCcolorArray[6] = ResourceUtils.getColor2(R.color.mq);
        mGradientStartColor = ResourceUtils.getColor2(R.color.mr);

        // Rings are spaced 10 dp apart, starting from a 60 dp base radius and drawn with a 3 dp
        // stroke.
        mCircleDistance = ScreenUtil.dpToPx(context, 10);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mInnerCircle = ScreenUtil.dpToPx(mContext, DEFAULT_FIRST_CIRCLE);

        ringWidth = ScreenUtil.dpToPx(mContext, 3);
        mPaint.setStrokeWidth(ringWidth);

    }

    public BlackHoleView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        NLog.e(TAG,"onDraw");
        // Integer division; an odd width or height puts the center half a pixel left or up.
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;
        int circle = mInnerCircle;
        for (int i = 0; i < mCircleCount; i++) {
            // The radius grows before drawing, so the first ring is at 70 dp and the seventh at
            // 130 dp, never at the base radius itself.
            circle+= mCircleDistance;
            //局部渐变颜色变换
            int[] colors = new int[2];
            colors[0] = mGradientStartColor;
            colors[1] = mCcolorArray[i];

            // With null positions, the two colors spread evenly around the full sweep, from the
            // start color to the ring's color.
            SweepGradient sweepGradient = new SweepGradient(center_x, center_y, colors, null);

            mPaint.setShader(sweepGradient);
            //每畫一個圓就在此基礎上旋轉30度

            canvas.rotate( -mRotate, center_x, center_y);

            // The canvas is not restored between rings, so ring i is drawn with a total turn of
            // (i+1) times -30 degrees, from -30 up to -210 for the seventh ring.
            canvas.drawCircle(center_x, center_y, circle, mPaint);
        }
    }
}
