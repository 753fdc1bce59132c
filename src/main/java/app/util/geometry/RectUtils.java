/*
 * Helpers for Android Rect and RectF: listing the corners, swapping inverted edges, comparing each
 * edge within a tolerance, and converting float edges to int by truncation.
 */
package app.util.geometry;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtils {
    public static Point[] toPoints(Rect rect) {
        // Corners come in the order top-left, top-right, bottom-right, bottom-left, which is
        // clockwise on a screen where y grows downward.
        return new Point[]{ new Point(rect.left, rect.top), new Point(rect.right, rect.top),
                new Point(rect.right, rect.bottom), new Point(rect.left, rect.bottom) };
    }

    public static boolean standardize(RectF rect) {
        boolean changed = false;

        // Swaps so that left ≤ right and top ≤ bottom, and returns true if either pair was
        // swapped; for example, left 10 and right 2 become left 2 and right 10.
        if (rect.right < rect.left) {
            changed = true;
            float temp = rect.right;
            rect.right = rect.left;
            rect.left = temp;
        }

        if (rect.bottom < rect.top) {
            changed = true;
            float temp = rect.bottom;
            rect.bottom = rect.top;
            rect.top = temp;
        }

        return changed;
    }

    public static boolean approxEquals(RectF rect1, RectF rect2, float epsilon) {
        return  MathUtils.approxEquals(rect1.left, rect2.left, epsilon) &&
                MathUtils.approxEquals(rect1.top, rect2.top, epsilon) &&
                MathUtils.approxEquals(rect1.right, rect2.right, epsilon) &&
                MathUtils.approxEquals(rect1.bottom, rect2.bottom, epsilon);
    }

    public static Rect toRect(RectF src, Rect dst) {
        if (dst == null)
            dst = new Rect();
        // The cast truncates toward zero instead of rounding, so 2.7 becomes 2 and -1.5 becomes
        // -1.
        dst.left = (int) (src.left);
        dst.top = (int) (src.top);
        dst.right = (int) (src.right);
        dst.bottom = (int) (src.bottom);
        return dst;
    }
}
