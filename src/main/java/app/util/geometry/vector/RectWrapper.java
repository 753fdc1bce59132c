/*
 * Wraps a caller's RectF by reference: getters read it live, copyTo copies it out, and sharedRect
 * snapshots it into one reused scratch RectF.
 */
package app.util.geometry.vector;

import android.graphics.RectF;

public class RectWrapper {
    public final RectF rect;
    private final RectF scratch = new RectF();

    public RectWrapper(RectF rect) {
        this.rect = rect;
    }

    public RectF copyTo(RectF target) {
        if (target != null) {
            target.set(rect);
            return target;
        } else {
            return new RectF(rect);
        }
    }

    public float getBottom() {
        return rect.bottom;
    }

    public float getLeft() {
        return rect.left;
    }

    public float getRight() {
        return rect.right;
    }

    public float getTop() {
        return rect.top;
    }

    /**
     * Returns the same object on every call, and the next call overwrites the earlier snapshot.
     */
    public RectF sharedRect() {
        scratch.set(rect);
        return scratch;
    }
}
