/*
 * Draws a circular dashboard: a progress arc painted in onDraw behind a circle-clipped group of
 * child views (a ring view, a rolling number ticker and a logo image), with press and release
 * scale feedback and enter and exit transitions between the logo and the ticker. A new percent
 * flows from setPercent into an AbsDashScanHelper, whose value callback updates percent and
 * redraws, while the ticker text is set directly. Behaviour at each phase is handed to one of four
 * BaseState objects held in currentState, whose hooks are called from animation end listeners,
 * touch releases and the rotation loop. Geometry is computed in onMeasure, so onLayout, touch
 * hit-testing and drawing all need a measure pass to have run first.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.antivirus.view.ElasticInterpolator;
import com.ralrobex.spaceplus.main.view.AbsDashScanHelper;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.main.viewnew.state.ActiveState;
import com.ralrobex.spaceplus.main.viewnew.state.BaseState;
import com.ralrobex.spaceplus.main.viewnew.state.FinishedState;
import com.ralrobex.spaceplus.main.viewnew.state.IdleState;
import com.ralrobex.spaceplus.main.viewnew.state.SweepState;
import com.ralrobex.spaceplus.main.viewnew.ticker.CharacterSets;
import com.ralrobex.spaceplus.main.viewnew.ticker.TickerView;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class HomeDashViewNew extends ViewGroup {

    /**
     * Shared by every instance and given to the ticker in onFinishInflate as the set of characters
     * it may roll through.
     */
    private static final char characterList[] = CharacterSets.getCharacterList();
    private static final String TAG = HomeDashViewNew.class.getSimpleName();
    private static int sInstanceCount = 0;
    public BaseState idleState = new SweepState(this);
    public BaseState scanningState = new ActiveState(this);
    public BaseState doneState = new IdleState(this);
    public BaseState errorState = new FinishedState(this);
    /**
     * Starts as doneState; setState is the route for changing it, so that the new state learns
     * which state it replaced.
     */
    public BaseState currentState = doneState;
    ValueListener valueCallback;
    View dashRing;
    TickerView ticker;
    ImageView logoImage;
    /**
     * Arc fill in percent, where 100 draws a full circle; it is kept in step with the helper's
     * main_percent value.
     */
    int percent = 100;
    private StrokeRing geometry;
    /**
     * 画笔颜色
     */
    Paint strokePaint;
    /**
     * 角度包围矩阵
     */
    private RectF arcBounds;
    /**
     * 圆的外接矩形
     */
    private Rect circleBounds;
    ViewCallback clickListener;
    /**
     * 弧形边宽
     */
    int strokeWidthPx;
    /**
     * 第二种颜色
     */
    int secondaryColor;
    private float centerX;
    private float centerY;
    /**
     * 主颜色
     */
    int mainColor;
    /**
     * Pixel inset of the ring from the view edge, read from attribute index 0.
     */
    float strokeInset;
    //首页分布移动的距离
    private int moveDistance;
    /**
     * Last value passed to updateGrade; getGrade and performDashClick report it.
     */
    private int grade;
    private final float scaleDown = 0.9f;
    private final float scaleUp = 1f;
    ValueAnimator rotateAnimator;
    AnimatorSet pressAnimator, releaseAnimator;
    AbsDashScanHelper scanHelper;//角度运动效果
    /**
     * Set when the finger lifts while the press animation is still running, so that the press end
     * listener starts the release; the release end listener clears it. Volatile, so a write on one
     * thread is seen on others.
     */
    volatile boolean pendingRelease = false;

    /**
     * Extra degrees added to the arc's start angle, driven by the rotation animator.
     */
    int rotation = 0;

    public HomeDashViewNew(Context context) {
        this(context, null);
    }

    public HomeDashViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        //去除圆环边的马赛克
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Order matters: readAttributes sets secondaryColor and strokeWidthPx, which initPaints
        // uses, and initScanHelper seeds the helper from percent.
        readAttributes(context, attrs);
        initPaints();
        logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.le);
        initScanHelper();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index, so the order inside StyleableIds.HomeDashViewNew must
        // match.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.HomeDashViewNew);
        // Each getter falls back to a dp default converted to pixels when the attribute is absent:
        // 5 dp inset, 21 dp stroke and 100 dp move distance.
        try {
            //设置圆环离父布局的边距
            strokeInset = a.getDimensionPixelOffset(0, ScreenUtil.dpToPx(context, 5.0F));
            //设置扇形的颜色
            mainColor = a.getColor(1, ResourceUtils.getColor2(R.color.i8));
            //设置圆环的宽度(圆环的粗度)
            strokeWidthPx = a.getDimensionPixelOffset(3, ScreenUtil.dpToPx(context, 21.0F));
            //设置圆环的默认颜色
            secondaryColor = a.getColor(2, Color.parseColor("#4174E1"));
            //获取切换的距离
            moveDistance = a.getDimensionPixelOffset(4, ScreenUtil.dpToPx(context, 100.0F));
        } finally {
            // Recycled in finally, so the TypedArray is released even if a getter throws.
            a.recycle();
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Every state gets the same colour, width and stroke style. Only the paint returned by the
        // first call is kept as strokePaint, and initGeometry uses it to size the arc bounds.
        strokePaint = idleState.resetPaint(secondaryColor, strokeWidthPx, Paint.Style.STROKE);
        scanningState.resetPaint(secondaryColor, strokeWidthPx, Paint.Style.STROKE);
        doneState.resetPaint(secondaryColor, strokeWidthPx, Paint.Style.STROKE);
        errorState.resetPaint(secondaryColor, strokeWidthPx, Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square. With both sizes given, the smaller one wins: 400 by 300 gives 300 by
        // 300. With one size zero, the other is used, and with both zero the result of
        // super.onMeasure stands.
        if (requestedWidth > 0 && requestedHeight > 0) {
            int diameter = Math.min(requestedWidth, requestedHeight);
            setMeasuredDimension(diameter, diameter);
        } else if (requestedWidth > 0) {
            setMeasuredDimension(requestedWidth, requestedWidth);
        } else if (requestedHeight > 0) {
            setMeasuredDimension(requestedHeight, requestedHeight);
        }
        // Geometry must be built here, because the child specs below and onLayout both read
        // circleBounds.
        initGeometry();

        int iconWidth = circleBounds.width();
        int iconHeight = circleBounds.height();
        // Children may be any width up to the circle's width, but they get exactly the circle's
        // height.
        int iconWidthMeasureSpec = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.AT_MOST);
        int iconHeightMeasureSpec = MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY);
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = getChildAt(i);
            measureChildWithMargins(view, iconWidthMeasureSpec, 0, iconHeightMeasureSpec, 0);
        }

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int cnt = getChildCount();
        for (int z = 0; z < cnt; z++) {
            View view = getChildAt(z);

            int pvChildWidth = view.getMeasuredWidth();
            int pvChildHeight = view.getMeasuredHeight();

            //使子View处于父View的中央
            int pvRight = circleBounds.left + (circleBounds.width() - pvChildWidth) / 2;
            int pvTop = circleBounds.top + (circleBounds.height() - pvChildHeight) / 2;
            int pvLeft = pvRight + pvChildWidth;
            int pvBottom = pvTop + pvChildHeight;

            view.layout(pvRight, pvTop, pvLeft, pvBottom);
        }

    }

    Bitmap logoBitmap;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dashRing = findViewById(R.id.p4);
        ticker = (TickerView) findViewById(R.id.p7);
        // When a ticker roll finishes, the current state's onEnter runs, so ticker animations
        // drive the state flow forward.
        ticker.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentState.onEnter();
            }
        });
        logoImage = (ImageView) findViewById(R.id.p6);
        // The logo stays hidden until playExitAnimator shows it, and the ticker starts at "100" to
        // match the initial percent.
        logoImage.setVisibility(INVISIBLE);
        ticker.setCharacterList(characterList);
        ticker.setText("100");
    }

    private void initScanHelper() {
        scanHelper = new AbsDashScanHelper() {
            @Override
            protected void onValuesChanged(boolean arg0, int... arg1) {
                // Only one name is registered, so arg1[0] is the main_percent value, and an
                // unchanged value is skipped. Unlike invalidate, postInvalidate may be called from
                // any thread.
                if (percent != arg1[0]) {
                    percent = arg1[0];
                    postInvalidate();
                    if (valueCallback != null) {
                        valueCallback.onValueChanged(percent);
                    }
                }

            }

            @Override
            protected void onFinished() {

            }
        };
        scanHelper.setNames(new String[]{"main_percent"});
        // Seeds the helper with the current percent (100) without animating.
        scanHelper.setValueImmediately("main_percent", percent);
    }

    /**
     * 设置角度
     *
     * @param percent
     */
    public void setPercent(int percent) {

        // When the helper is cancelled, the target is only stored; otherwise a 1000 ms animation
        // toward it starts. Either way the ticker text jumps to the new number at once, while the
        // arc follows through onValuesChanged.
        if (scanHelper.isCancelled()) {
            scanHelper.setTarget("main_percent", percent);
        } else {
            scanHelper.setTarget("main_percent", percent);
            scanHelper.startAnimation(1000L);
        }
        scanHelper.setTarget("main_percent", percent);
        if (null != ticker) {
            ticker.setText(String.valueOf(percent));
        }

    }

    public void updateGrade(int newGrade, int oldGrade, boolean showBarNow) {
        // The listener is told only when BaseState.inColorRange reports that the grade has left
        // the old grade's colour range, or when showBarNow forces it.
        if (clickListener != null && (!BaseState.inColorRange(oldGrade, newGrade) || showBarNow)) {
            clickListener.onProgress(newGrade);
        }
        grade = newGrade;
    }

    public void setRealGrade(int grade) {
        // Negative values are logged and dropped; other values go to the current state.
        if (grade < 0) {
            Log.e(TAG, "设置了错误的百分比值");
        } else {
            Log.e(TAG, "setRealGrade:" + grade);
            currentState.onValue(grade);
        }
    }

    public void setFakeGrade(int grade) {
        if (grade < 0) {
            Log.e(TAG, "设置了错误的百分比值");
        } else {
            currentState.onTickerValue(grade);
        }
    }

    public void setTickerValue(int value) {
        if (value < 0) {
            Log.e(TAG, "设置了错误的百分比值");
        } else if (null != ticker) {
            ticker.setText(String.valueOf(value));
        }
    }

    public void playEnterAnimation() {
        // A new animator set is built on each call, and when it ends the current state's onFinish
        // runs.
        AnimatorSet animatorSet = createEnterAnimator();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentState.onFinish();
            }
        });
        animatorSet.start();
    }

    private AnimatorSet createPressAnimator() {
        // Built once on first use and then reused, so dashRing must already have been found in
        // onFinishInflate. Scales the ring from 1 to 0.9 over 200 ms; if the finger lifted in the
        // meantime, the release animation starts at the end.
        if (pressAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofObject(dashRing, "scaleX", new FloatEvaluator(), 1, scaleDown);
            ObjectAnimator scaleY = ObjectAnimator.ofObject(dashRing, "scaleY", new FloatEvaluator(), 1, scaleDown);
            pressAnimator = new AnimatorSet();
            pressAnimator.playTogether(scaleX, scaleY);
            pressAnimator.setDuration(200);
            pressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (pendingRelease)
                        createReleaseAnimator().start();
                }

            });

        }
        return pressAnimator;
    }

    /**
     * 设置圆环的点击回调事件
     *
     * @param listener
     */
    public void setOnDashClickListener(ViewCallback listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only inside circleBounds. While either scale animation runs, a
                // new press is ignored but still consumed.
                if (isInside((int) event.getX(), (int) event.getY())) {
                    //必须保证当前动画不在执行才执行按下动画
                    if ((pressAnimator != null && pressAnimator.isRunning()) || (releaseAnimator != null && releaseAnimator.isRunning())) {
                        return true;
                    } else {
                        //按下扇形动画
                        createPressAnimator().start();
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pressAnimator is null only before the first press, and until then a lift just
                // consumes the event. After that, a lift during the press defers the release to
                // the press end listener; otherwise the release starts right away.
                if (pressAnimator != null) {
                    if (pressAnimator.isRunning()) {
                        pendingRelease = true;
                    } else {
                        pendingRelease = false;
                        //松开屏幕动画
                        createReleaseAnimator().start();
                    }
                    //松开后如果不在圆圈上则不触发
                    if (!isInside((int) event.getX(), (int) event.getY()))
                        return true;
                    // The state's onRefresh runs only when the lift point is still inside the
                    // circle.
                    currentState.onRefresh();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    //点击圆圈后相关操作
    public void performDashClick() {
        playEnterAnimation();
        if (clickListener != null) {
            clickListener.onViewProgress(HomeDashViewNew.this, grade);
        }
    }

    /**
     * 获取角度，即分数
     *
     * @return
     */
    public int getGrade() {
        return grade;
    }

    private boolean isInside(int x, int y) {
        // Before the first measure, circleBounds is null and no point counts as inside.
        return circleBounds != null ? circleBounds.contains(x, y) : false;
    }

    final AnimatorSet createReleaseAnimator() {
        // Cached like the press animator: scales from 0.9 back to 1 over 500 ms on an elastic
        // curve, and clears pendingRelease when done.
        if (releaseAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofObject(dashRing, "scaleX", new FloatEvaluator(), scaleDown, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofObject(dashRing, "scaleY", new FloatEvaluator(), scaleDown, 1);
            releaseAnimator = new AnimatorSet();
            releaseAnimator.setInterpolator(new ElasticInterpolator(2, 0.4f));
            releaseAnimator.playTogether(scaleX, scaleY);
            releaseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    pendingRelease = false;
                }
            });
            releaseAnimator.setDuration(500);
        }
        return releaseAnimator;
    }

    /**
     * 开始进度条旋转
     */
    public void startRotation() {
        NLog.e(TAG, "开始旋转");
        // Created once and restarted on later calls. It counts 0 to 5400 degrees every 10000 ms at
        // a linear rate, which is 15 turns, or 540 degrees per second, and it repeats forever.
        // Each frame stores the angle, calls the state's onStart and redraws.
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofInt(0, 5400);
            rotateAnimator.setDuration(10000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (int) animation.getAnimatedValue();
                    currentState.onStart();
                    invalidate();
                }
            });
            // Because the animator repeats forever, this fires only when it is ended or cancelled,
            // as stopRotation does; control then passes to the state's onSchedule.
            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    currentState.onSchedule();
                }
            });
        }
        rotateAnimator.start();
    }

    public void stepPercent() {
        // Moves percent one step toward 90 and holds it there: 100 becomes 99, 80 becomes 81 and
        // 90 stays 90. The helper's main_percent is overwritten with the new value before
        // redrawing.
        if (percent < 90) {
            percent++;
        } else if (percent > 90) {
            percent--;
        }
        scanHelper.setValue("main_percent", percent);
        invalidate();
    }

    public void resetPercent() {
        percent = 100;
        scanHelper.setValue("main_percent", 100);
        invalidate();
    }

    public void dispatchFinish() {
        currentState.onReset();

    }

    /**
     * 停止进度旋转
     */
    public void stopRotation() {
        if (rotateAnimator != null) {
            // end() fires the end listener, so the state's onSchedule runs before the listener's
            // onStart.
            rotateAnimator.end();
            if (clickListener != null) {
                clickListener.onStart();
            }
        }
    }

    private AnimatorSet createEnterAnimator() {
        // The logo slides moveDistance right and up while fading out over 1000 ms. The ticker
        // fades in after a 500 ms delay, so the whole set lasts 1500 ms.
        ticker.setVisibility(View.VISIBLE);
        ObjectAnimator translateX = ObjectAnimator.ofObject(logoImage, "translationX", new FloatEvaluator(), 0, moveDistance);
        ObjectAnimator translateY = ObjectAnimator.ofObject(logoImage, "translationY", new FloatEvaluator(), 0, -moveDistance);
        ObjectAnimator alphaLogoImage = ObjectAnimator.ofObject(logoImage, "alpha", new FloatEvaluator(), 1f, 0f);
        ObjectAnimator alphaTicker = ObjectAnimator.ofObject(ticker, "alpha", new FloatEvaluator(), 0f, 1f);
        alphaTicker.setStartDelay(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY, alphaLogoImage, alphaTicker);
        animatorSet.setDuration(1000);
        return animatorSet;
    }

    public void setState(BaseState newState) {
        // The new state's onStateChanged receives the state it replaces.
        BaseState oldState = this.currentState;
        currentState = newState;
        currentState.onStateChanged(oldState);
    }

    public void playExitAnimator() {
        // The logo slides in from moveDistance left and below while the ticker fades out. At the
        // end the state's onComplete runs, and the ticker is hidden with its translation reset.
        ObjectAnimator tickerAlpha = ObjectAnimator.ofObject(ticker, "alpha", new FloatEvaluator(), 1f, 0f);
        ObjectAnimator translateX = ObjectAnimator.ofObject(logoImage, "translationX", new FloatEvaluator(), -moveDistance, 0);
        ObjectAnimator translateY = ObjectAnimator.ofObject(logoImage, "translationY", new FloatEvaluator(), moveDistance, 0);
        ObjectAnimator alphaLogoImage = ObjectAnimator.ofObject(logoImage, "alpha", new FloatEvaluator(), 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(tickerAlpha, translateX, translateY, alphaLogoImage);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                logoImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //退回到正常状态
                currentState.onComplete();
                ticker.setVisibility(View.INVISIBLE);
                ticker.setTranslationX(0);
                ticker.setTranslationY(0);
            }
        });
        set.setDuration(1000);
        set.start();
    }

    private void initGeometry() {
        // Centres are integer halves of the measured size, so 301 gives 150. arcBounds depends on
        // strokePaint, which the constructor sets first. circleBounds is taken after the ring
        // grows by 3, and the clip circle uses half of its width.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        geometry = new StrokeRing(centerX, centerX, centerY);
        geometry.shrink(strokeInset);
        //圆环的边界
        arcBounds = geometry.computeBounds(strokePaint);
        geometry.grow(3);
        circleBounds = geometry.getRect();

        clipPath.reset();
        clipPath.addCircle(centerX, centerY, circleBounds.width() / 2, Path.Direction.CCW);
    }

    Path clipPath = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The state supplies the paint for the current centre and percent. Rotating by 90 plus
        // rotation moves the arc's start from three o'clock to six o'clock, then adds the spin.
        // The sweep is 360 * percent / 100, so 25 gives 90 degrees.
        Paint paint = currentState.getGradientPaint(centerX, centerY, percent, 0);
        canvas.save();
        canvas.rotate(90 + rotation, centerX, centerY);
        canvas.drawArc(arcBounds, 0, 360f * percent / 100, false, paint);
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // On API levels above 15, children are clipped to the circle path; if clipping throws, the
        // exception is ignored and children draw unclipped. The save/restore pair keeps the clip
        // from reaching later drawing.
        canvas.save();
        try {
            if (Build.VERSION.SDK_INT > 15) {
                canvas.clipPath(clipPath);
            }
        } catch (Exception e) {
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
