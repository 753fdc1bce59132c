/*
 * Turns fractional anchors into points of a rect: x = left + width·fx and y = top + height·fy. The
 * result is written into the caller's PointF when one is given.
 */
package graphics.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import app.util.geometry.vector.FloatPoint;

/**
 * Points of a rect given as fractions of its width and height, 0,0 being its left top corner.
 */
public final class RectAnchors {
    /**
     * Fractions outside 0..1 give points outside the rect.
     */
    public static final FloatPoint CENTER = new FloatPoint(0.5f, 0.5f);
    public static final FloatPoint TOP_CENTER = new FloatPoint(0.5f, 0f);
    public static final FloatPoint BOTTOM_CENTER = new FloatPoint(0.5f, 1f);

    private RectAnchors() {
    }

    public static PointF pointAt(RectF rect, FloatPoint fraction, PointF out) {
        return resolvePoint(rect, fraction.x, fraction.y, out);
    }

    public static PointF resolvePoint(RectF rect, PointF fraction, PointF out) {
        return resolvePoint(rect, fraction.x, fraction.y, out);
    }

    /**
     * Example: rect 0,0,100,40 with BOTTOM_CENTER gives 50,40. A null out gets a new PointF;
     * otherwise out is overwritten and returned.
     */
    private static PointF resolvePoint(RectF rect, float fx, float fy, PointF out) {
        if (out == null) out = new PointF();
        out.set(rect.left + rect.width() * fx, rect.top + rect.height() * fy);
        return out;
    }
}
