/*
 * Sprays grey balls upward from the bottom center toward target slots spread across the view.
 * startSpawning schedules a 40 ms tick until a deadline. Each tick starts a big-ball animator, and
 * every twelfth tick also starts a small-ball one. Each animator produces a Point and requests a
 * redraw on every update. onDraw draws a circle at every animator's current Point and drops
 * animators that have stopped. clearAnimations empties both lists.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.RandomUtil;

import java.util.ArrayList;

public class CloudViewV2 extends View {
  private Paint paint;
  private int bigBallIndex = 0;
  /**
   * Slot indexes 0 to 8, taken in turn for big-ball targets; they alternate around the middle slot
   * 4, which comes last, then the order repeats.
   */
  private static final int[] bigBallOrder = new int[] {3, 5, 2, 6, 1, 7, 0, 8, 4};

  ArrayList<ValueAnimator> bigBallAnims;
  ArrayList<ValueAnimator> smallBallAnims;
  private int ballColor = Color.parseColor("#c1c1c1");
  /**
   * getContext() works in these initializers because View's constructor has already run and stored
   * the context.
   */
  private int bigBallRadius = ScreenUtil.dpToPx(getContext(), 50f);
  private int smallBallRadius = ScreenUtil.dpToPx(getContext(), 7f);

  /**
   * Counts big-ball ticks and resets at 12, so one small ball follows every 12 big ones, about
   * every 480 ms.
   */
  int counter = 0;
  /**
   * Time of the previous tick. Because it is checked before being updated, one more ball can still
   * spawn up to about 40 ms after the deadline.
   */
  long lastTickTime = 0L;


  public CloudViewV2(Context context) {
    super(context);
    initPaint();
  }

  public CloudViewV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public CloudViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(ballColor);
    paint.setAntiAlias(true);
    bigBallAnims = new ArrayList<>(20);
    smallBallAnims = new ArrayList<>(20);
  }

  public void startSpawning(int period) {
    // Wall-clock deadline; period is how long spawning lasts in ms.
    final long deathTime = System.currentTimeMillis() + period;
    postDelayed(new Runnable() {

      @Override
      public void run() {
        // Not been measured yet
        if (getWidth() == 0) {
          // Until layout provides a width, ticks only reschedule and make no balls, since targets
          // are computed from the width and height.
          if (lastTickTime < deathTime) {
            lastTickTime = System.currentTimeMillis();
            postDelayed(this, 40);
          }
          return;
        }

        bigBallAnims.add(getBigBallAnim());
        counter++;
        if (counter == 12) {
          smallBallAnims.add(getSmallBallAnim());
          counter = 0;
        }

        if (lastTickTime < deathTime) {
          lastTickTime = System.currentTimeMillis();
          postDelayed(this, 40);
        }
      }
    }, 40);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // An AT_MOST axis falls back to 100 px; other modes keep whatever super.onMeasure set.
    if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
      setMeasuredDimension(100, 100);
    } else if (widthMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(100, heightSize);
    } else if (heightMode == MeasureSpec.AT_MOST) {
      setMeasuredDimension(widthSize, 100);
    }
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (null != bigBallAnims && !bigBallAnims.isEmpty()) {
      for (int i = 0; i < bigBallAnims.size(); i++) {
        // Each animator's current value is its ball's Point, and animators no longer running are
        // taken out of the list.
        ValueAnimator a = bigBallAnims.get(i);
        if (!a.isRunning())
          bigBallAnims.remove(a);
        Point p = (Point) a.getAnimatedValue();
        drawBall(canvas, p.x, p.y, bigBallRadius, paint);
        NLog.d("CloudViewV2", p.x + ", " + p.y);
      }
    }

    if (null != smallBallAnims && !smallBallAnims.isEmpty()) {
      for (int i = 0; i < smallBallAnims.size(); i++) {
        ValueAnimator a = smallBallAnims.get(i);
        if (!a.isRunning())
          smallBallAnims.remove(a);
        Point p = (Point) a.getAnimatedValue();
        drawBall(canvas, p.x, p.y, smallBallRadius, paint);
      }
    }
  }

  private void drawBall(Canvas canvas, float x, float y, float radius, Paint paint) {
    canvas.drawCircle(x, y, radius, paint);
  }

  final ValueAnimator getBigBallAnim() {
    int centerX = getWidth() / 2;
    // Starts two radii below the bottom edge, so the ball rises into view from off screen.
    Point start = new Point(centerX, getHeight() + bigBallRadius * 2);
    // Wraps after the ninth slot to repeat the order.
    if (bigBallIndex == bigBallOrder.length)
      bigBallIndex = 0;
    Point end = getBigBallTarget(bigBallOrder[bigBallIndex]);
    bigBallIndex++;
    int startToPivot = Math.abs(start.x - end.x);
    // apex is twice the horizontal start-to-end distance plus the radius; for example start x 540
    // and end x 300 give 480 plus the radius.
    ValueAnimator anim = createBallAnimator(start, end, startToPivot * 2 + bigBallRadius);
    anim.start();
    return anim;
  }

  final ValueAnimator getSmallBallAnim() {
    int centerX = getWidth() / 2;
    Point start = new Point(centerX, getHeight());
    // Slot is random, and small balls start at the bottom edge rather than below it.
    int index = RandomUtil.randInt(0, 8);
    Point end = getSmallBallTarget(index);
    int startToPivot = Math.abs(start.x - end.x);
    ValueAnimator anim = createBallAnimator(start, end, startToPivot * 2 + smallBallRadius);
    anim.start();
    return anim;
  }

  private Point getBigBallTarget(int index) {
    int width = getWidth();
    // For width 800, a is 1000 and b is -100. Slot 4 gives x 400, slot 0 gives 150 and slot 8
    // gives 650. y is five sixths of the height plus radius/6 per slot away from 4, so outer slots
    // land lower.
    int a = width / 4 * 5;
    int b = 0 - width / 8;
    int finalY = (getHeight() / 6 * 5) + (bigBallRadius / 6 * Math.abs(index - 4));
    int finalX = index * a / 8 + b;
    return new Point((b + (a / 2 + finalX)) / 2, finalY);
  }

  private Point getSmallBallTarget(int index) {
    int width = getWidth();
    // For width 800, slot 0 lands at x 200, slot 4 at 400 and slot 8 at 600. y starts at half the
    // height and drops by bigBallRadius/6 per slot away from the middle.
    int finalY = (getHeight() / 2) + (bigBallRadius / 6 * Math.abs(index - 4));
    int finalX = width / 8 * index;
    return new Point((width / 2 + finalX) / 2, finalY);
  }

  private ValueAnimator createBallAnimator(Point start, Point end, int apex) {
    ValueAnimator anim;
    // A vertical flight uses a linear point-to-point animation. Otherwise the animated input is an
    // x running from start.x to start.x + apex toward the end, and ParabolaEvaluator, given end
    // and start, yields the Point that onDraw reads.
    if (start.x == end.x) {
      anim = ValueAnimator.ofObject(new ValueCallback(), start, end);
      anim.setInterpolator(new LinearInterpolator());
    } else {
      // factor is 1 when the end lies to the right of the start, so x advances rightward;
      // otherwise it is -1.
      int factor = start.x < end.x ? 1 : -1;
      anim = ValueAnimator.ofObject(new ParabolaEvaluator(end, start),
          start.x, start.x + apex * factor);
      anim.setInterpolator(new LinearInterpolator());
    }
    anim.setDuration(1700);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Every ball's update requests a redraw; nothing else in this view triggers one.
        postInvalidate();
      }
    });
    return anim;
  }

  /**
   * Empties both lists, so later frames draw no balls until spawning adds new ones.
   */
  public void clearAnimations() {
    if (null != bigBallAnims && !bigBallAnims.isEmpty()) {
      for (Animator a : bigBallAnims) {
        a.removeAllListeners();
      }
      bigBallAnims.clear();
    }
    if(null!=smallBallAnims&&!smallBallAnims.isEmpty()){
      for(Animator a: smallBallAnims){
        a.removeAllListeners();
      }
      smallBallAnims.clear();
    }
  }
}
