package com.ralrobex.spaceplus.main.festival.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF file, scaled into the size given by setSize, looping while it is shown.
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;
    private int width;
    private int height;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws through the software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * A width or height of zero or less falls back to the normal measuring in onMeasure.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    /**
     * Shows the GIF at the path; a file that cannot be decoded leaves the view empty.
     */
    public void setGifFile(String path) {
        movie = path == null ? null : Movie.decodeFile(path);
        // Zero marks playback as not started, so the next draw plays the new GIF from its first
        // frame.
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF that reports no duration gets 1000 ms, so the modulo never divides by zero.
        // Example: 2500 ms after start with duration 1000 shows time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        // Stretches the movie to the view: a 100x50 GIF in a 300x100 view draws at scale 3 by 2.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Each frame asks for the next one, and a hidden view stops asking.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
