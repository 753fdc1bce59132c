/*
 * Holds the fixed float edges of a rectangle, built from a RectF or from a RectWrapper snapshot,
 * with size and centre helpers and conversions back to RectF. Conversions pass through one reused
 * per-instance scratch RectF.
 */
package app.util.geometry.vector;

import android.graphics.RectF;

public class FloatRect {
    public static final FloatRect ZERO = new FloatRect(0, 0, 0, 0);

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    private final RectF scratch = new RectF();

    public FloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Goes through sharedRect, so each call also overwrites the scratch rect handed out earlier.
     */
    public RectF copyTo(RectF target) {
        if (target != null) {
            target.set(sharedRect());
            return target;
        } else {
            return new RectF(sharedRect());
        }
    }

    /**
     * Midpoint of the two edges, e.g. left 10 and right 30 give 20.
     */
    public final float centerX() {
        return 0.5f * (left + right);
    }

    public final float centerY() {
        return 0.5f * (top + bottom);
    }

    public RectF toRectF() {
        return copyTo(null);
    }

    public final float height() {
        return bottom - top;
    }

    /**
     * Not clamped: a right edge less than the left edge yields a negative width.
     */
    public final float width() {
        return right - left;
    }

    public RectF sharedRect() {
        scratch.set(left, top, right, bottom);
        return scratch;
    }

    /**
     * Copies the wrapper's current edges, so later changes to its RectF are not seen here.
     */
    public FloatRect(RectWrapper rectWrapper) {
        left = rectWrapper.getLeft();
        top = rectWrapper.getTop();
        right = rectWrapper.getRight();
        bottom = rectWrapper.getBottom();
    }

    public FloatRect(RectF rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }
}
