package app.util.geometry.vector;

import android.graphics.PointF;

public class PointWrapper {
    // Constructs an empty instance on class load; the instance is not kept.
    static {
        new PointWrapper(new PointF());
    }

    /**
     * Kept by reference, so getX and getY read the live values.
     */
    public final PointF point;

    public PointWrapper(PointF point) {
        this.point = point;
    }

    public float getX() {
        return point.x;
    }

    public float getY() {
        return point.y;
    }
}
