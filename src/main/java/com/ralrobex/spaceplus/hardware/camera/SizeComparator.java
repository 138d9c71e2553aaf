/*
 * Orders Size objects by pixel area, so Collections.max picks the largest picture.
 */
package com.ralrobex.spaceplus.hardware.camera;

import android.util.Size;

import java.util.Comparator;

/**
 * 按面积比较尺寸大小
 */

class SizeComparator implements Comparator<Size> {
    @Override
    public int compare(Size size, Size size2) {
        return compareArea(size, size2);
    }

    public int compareArea(Size size, Size size2) {
        // Products are computed as long to avoid int overflow, and signum turns the difference
        // into -1, 0 or 1.
        return Long.signum((long) size.getWidth() * size.getHeight() - (long) size2.getWidth() * size2.getHeight());
    }
}
