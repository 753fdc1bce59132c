package app.geometry;

public final class GeometryUtils {

	/**
	 * Returns the distance to the farthest corner.
	 * @param cx the center x
	 * @param cy the center y
	 * @param left the rectangle left
	 * @param top the rectangle top
	 * @param right the rectangle right
	 * @param bottom the rectangle bottom
	 *
	 * @return the max distance to a corner
	 */
	public static float maxCornerDistance(float cx, float cy, float left, float top, float right, float bottom) {
		// Largest of the four corner distances, e.g. center (0,0) in rect (-3,-4,1,1) gives 5,
		// from corner (-3,-4).
		return maxOfFour(
				distance(cx, cy, left, top),
				distance(cx, cy, right, top),
				distance(cx, cy, right, bottom),
				distance(cx, cy, left, bottom)
		);
	}

	/**
	 * Returns the euclidean distance from {@code (x1, y1)} to {@code (x2, y2)}.
	 * @param x1 the first x coord
	 * @param y1 the first y coord
	 * @param x2 the second x coord
	 * @param y2 the second y coord
	 *
	 * @return the distance
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	private static float maxOfFour(float a, float b, float c, float d) {
		// Ties fall through to later comparisons; any tied value is equal, so the result is the
		// same.
		if (a > b && a > c && a > d) {
			return a;
		}
		if (b > c && b > d) {
			return b;
		}
		return c > d ? c : d;
	}

	/**
	 * Linear interpolation between {@code start} and {@code stop} by the fraction {@code amount}.
	 * @param start the start float
	 * @param stop the stop float
	 * @param amount the amount to interpolate
	 *
	 * @return the linear interpolation that has been calculated
	 */
	public static float lerp(float start, float stop, float amount) {
		// amount is not clamped: lerp(10, 20, 0.25) is 12.5, and lerp(10, 20, 1.5) extrapolates to
		// 25.
		return (1 - amount) * start + amount * stop;
	}

}
