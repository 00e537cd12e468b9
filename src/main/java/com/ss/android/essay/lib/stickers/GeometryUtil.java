package com.ss.android.essay.lib.stickers;

import android.graphics.PointF;

final class GeometryUtil {
	private GeometryUtil() {
	}

	static double distance(PointF a, PointF b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	static PointF midpoint(PointF a, PointF b) {
		return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
	}

	/**
	 * How far the line a1-a2 is turned from the line b1-b2, in degrees within (-180, 180].
	 */
	static double angle(PointF a1, PointF a2, PointF b1, PointF b2) {
		double degrees = Math.toDegrees(Math.atan2(a2.y - a1.y, a2.x - a1.x)
				- Math.atan2(b2.y - b1.y, b2.x - b1.x));
		if (degrees > 180.0) {
			degrees -= 360.0;
		} else if (degrees <= -180.0) {
			degrees += 360.0;
		}
		return degrees;
	}
}
