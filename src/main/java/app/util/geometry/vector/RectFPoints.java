/*
 * Keeps the four corners of a rectangle as reusable PointF objects. setFrom refreshes them in
 * place, and they are also exposed as a clockwise read-only list.
 */
package app.util.geometry.vector;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RectFPoints {
    /**
     * The enum order differs from the clockwise list order, so an ordinal does not index
     * pointList.
     */
    public enum Corner {
        LeftTop,
        RightTop,
        LeftBottom,
        RightBottom,
    };

    public final PointF leftTop = new PointF();
    public final PointF rightTop = new PointF();
    public final PointF leftBottom = new PointF();
    public final PointF rightBottom = new PointF();

    public final List<PointF> pointList;
    public final List<PointF> pointsView;

    // Corners in clockwise order
    {
        pointList = new ArrayList<>(Corner.values().length);
        pointList.add(leftTop);
        pointList.add(rightTop);
        pointList.add(rightBottom);
        pointList.add(leftBottom);
        // Read-only view over the same list; it reflects every setFrom without being rebuilt.
        pointsView = Collections.unmodifiableList(pointList);
    }

    /**
     * Overwrites the existing points rather than replacing them, so references taken from the list
     * stay current.
     */
    public void setFrom(RectF rect) {
        leftTop.set(rect.left, rect.top);
        rightTop.set(rect.right, rect.top);
        leftBottom.set(rect.left, rect.bottom);
        rightBottom.set(rect.right, rect.bottom);
    }

    public List<PointF> getPoints() {
        return pointsView;
    }

}
