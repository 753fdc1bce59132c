/*
 * Vector helpers for PointF and Point. Most methods change their first argument in place and
 * return that same object, so calls can be chained. lengthSquared, the distance methods,
 * maxDistance and isZero leave their inputs unchanged and return a number. Callers must pass a
 * copy when the original value is still needed.
 */
package app.util.geometry;

import android.graphics.Point;
import android.graphics.PointF;

public class PointFUtils {
    public static PointF add(PointF a, PointF b) {
        a.x += b.x;
        a.y += b.y;
        return a;
    }

    public static PointF set(PointF pointF, float x, float y) {
        pointF.set(x, y);
        return pointF;
    }

    public static PointF subtractValues(PointF dst, float x, float y) {
        dst.x -= x;
        dst.y -= y;
        return dst;
    }

    public static PointF copy(PointF dst, PointF src) {
        dst.set(src.x, src.y);
        return dst;
    }

    public static PointF subtract(PointF dst, PointF a) {
        dst.x -= a.x;
        dst.y -= a.y;
        return dst;
    }

    public static float lengthSquared(PointF a) {
        return a.x * a.x + a.y * a.y;
    }

    public static PointF zero(PointF a) {
        a.x = a.y = 0f;
        return a;
    }

    public static PointF offset(PointF a, float dx, float dy) {
        a.x += dx;
        a.y += dy;
        return a;
    }

    public static float distance(PointF a, PointF b) {
        final float dx = b.x - a.x;
        final float dy = b.y - a.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * A zero-length point is returned unchanged, which avoids dividing by zero.
     */
    public static PointF normalize(PointF point) {
        float len = point.length();
        if (len != 0) {
            point.x /= len;
            point.y /= len;
        }
        return point;
    }

    public static PointF setLengthSquared(PointF point, float lenSquared) {
        float pointLenSquared = lengthSquared(point);
        // Skips scaling for a zero vector, which has no direction to keep, and when the point
        // already has the target length. For example, (3,4) has squared length 25; a target of 100
        // scales it by sqrt(4) = 2 to (6,8).
        if (pointLenSquared != 0 && pointLenSquared != lenSquared)
            scale(point, (float) Math.sqrt(lenSquared / pointLenSquared));
        return point;
    }

    public static PointF setLength(PointF point, float length) {
        // Only the square is used, so a negative length gives the same result as its absolute
        // value.
        setLengthSquared(point, length * length);
        return point;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distance(Point a, Point b) {
        final int dx = (b.x - a.x);
        final int dy = (b.y - a.y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static PointF rotate(PointF point, float theta) {
        // theta is in radians; rotating (1,0) by π/2 yields about (0,1).
        float cos = (float) (Math.cos(theta)), sin = (float) Math.sin(theta);
        float newPX = point.x * cos - point.y * sin;
        float newPY = point.x * sin + point.y * cos;
        point.x = newPX;
        point.y = newPY;
        return point;
    }

    /**
     * Scales a given point by {@param scaleFactor}
     */
    public static PointF scale(PointF point, float scaleFactor) {
        point.x *= scaleFactor;
        point.y *= scaleFactor;
        return point;
    }

    public static float distanceSquared(PointF point, PointF target) {
        float dx = target.x - point.x;
        float dy = target.y - point.y;
        return dx * dx + dy * dy;
    }

    public static float maxDistance(Point origin, Point... others) {
        // Starting at 0 means an empty others array returns 0.
        float maxDistance = 0;
        for (Point p : others) {
            float dist = distance(p, origin);
            if (dist > maxDistance)
                maxDistance = dist;
        }
        return maxDistance;
    }

    public static PointF rotateDegrees(PointF rotationTarget, float changeInDegrees) {
        // The constant is π/180, so 90 degrees becomes about 1.5708 radians before rotate is
        // called.
        float CONVERSION_CONSTANT = 0.0174532925f; // PI / 180f
        rotate(rotationTarget, CONVERSION_CONSTANT * changeInDegrees);
        return rotationTarget;
    }

    public static PointF lerp(PointF a, PointF b, float t) {
        // t = 0 leaves a unchanged and t = 1 sets it to b; t = 0.25 from (0,0) toward (4,8) gives
        // (1,2). Values outside 0..1 extrapolate.
        float tp = 1 - t;
        a.x = a.x * tp + b.x * t;
        a.y = a.y * tp + b.y * t;
        return a;
    }

    public static boolean isZero(PointF p) {
        // Exact comparison, so tiny nonzero values left by rounding count as nonzero.
        return p.x == 0 && p.y == 0;
    }
}
