/*
 * Turns touch events into drags of a rectangle's single edge or of the whole frame, snapping the
 * result to a grid and reporting each stage to listeners. A down touch picks the nearest edge or
 * the centre within 36dp and records the start point and rectangle; each move rebuilds the working
 * rect from that start plus the total finger offset, snaps it and notifies only when the rect
 * changed; up, cancel or disabling writes the rect back into bounds and reports the end. Nothing
 * happens until setEnabled(true) and setBounds have been called.
 */
package com.jw.devassist.ui.screens.assistant.frame.resize;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.MotionEvent;

import app.util.dimen.DimensionConverter;
import app.util.geometry.PointFUtils;
import app.util.geometry.RectUtils;
import app.util.geometry.SegmentUtils;
import app.util.geometry.vector.FloatRect;
import app.util.geometry.vector.PointWrapper;
import app.util.geometry.vector.RectFPoints;
import app.util.geometry.vector.RectFPoints.Corner;
import app.util.geometry.vector.RectWrapper;

import com.jw.devassist.ui.screens.assistant.pager.layout.Grid;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutGrid;
import com.jw.devassist.ui.screens.assistant.grid.snap.GridSnapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FrameResizer {

    /**
     * Added to every touch coordinate; both stay 0 unless set elsewhere in the class.
     */
    private int offsetX;
    private int offsetY;

    public enum DragMode {
        MoveFrame(Corner.LeftTop, Corner.LeftBottom, Corner.RightTop, Corner.RightBottom),
        MoveLeftEdge(Corner.LeftTop, Corner.LeftBottom),
        MoveRightEdge(Corner.RightTop, Corner.RightBottom),
        MoveTopEdge(Corner.LeftTop, Corner.RightTop),
        MoveBottomEdge(Corner.LeftBottom, Corner.RightBottom),;

        /**
         * Corners that move under this mode: all four for MoveFrame, the two ends of the dragged
         * edge otherwise.
         */
        Set<RectFPoints.Corner> handles;

        DragMode(Corner... corners) {
            this.handles = Collections.unmodifiableSet(new androidx.collection.ArraySet<>(Arrays.asList(corners)));
        }

        public Set<RectFPoints.Corner> getHandles() {
            return handles;
        }
    }

    /**
     * Ascending by distance, so after sorting the nearest target comes first.
     */
    private static final Comparator<DragTarget> DISTANCE_ORDER = (dt1, dt2) -> {
        float d1 = dt1.distance;
        float d2 = dt2.distance;

        if (d1 < d2)
            return -1;
        if (d1 == d2)
            return 0;
        return 1;
    };

    private boolean enabled;
    /**
     * Committed frame: read when a drag starts and overwritten with rect when it ends.
     */
    private RectF bounds;
    private boolean dragging;
    private DragMode activeMode;
    private final DimensionConverter metrics;
    private final GridSnapper snapper;
    private Grid grid;

    /**
     * Reused on every event; the wrappers below are built around these same objects and are what
     * listeners receive.
     */
    private final PointF downPoint = new PointF();
    private final PointF movePoint = new PointF();
    private final RectF startRect = new RectF();

    private final RectF rect = new RectF();

    private final PointWrapper downPointer = new PointWrapper(downPoint);
    private final PointWrapper movePointer = new PointWrapper(movePoint);

    private final RectWrapper startRectWrapper = new RectWrapper(startRect);
    private final RectWrapper rectWrapper = new RectWrapper(rect);

    private final PointF dragOffset = new PointF();
    private final PointF center = new PointF();
    private final RectF previousRect = new RectF();
    private final RectFPoints cornerPoints = new RectFPoints();
    private final PointF nearestPoint = new PointF();
    private final PointF scratchPoint = new PointF();

    private final DragTarget leftEdge = new DragTarget(DragMode.MoveLeftEdge);
    private final DragTarget rightEdge = new DragTarget(DragMode.MoveRightEdge);
    private final DragTarget topEdge = new DragTarget(DragMode.MoveTopEdge);
    private final DragTarget bottomEdge = new DragTarget(DragMode.MoveBottomEdge);
    private final DragTarget frameTarget = new DragTarget(DragMode.MoveFrame);

    /**
     * Sorted in place on each pick, so its order changes between drags; each entry keeps its own
     * mode.
     */
    private final DragTarget[] targets = new DragTarget[]{
            leftEdge, rightEdge, topEdge, bottomEdge, frameTarget
    };

    /**
     * Grid actually used for snapping, chosen by refreshGrid.
     */
    private Grid snapGrid;
    private boolean useGrid = true;
    private DimensionConverter.Unit unit = DimensionConverter.Unit.px;
    private List<Listener> listeners;

    public FrameResizer(Context context) {
        this.listeners = new LinkedList<>();
        this.metrics = new DimensionConverter(context);
        this.snapper = new GridSnapper(metrics);
        this.enabled = false;
        // Starts disabled with a one-pixel grid until a grid or unit is supplied.
        this.snapGrid = createUnitGrid(unit);
    }

    private boolean updateDrag(int x, int y) {
        if (dragging) {
            movePoint.set(x, y);

            // Returns true even when the rect did not change, so the move is still consumed, but
            // listeners hear only of real changes.
            if (applyDrag(activeMode, downPoint, movePoint, startRect)) {
                notifyDragUpdate(activeMode, downPointer, movePointer, rectWrapper);
            }

            return true;
        }

        return false;
    }

    /**
     * A supplied grid wins while useGrid is set. Otherwise snapping falls back to a one-unit grid
     * in the current unit, rebuilt whenever the unit changes.
     */
    private void refreshGrid() {
        if (useGrid && grid != null) {
            this.snapGrid = grid;
        } else {
            this.snapGrid = createUnitGrid(unit);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled)
            endDrag();
    }

    public void setUnit(DimensionConverter.Unit unit) {
        this.unit = unit;
        refreshGrid();
    }

    private boolean endDrag() {
        if (dragging) {
            // Kept before clearing activeMode so listeners learn which drag ended.
            DragMode drag = activeMode;

            dragging = false;
            activeMode = null;
            // If no move changed anything, rect still equals bounds from beginDrag, so this write
            // leaves bounds as it was.
            if (bounds != null)
                bounds.set(rect);

            notifyDragEnd(drag);
            return true;
        }
        return false;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
        refreshGrid();
    }

    public void setBounds(FloatRect bounds) {
        this.bounds = bounds != null ? bounds.toRectF() : null;
    }

    public void cancelDrag() {
        endDrag();
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (!enabled)
            return false;

        int action = e.getActionMasked();
        // Rounded to whole pixels before offsetting, so every drag works on integer positions.
        int x = Math.round(e.getX()) + offsetX;
        int y = Math.round(e.getY()) + offsetY;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return beginDrag(x, y);

            case MotionEvent.ACTION_MOVE:
                return updateDrag(x, y);

            // A cancel ends the drag like an up and keeps the last rect rather than restoring the
            // start.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return endDrag();
        }

        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    private static Grid createUnitGrid(DimensionConverter.Unit unit) {
        LayoutGrid.LayoutGridBuilder builder = LayoutGrid.builder();
        // One unit per cell, so snapping lands on whole units, e.g. whole pixels for px.
        builder.setResolution(new SizeF(1.0f, 1.0f));
        builder.setUnit(unit);
        return builder.build();
    }

    public void addListener(Listener l) {
        // Duplicates by equals are ignored, so a listener is called once per event.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    private boolean beginDrag(int x, int y) {
        // A second down during a drag is refused, so the first drag keeps control.
        if (bounds == null || dragging)
            return false;

        DragMode activeMode = pickDragMode(x, y, bounds);

        // A touch farther than the threshold from every target is not consumed and starts nothing.
        if (activeMode != null) {
            endDrag();
            dragging = true;
            this.activeMode = activeMode;
            downPoint.set(x, y);
            movePoint.set(x, y);
            // Both rects start equal so the first move compares against the untouched frame.
            startRect.set(bounds);
            rect.set(bounds);
            notifyDragStart(this.activeMode, downPointer);
            return true;
        }

        return false;
    }

    private void notifyDragStart(DragMode mode, PointWrapper down) {
        for (Listener l : listeners)
            l.onDragStart(mode, down);
    }

    private void notifyDragUpdate(DragMode mode, PointWrapper down, PointWrapper move,
                                  RectWrapper rect) {
        for (Listener l : listeners)
            l.onDragUpdate(mode, down, move, rect);
    }

    private void notifyDragEnd(DragMode mode) {
        for (Listener l : listeners)
            l.onDragEnd(mode);
    }

    private boolean applyDrag(DragMode activeMode, PointF downPoint, PointF movePoint,
                              RectF startRect) {
        // Offset is the total movement since the down touch, e.g. down (100,100), move (130,90)
        // gives (30,-10).
        PointFUtils.copy(dragOffset, movePoint);
        PointFUtils.subtract(dragOffset, downPoint);

        previousRect.set(rect);
        // Rebuilt from the start rect on each move instead of nudged from the last one, so
        // snapping steps never pile up over a long drag.
        rect.set(startRect);

        switch (activeMode) {
            case MoveFrame:
                rect.offset(dragOffset.x, dragOffset.y);

                // snap the to nearest point on the frame
                PointFUtils.zero(nearestPoint);
                float nearestDistance = Float.MAX_VALUE;

                // The grid correction of each corner is measured, and the smallest by squared
                // distance wins; shifting the whole rect by it puts that corner on the grid while
                // keeping the size.
                cornerPoints.setFrom(rect);

                for (PointF p : cornerPoints.getPoints()) {
                    PointFUtils.copy(scratchPoint, p);
                    snapper.snapPoint(scratchPoint, snapGrid);

                    float distance = PointFUtils.distanceSquared(scratchPoint, p);

                    if (distance < nearestDistance) {
                        PointFUtils.copy(nearestPoint, scratchPoint);
                        PointFUtils.subtract(nearestPoint, p);
                        nearestDistance = distance;
                    }
                }

                rect.offset(nearestPoint.x, nearestPoint.y);
                break;

            case MoveLeftEdge:
                // With the offset above and a start left of 20, the raw edge is 50, then snapped
                // on the horizontal axis; only this side moves.
                rect.left = snapper.snapHorizontal(startRect.left + dragOffset.x, snapGrid);
                break;

            case MoveRightEdge:
                rect.right = snapper.snapHorizontal(startRect.right + dragOffset.x, snapGrid);
                break;

            case MoveTopEdge:
                rect.top = snapper.snapVertical(startRect.top + dragOffset.y, snapGrid);
                break;

            case MoveBottomEdge:
                rect.bottom = snapper.snapVertical(startRect.bottom + dragOffset.y, snapGrid);
                break;

            default:
                throw new Error("Not supported case: " + activeMode);
        }


        // Standardized before the comparison, so the change test sees the same rect listeners will
        // get.
        RectUtils.standardize(rect);

        // False when the snapped rect matches the previous one, which suppresses repeat updates
        // for moves inside one grid cell.
        return !previousRect.equals(rect);
    }

    // picks the edge or the whole frame nearest to the touch, if it is within 36dp
    private DragMode pickDragMode(int x, int y, RectF rect) {
        PointFUtils.set(center, rect.centerX(), rect.centerY());

        // Each edge is scored by distanceToLine to the line through its two ends, while the whole
        // frame is scored by distance to its centre.
        leftEdge.distance = SegmentUtils.distanceToLine(
                rect.left, rect.top,
                rect.left, rect.bottom,
                x, y);

        rightEdge.distance = SegmentUtils.distanceToLine(
                rect.right, rect.top,
                rect.right, rect.bottom,
                x, y);

        topEdge.distance = SegmentUtils.distanceToLine(
                rect.left, rect.top,
                rect.right, rect.top,
                x, y);

        bottomEdge.distance = SegmentUtils.distanceToLine(
                rect.left, rect.bottom,
                rect.right, rect.bottom,
                x, y);

        frameTarget.distance = PointFUtils.distance(rect.centerX(), rect.centerY(), x, y);

        // Arrays.sort on objects is stable, so equal distances keep their order from the previous
        // pick.
        Arrays.sort(targets, DISTANCE_ORDER);

        DragTarget target = targets[0];

        // E.g. a touch 10px from the left edge line and 80px from the centre picks MoveLeftEdge,
        // provided 10px is within 36dp on this screen.
        if (target.distance <= metrics.dpToPx(36.0f)) {
            return target.mode;
        }

        return null;
    }

    /**
     * Pairs a drag mode with its most recent score; distance is overwritten on every pick.
     */
    private static class DragTarget {
        final DragMode mode;
        float distance;

        DragTarget(DragMode mode) {
            this.mode = mode;
        }
    }

    /**
     * Start comes once per drag with the down point, update only when the rect changed, and end on
     * up, cancel or disabling.
     */
    public interface Listener {
        void onDragStart(DragMode mode, PointWrapper down);

        void onDragUpdate(DragMode mode, PointWrapper down, PointWrapper move, RectWrapper rect);

        void onDragEnd(DragMode mode);
    }
}
