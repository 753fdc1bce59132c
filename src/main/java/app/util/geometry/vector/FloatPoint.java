/*
 * Holds a fixed float x/y pair and hands it out as an Android PointF. The point is either copied
 * into a caller's point, newly allocated, or written into one reused per-instance point.
 */
package app.util.geometry.vector;

import android.graphics.PointF;

public class FloatPoint {
    public static final FloatPoint ORIGIN = new FloatPoint(0f, 0f);

    public final float x;
    public final float y;
    private final PointF scratch = new PointF();

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PointF copyTo(PointF target) {
        if (target != null) {
            target.set(x, y);
            return target;
        } else {
            return new PointF(x, y);
        }
    }

    public PointF toPointF() {
        return copyTo(null);
    }

    /**
     * Returns the same object on every call, so copy it before keeping it.
     */
    public PointF sharedPoint() {
        scratch.set(x, y);
        return scratch;
    }
}
