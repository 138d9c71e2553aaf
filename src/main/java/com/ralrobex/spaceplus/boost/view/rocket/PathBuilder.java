/*
 * Builds an android Path of lines, quadratic curves and cubic curves from coordinate arrays, where
 * the length of each inner array picks the segment type. buildPath moves to the start point. In
 * relative mode it first shifts every coordinate by that start point through offsetPoints, and
 * then appendSegments adds the segments in order.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.graphics.Path;

public class PathBuilder {

	public static Path buildPath(float[][] relativeSegments, boolean relative, float startX, float startY) {
		Path path = new Path();
		path.moveTo(startX, startY);
		if (relative) {
			// Offsets are always taken from the start point, not from the end of the previous
			// segment. With start (5, 5), [[10, 20], [30, 0]] becomes lineTo(15, 25) and then
			// lineTo(35, 5).
			return appendSegments(path, offsetPoints(relativeSegments, startX, startY));
		} else {
			return appendSegments(path, relativeSegments);
		}
	}

	public static Path appendSegments(Path path, float[][] points) {
		Path retPath = path;
		for (int i = 0; i < points.length; i++) {
			float[] segment = points[i];
			if (segment.length == 2) {
				retPath.lineTo(segment[0], segment[1]);
			} else if (segment.length == 4) {
				retPath.quadTo(segment[0], segment[1], segment[2], segment[3]);
			} else if (segment.length == 6) {
				retPath.cubicTo(segment[0], segment[1], segment[2], segment[3], segment[4], segment[5]);
			} else {
				// Any other length returns null, but segments added before it stay on the
				// passed-in path, because retPath and path are the same object.
				retPath = null;
				break;
			}
		}
		return retPath;
	}

	private static float[][] offsetPoints(float[][] relativePoints, float offsetX, float offsetY) {
		float[][] retArray = new float[relativePoints.length][];
		for (int i = 0; i < relativePoints.length; i++) {
			float[] current = relativePoints[i];
			float[] absolues = new float[current.length];
			for (int j = 0; j < current.length; j++) {
				// Even indexes are x and odd indexes are y, which fits all three segment layouts.
				if (j % 2 == 0) {//x
					absolues[j] = current[j] + offsetX;
				}else {
					absolues[j] = current[j] + offsetY;
				}
			}
			retArray[i] = absolues;
		}
		return retArray;
	}
}
