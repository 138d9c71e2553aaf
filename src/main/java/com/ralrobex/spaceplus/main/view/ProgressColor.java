package com.ralrobex.spaceplus.main.view;

import android.graphics.Color;

/**
 * The background colour that tells how full something is, by percent: blue up to 60, orange up
 * to 80, red above, blended in between when smooth. type names the screen asking ("4" the boost
 * screen); they share the scale.
 */
public class ProgressColor {

    private static final int BLUE = 0xFF1E88E5;
    private static final int ORANGE = 0xFFFB8C00;
    private static final int RED = 0xFFE53935;

    public static int getColor(int percent, boolean smooth, String type) {
        if (!smooth) {
            return percent <= 60 ? BLUE : percent <= 80 ? ORANGE : RED;
        }
        if (percent <= 60) {
            // Smooth: 0 gives blue and 60 gives pure orange. 30 gives ratio 0.5, about
            // (140,138,114). A negative percent clamps to blue.
            return blend(BLUE, ORANGE, percent / 60f);
        }
        if (percent <= 80) {
            return blend(ORANGE, RED, (percent - 60) / 20f);
        }
        return RED;
    }

    private static int blend(int from, int to, float ratio) {
        // The ratio is clamped to 0..1 and alpha is always 255. Channels are truncated, not
        // rounded.
        float r = Math.max(0f, Math.min(1f, ratio));
        return Color.argb(255,
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r));
    }
}
