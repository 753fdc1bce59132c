/*
 * Reads x and y from a held PointF on each call, so changes to that point show through.
 */
package app.util.geometry.vector;

import android.graphics.PointF;

public class PointWrapper {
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
