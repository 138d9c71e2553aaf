/*
 * Packs three time stamps and three points into five-slot arrays by repeating the first and last
 * entries. The value array is stored along with a kind tag: 0 for floats, 1 for longs.
 */
package com.ralrobex.spaceplus.main.view;

public class KeyFrameSet {
    public int[] intValues;
    public float[] floatValues;
    public long[] longValues;
    public int[][] intMatrix;
    public int kind;

    public KeyFrameSet() {

    }

    public static KeyFrameSet ofFloats(int[] times, int[][] points, float[] values) {
        KeyFrameSet set = new KeyFrameSet();
        // Times {a, b, c} become {a, a, b, c, c}. times and points each need at least 3 entries.
        set.intValues = new int[]{times[0], times[0], times[1], times[2], times[2]};
        set.intMatrix = new int[][]{points[0], points[0], points[1], points[2], points[2]};
        set.kind = 0;
        set.floatValues = values;
        return set;
    }

    public static KeyFrameSet ofLongs(int[] times, int[][] points, long[] values) {
        KeyFrameSet set = new KeyFrameSet();
        set.intValues = new int[]{times[0], times[0], times[1], times[2], times[2]};
        set.intMatrix = new int[][]{points[0], points[0], points[1], points[2], points[2]};
        set.kind = 1;
        set.longValues = values;
        return set;
    }
}
