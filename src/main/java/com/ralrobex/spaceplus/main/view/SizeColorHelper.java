package com.ralrobex.spaceplus.main.view;

import android.graphics.Color;

/**
 * The background colour that tells how much junk there is: blue when little, orange for a fair
 * amount and red for much, blended in between.
 */
public class SizeColorHelper {

    /**
     * 100 MiB and 500 MiB in long arithmetic: 104,857,600 and 524,288,000 bytes.
     */
    private static final long LOW = 100L * 1024 * 1024;
    private static final long HIGH = 500L * 1024 * 1024;

    private static final int BLUE = 0xFF1E88E5;
    private static final int ORANGE = 0xFFFB8C00;
    private static final int RED = 0xFFE53935;

    /**
     * The colour for a size in bytes; smooth blends between the steps, or only the three steps.
     * type names the screen asking ("1" the junk screen), which all share the same scale.
     */
    public static int getColor(long size, boolean smooth, String type) {
        // Zero and negative sizes read as blue in both modes.
        if (size <= 0) {
            return BLUE;
        }
        if (!smooth) {
            return size < LOW ? BLUE : size < HIGH ? ORANGE : RED;
        }
        if (size < LOW) {
            return blend(BLUE, ORANGE, (float) size / LOW);
        }
        if (size < HIGH) {
            // Example: 300 MiB gives (300-100)/400 = 0.5 between orange and red, about
            // (240,98,26).
            return blend(ORANGE, RED, (float) (size - LOW) / (HIGH - LOW));
        }
        return RED;
    }

    private static int blend(int from, int to, float ratio) {
        // The ratio is clamped to 0..1 and alpha is always 255. Channels are truncated.
        float r = Math.max(0f, Math.min(1f, ratio));
        return Color.argb(255,
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r));
    }
}
