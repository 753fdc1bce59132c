package app.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    
    /**
     * Scratch objects shared by every call, reused to avoid allocation.
     */
    private static final int[] tmpLocation = new int[2];
    private static final Point tmpPoint = new Point();
    private static final Rect tmpRect = new Rect();
    
    /**
     * Gets the view location on the screen.
     * Pass the {@code outPoint} if you want to prevent allocation.
     */
    public static Point getScreenLocation(View view, Point outPoint) {
        if (outPoint == null)
            outPoint = new Point();
        view.getLocationOnScreen(tmpLocation);
        outPoint.set(tmpLocation[0], tmpLocation[1]);
        return outPoint;
    }
    

    /**
     * Gets the rectangle bounds of this view respective to the screen.
     * Pass the {@code outRect} if you want to prevent allocation.
     */
    public static Rect getRectOnScreen(View v, Rect outRect) {
        if (outRect == null)
            outRect = new Rect();
        v.getHitRect(outRect);
        outRect.offset(-v.getLeft(), -v.getTop());
        // outRect is already filled at this point, so the shared point is used for the location.
        Point p = getScreenLocation(v, tmpPoint);
        outRect.offset(p.x, p.y);
        return outRect;
    }

    /**
     * The first descendant of the given type, depth first, or null.
     */
    public static <T> T findFirstOfType(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findFirstOfType((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
