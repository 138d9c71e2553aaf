/*
 * Draws four circles, each placed at a fraction of the way along its own path and sized by a
 * progress times a scale, then draws the same four mirrored across the vertical center line. The
 * paths come from fixed point tables passed to PathBuilder with the view center on each layout,
 * and a PathMeasure for each path turns a fraction into a position. Each cloud's opacity comes
 * from alphas, and the mirrored copy reuses that paint. The animator is cancelled when the view is
 * detached.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.ralrobex.spaceplus.main.view.AnimatorUtils;

public class CloudView extends View {

  private static final int cloudColor = Color.parseColor("#525A79");

  /**
   * Per-cloud growth factors; the drawn radius is progressN times scales[N].
   */
  private float progress0;
  private float progress1;
  private float progress2;
  private float progress3;

  Paint cloudPaint0;
  Paint cloudPaint1;
  Paint cloudPaint2;
  Paint cloudPaint3;

  Path cloudPath0;
  Path cloudPath1;
  Path cloudPath2;
  Path cloudPath3;

  PathMeasure cloudMeasure0;
  PathMeasure cloudMeasure1;
  PathMeasure cloudMeasure2;
  PathMeasure cloudMeasure3;

  /**
   * Indexed 0 to 3 to match the four clouds. Offsets are fractions of a path's length, and
   * getPosTan pins any distance outside the path to its ends.
   */
  float[] alphas;
  float[] scales;
  float[] offsets;
  /**
   * Scratch buffer reused by every drawCloud call to receive the x and y of the position.
   */
  float[] tangentPos;


  private float centerX;
  private float centerY;

  static float[][] smallCloudPoints = new float[][] {
      { 0, 0 }, { -50, 80, -152, -53 }
  };

  static float[][] mediumCloudPoints = new float[][] {
      { 0, 0 }, { -20, 60, -70, 61 }, { -197, 40, -325, -35 }
  };

  static float[][] largeCloudPoints = new float[][] {
      { 0, 0 }, { -20, 60, -70, 86 }, { -117, 66, -165, 86 }, { -395, -24 }
  };

  static float[][] bigCloudPoints = new float[][] {
      { 0, 0 }, { -20, 60, -80, 66 }, { -155, 20, -235, 56 }, { -375, -74 }
  };


  private ValueAnimator animator;

  public CloudView(Context context) {
    super(context);
  }

  public CloudView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the cloud animation so it does not keep running after the view leaves the window.
    AnimatorUtils.cancel(animator);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Paths are rebuilt on each layout so they follow the current center. The measures are rebuilt
    // with them because each PathMeasure is bound to one path.
    centerX = getMeasuredWidth() / 2;
    centerY = getMeasuredHeight() / 2;

    cloudPath0 = PathBuilder.buildPath(smallCloudPoints, true, centerX, centerY);
    cloudPath1 = PathBuilder.buildPath(mediumCloudPoints, true, centerX, centerY);
    cloudPath2 = PathBuilder.buildPath(largeCloudPoints, true, centerX, centerY);
    cloudPath3 = PathBuilder.buildPath(bigCloudPoints, true, centerX, centerY);

    // forceClosed false, so each length covers only the drawn segments and not a closing edge.
    cloudMeasure0 = new PathMeasure(cloudPath0, false);
    cloudMeasure1 = new PathMeasure(cloudPath1, false);
    cloudMeasure2 = new PathMeasure(cloudPath2, false);
    cloudMeasure3 = new PathMeasure(cloudPath3, false);


  }

  public Animator getCloudAnimator() {
    return animator;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // A 0 to 1 fraction scaled to 0 to 255, for example 0.5 gives 127.
    cloudPaint0.setAlpha((int) (alphas[0] * 255));
    drawCloud(canvas, cloudPath0, cloudMeasure0, offsets[0], tangentPos, progress0 * scales[0], cloudPaint0);

    cloudPaint1.setAlpha((int) (alphas[1] * 255));
    drawCloud(canvas, cloudPath1, cloudMeasure1, offsets[1], tangentPos, progress1 * scales[1], cloudPaint1);

    cloudPaint2.setAlpha((int) (alphas[2] * 255));
    drawCloud(canvas, cloudPath2, cloudMeasure2, offsets[2], tangentPos, progress2 * scales[2], cloudPaint2);

    cloudPaint3.setAlpha((int) (alphas[3] * 255));
    drawCloud(canvas, cloudPath3, cloudMeasure3, offsets[3], tangentPos, progress3 * scales[3], cloudPaint3);





    // save and restore confine the mirror to this second pass. The paints keep the alphas set
    // above, so each mirrored cloud matches its twin.
    canvas.save();
    // Mirror horizontally around the center
    canvas.scale(-1, 1, centerX, centerY);

    drawCloud(canvas, cloudPath0, cloudMeasure0, offsets[0], tangentPos, progress0 * scales[0], cloudPaint0);

    drawCloud(canvas, cloudPath1, cloudMeasure1, offsets[1], tangentPos, progress1 * scales[1], cloudPaint1);

    drawCloud(canvas, cloudPath2, cloudMeasure2, offsets[2], tangentPos, progress2 * scales[2], cloudPaint2);

    drawCloud(canvas, cloudPath3, cloudMeasure3, offsets[3], tangentPos, progress3 * scales[3], cloudPaint3);

    canvas.restore();
  }

  private void drawCloud(Canvas canvas, Path path, PathMeasure measure, float offset, float[] tangent, float scale, Paint paint) {
    // With path length 300 and offset 0.5 the circle is centered 150 along the path, and the scale
    // argument is its radius.
    float positionLen = measure.getLength() * offset;
    measure.getPosTan(positionLen, tangent, null);
    canvas.drawCircle(tangent[0], tangent[1], scale, paint);
  }
}
