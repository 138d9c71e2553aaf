/*
 * Rotates a view about its Y axis from startDegrees to endDegrees while pushing it away from the
 * camera and back, and reports each frame's interpolated time to an optional FlipListener. The
 * Camera is created in initialize, so applyTransformation depends on the framework calling
 * initialize first.
 */
package com.ralrobex.spaceplus.boost.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private final float startDegrees;

    private final float endDegrees;

    private final float pivotX;

    private final float pivotY;

    private Camera camera;

    /**
     * Scales the Z push-back; the depth formula reaches at most half of this value, 155, at the
     * midpoint.
     */
    private final float maxDepth = 310;

    private FlipListener listener;

    public FlipAnimation(final float startDegrees, final float endDegrees, final float pivotX, final float pivotY) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    public void setListener(final FlipListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        if (listener != null) {
            listener.onProgress(interpolatedTime);
        }

        float degrees = startDegrees + (endDegrees - startDegrees) * interpolatedTime;
        final boolean overThreshold = (interpolatedTime > 0.5f);
        if (overThreshold) {
            // Shifting the second half by 180 degrees keeps the view facing forward; for a
            // 0-to-180 flip, t = 0.75 gives 135 - 180 = -45 degrees.
            degrees -= 180f;
        }

        // The depth is zero at both ends and peaks at the middle; t = 0.25 gives 310 × 0.25 =
        // 77.5, and t = 0.5 gives 155.
        final float depth = maxDepth * (0.5f - Math.abs(interpolatedTime - 0.5f));
        final Matrix matrix = t.getMatrix();
        // Save and restore keep each frame's translate and rotate from building up on the shared
        // camera.
        camera.save();
        camera.translate(0, 0, depth);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera matrix and back after it makes the
        // rotation turn about (pivotX, pivotY).
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

}
