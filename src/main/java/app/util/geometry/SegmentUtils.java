package app.util.geometry;

import android.graphics.PointF;

/**
 * Utility class for 2d math operations regarding segments and the 2d space.
 */
public class SegmentUtils {
    private static final PointF tmpPoint = new PointF();

    /**
     * Distance to the infinite line through start and end, not to the segment, e.g. (0,0)-(4,0)
     * and point (1,3): cross -12, length 4, result 3. When start equals end the length is 0, so
     * the result is NaN or infinite.
     */
    public static float distanceToLine(float startX, float startY, float endX, float endY, float pX, float pY) {
        float normalLength = PointFUtils.distance(startX, startY, endX, endY);
        float distance = (pX - startX) * (endY - startY) - (pY - startY) * (endX - startX);
        distance /= normalLength;
        return Math.abs(distance);
    }

    /**
     * Computes segment intersection.
     *
     * @param p1 the first point of the first segment
     * @param p2 the second point of the first segment
     * @param p3 the first point of the second segment
     * @param p4 the second point of the second segment
     * @param result stores the intersection point if specified
     * @return true if segments intersect
     */
    public static boolean segmentIntersection(PointF p1, PointF p2, PointF p3, PointF p4, PointF result) {
        float x1 = p1.x, y1 = p1.y;
        float x2 = p2.x, y2 = p2.y;
        float x3 = p3.x, y3 = p3.y;
        float x4 = p4.x, y4 = p4.y;

        // Zero for parallel or collinear segments, including overlapping ones, which count as no
        // intersection.
        float denom = ((y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1));

        // Check if parallel
        if (denom == 0)
            return false;

        // b is the position along p1-p2 and a is the position along p3-p4, both 0..1 inside the
        // segment, e.g. (0,0)-(2,2) and (0,2)-(2,0): denom -8, a = b = 0.5, result (1,1).
        float b = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / denom;
        float a = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / denom;

        // Bounds are inclusive, so touching endpoints count as an intersection.
        if (a < 0 || a > 1 || b < 0 || b > 1)
            return false;

        if (result != null) {
            result.x = x1 + b * (x2 - x1);
            result.y = y1 + b * (y2 - y1);
        }

        return true;
    }

    /**
     * Given the origin and direction of the ray, computes the intersection between this ray and the line
     * through the two given points.
     *
     * @param origin the origin of the ray
     * @param direction the direction of the ray
     * @param p1 the first point of the line
     * @param p2 the second point of the line
     * @param result stores the intersection point if not null
     * @return true if intersection exists, false otherwise
     */
    public static boolean rayIntersection(PointF origin, PointF direction, PointF p1, PointF p2, PointF result) {
        // A point one unit from the origin along the ray. t then measures distance from the
        // origin. A zero direction leaves the point at the origin, so the denominator is 0 and the
        // result is false.
        tmpPoint.set(direction);
        PointFUtils.normalize(tmpPoint);
        PointFUtils.add(tmpPoint, origin);

        float xc = origin.x, yc = origin.y;
        float xd = tmpPoint.x, yd = tmpPoint.y;
        float ax = p1.x, ay = p1.y;
        float bx = p2.x, by = p2.y;

        float denominator = (by - ay) * (xd - xc) - (bx - ax) * (yd - yc);
        if (denominator == 0)
            return false; // parallel

        // Position of the intersection along the ray
        float t = ((bx - ax) * (yc - ay) - (by - ay) * (xc - ax)) / denominator;
        // The line through p1 and p2 is unbounded. Only hits behind the origin are rejected, and t
        // = 0 counts, e.g. origin (0,0), direction (3,0), line x=5 gives t=5, result (5,0).
        if (t < 0)
            return false;

        if (result != null) {
            result.x = xc + (xd - xc) * t;
            result.y = yc + (yd - yc) * t;
        }
        return true;
    }
}
