/*
 * Positions a toolbox rectangle inside host bounds, switching between floating, maximized and
 * minimized modes and between top and bottom docking. setBounds rebuilds four edge zones, reloads
 * the toolbox rect from the host and re-runs updateLayout. updateLayout sizes and places
 * currentBounds from mode, dock side and drag state, clamps it into bounds, and calls
 * requestBounds only when the result moved. A drag starts with startDrag, continues through move
 * events in onTouchEvent, and ends on up, cancel or a new down. While dragging, the drag point and
 * header position pick the mode and dock. Layout is skipped until bounds, mode and dock side are
 * all set.
 */
package com.jw.devassist.ui.views.toolboxlayout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import app.util.dimen.DimensionConverter;
import app.util.geometry.RectUtils;

public class ToolboxPositioner implements ToolboxMarker {
    /**
     * Null until the constructor's setMode; updateLayout returns early while it is null.
     */
    private ToolboxMode mode;
    private ToolboxAnchor dockSide;

    /**
     * Area the toolbox is kept inside, set only through setBounds; while empty, layout does
     * nothing.
     */
    private final RectF bounds = new RectF();
    // zones
    private final RectF minimizeZone = new RectF();
    /**
     * Left strip 72dp wide; a drag point left of its right edge selects Maximized.
     */
    private final RectF maximizeZone = new RectF();
    /**
     * Strip along the top whose height is the floating minimum height; a dragged header whose top
     * lies above its bottom docks to Top.
     */
    private final RectF topDockZone = new RectF();
    private final RectF bottomDockZone = new RectF();

    /**
     * Gates onTouchEvent, onDrag, computeDockRect and updateModeAndDock, so they act only between
     * startDrag and endDrag.
     */
    private boolean dragging;
    private final PointF touchDownPoint = new PointF();
    /**
     * Latest pointer position in raw coordinates; adding it to grabRect reproduces the header
     * position under the finger.
     */
    private final PointF dragPoint = new PointF();
    // rectangle under grab point
    private final RectF grabRect = new RectF();
    // rectangle under grab point, positioned by drag point
    private final RectF dragRect = new RectF();
    // last notified bounds
    private final RectF lastNotifiedBounds = new RectF();
    // current bounds
    private final RectF currentBounds = new RectF();
    // current velocity tracker
    private VelocityTracker velocityTracker;
    /**
     * Pointer speed in dp per second, zero when no tracker exists.
     */
    private float flingSpeed;

    // callback for notifications
    private final ToolboxHost callback;
    /**
     * True at construction and after a bounds change; enables the one-time centering and fit step
     * in updateLayout, which clears it at its end.
     */
    private boolean needsLayout = true;
    private final DimensionConverter dimensions;
    // temporal rectangle to use in property methods
    private final RectF tempRect = new RectF();

    /**
     * setMode and setDockSide each run updateLayout here, but it returns early because bounds is
     * still empty; the callback receives null as the old mode and old side.
     */
    public ToolboxPositioner(Context context, ToolboxHost callback, ToolboxMode defaultMode, ToolboxAnchor anchor) {
        this.callback = callback;
        dimensions = new DimensionConverter(context);

        setMode(defaultMode);
        setDockSide(anchor);
    }

    /**
     * Does nothing unless the new bounds differ from the stored ones beyond a 0.1 tolerance.
     */
    public void setBounds(RectF newBounds) {
        if (!RectUtils.approxEquals(bounds, newBounds, 0.1f)) {
            // stop dragging before resizing
            endDrag();

            // Set after endDrag, whose own updateLayout would otherwise consume the flag against
            // the old bounds.
            needsLayout = true;
            bounds.set(newBounds);
            minimizeZone.set(bounds);
            // Minimize zone is the rightmost 72dp; at a bounds right of 1080 and 2.625 px per dp,
            // its left edge is 1080 - 189 = 891.
            minimizeZone.left = bounds.right - dimensions.dpToPxRounded(72);
            maximizeZone.set(bounds);
            maximizeZone.right = bounds.left + dimensions.dpToPxRounded(72);
            topDockZone.set(bounds);
            // Both dock zones are as tall as the floating minimum height, and that height is also
            // what the first layout reserves at the top or bottom.
            topDockZone.bottom = bounds.top + callback.getFloatingMinHeight();
            bottomDockZone.set(bounds);
            bottomDockZone.top = bounds.bottom - callback.getFloatingMinHeight();
            // get toolbox bounds
            currentBounds.set(callback.getToolboxBounds());

            updateLayout();
        }
    }
    public ToolboxAnchor getDockSide() { return dockSide; }
    public ToolboxMode getMode() { return mode; }

    /**
     * Sizes currentBounds for the mode, positions it by drag or dock, pushes its left and top back
     * inside bounds (the right and bottom edges are not pulled back), then notifies the host.
     */
    public void updateLayout() {
        // skip if not initialized
        if (bounds.isEmpty() || mode == null || dockSide == null) {
            return;
        }

        if (mode == ToolboxMode.Floating || mode == ToolboxMode.Maximized) {
            float width;
            float newHeight;

            if (mode == ToolboxMode.Floating) {
                // Floating uses the host's maximum width but keeps the current height within the
                // floating height range.
                float maxWidth = callback.getFloatingMaxWidth();
                newHeight = currentBounds.height();
                newHeight = clampToRange(newHeight, callback.getFloatingMinHeight(), callback.getFloatingMaxHeight());
                width = maxWidth;
            } else {
                // Maximized spans the full bounds width.
                width = bounds.width();
                newHeight = currentBounds.height();
                newHeight = clampToRange(newHeight, callback.getFloatingMinHeight(), callback.getFloatingMaxHeight());
            }

            // never be bigger than the bounds
            width = clampWidth(width);
            newHeight = clampHeight(newHeight);

            // resize
            resizeCentered(currentBounds, width, newHeight);

            // Runs only on the first layout after construction or a bounds change. Example: bounds
            // height 1000 and dock zones 150 give remSpace 850, so a 900-high box shrinks to 850
            // about its center.
            if (needsLayout) {
                // center horizontally
                centerAt(currentBounds, bounds.centerX(), currentBounds.centerY());

                // make sure the floating rect fits beside the reserved top and bottom space
                float remSpace = bounds.height() - Math.max(topDockZone.height(), bottomDockZone.height());
                if (remSpace < currentBounds.height()) {
                    // resize
                    resizeCentered(currentBounds, currentBounds.width(), remSpace);
                }
            }

            // While dragging, the header follows the finger and the height is the distance from
            // the docked edge to the header.
            if (dragging) {
                // move the header rect to the drag point
                dragRect.set(grabRect);
                dragRect.offset(dragPoint.x, dragPoint.y);
                // resize height based on the header position
                float currentWidth = currentBounds.width();
                float left = dragRect.left;
                float newTop;
                switch (dockSide) {
                    case Top:
                        // Example: bounds.top 0, header bottom 600, range 200 to 500 gives height
                        // 500 and top 100, so the header bottom stays at 600.
                        newHeight = dragRect.bottom - bounds.top;
                        // clamp to range
                        newHeight = clampToRange(newHeight, callback.getFloatingMinHeight(), callback.getFloatingMaxHeight());
                        // header stays at the bottom
                        newTop = dragRect.bottom - newHeight;
                        break;
                    case Bottom:
                        newHeight = bounds.bottom - dragRect.top;
                        // clamp to range
                        newHeight = clampToRange(newHeight, callback.getFloatingMinHeight(), callback.getFloatingMaxHeight());
                        // header stays at the top
                        newTop = dragRect.top;
                        break;
                    default:
                        throw new Error("Not supported case: " + dockSide);
                }
                // Width is kept; the left edge follows the header.
                currentBounds.set(left, newTop, left + currentWidth, newTop + newHeight);
            } else {
                // snap to the dock side
                switch (dockSide) {
                    // put top to bounds.top
                    case Top:
                        // Without a drag the box snaps flush to its dock edge.
                        moveTopLeft(currentBounds, currentBounds.left, bounds.top);
                        break;
                    // put bottom to bounds.bottom
                    case Bottom:
                        moveTopLeft(currentBounds, currentBounds.left, bounds.bottom - currentBounds.height());
                        break;
                    default:
                        throw new Error("Not supported case: " + dockSide);
                }
                if (mode == ToolboxMode.Maximized) {
                    // align to the left bound when maximized
                    moveTopLeft(currentBounds, bounds.left, currentBounds.top);
                }
            }
        } else if (mode == ToolboxMode.Minimized) {
            // Minimized size comes straight from the host, ignoring the current size.
            float width = callback.getMinimizedWidth();
            float newHeight = callback.getMinimizedHeight();

            // resize
            resizeCentered(currentBounds, width, newHeight);

            if (dragging) {
                // During a drag the minimized box is centered on the finger; otherwise its center
                // sits on the right bound, so with width 100 and right 1080 it spans 1030 to 1130,
                // since the final horizontal clamp only fixes the left edge.
                centerAt(currentBounds, dragPoint.x, dragPoint.y);
            } else {
                // keep vertical center, center horizontally on the right bound
                centerAt(currentBounds, bounds.right, currentBounds.centerY());
            }
        } else {
            throw new Error("Not implemented case: " + mode);
        }

        // move rect into boundaries

        // fix horizontally
        float newLeft = clampX(currentBounds.left, currentBounds.right, true, false);
        // fix vertically
        float newTop = clampY(currentBounds.top, currentBounds.bottom, true, true);
        // move
        moveTopLeft(currentBounds, newLeft, newTop);

        // check if need notification
        if (!RectUtils.approxEquals(currentBounds, lastNotifiedBounds, 0.1f)) {
            // Stored before the request, so a later layout with the same result sends nothing.
            lastNotifiedBounds.set(currentBounds);
            callback.requestBounds(currentBounds.left, currentBounds.top, currentBounds.right, currentBounds.bottom);
        }

        needsLayout = false;
    }


    // region drag

    private boolean onDrag(MotionEvent event) {
        // Move events before startDrag are ignored.
        if (!dragging) return false;

        dragPoint.set(event.getRawX(), event.getRawY());

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
            flingSpeed = getFlingSpeed(velocityTracker);
        } else {
            // no velocity tracker
            flingSpeed = 0f;
        }

        // Layout runs first so dragRect holds the header position for this event before
        // updateModeAndDock reads it; any mode or dock change there triggers another layout
        // through the setters.
        updateLayout();
        callback.onFlingSpeedChanged(flingSpeed);

        updateModeAndDock(dragPoint, dragRect);

        return true;
    }

    /**
     * Returns false only when no drag is active; every event during a drag is consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return onDrag(event);

            // A new down falls through and ends the current drag.
            case MotionEvent.ACTION_DOWN:
                // ATTENTION: interrupt drag process

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                endDrag();
                return true;
        }

        return true;
    }


    // region bounds clamping logic

    /**
     * @param value
     * @param min   ignore if <= 0
     * @param max   ignore if <= 0
     * @return
     */
    private float clampToRange(float value, float min, float max) {
        // A limit of zero or below is ignored; with max 0, min 200 and value 1000 the result is
        // 1000.
        if (max > 0f && value > max) {
            return max;
        } else if (min > 0f && value < min) {
            return min;
        } else {
            return value;
        }
    }

    /**
     * Moving the top edge inside wins; for a rect taller than bounds the top is pinned and the
     * bottom stays outside.
     */
    private float clampY(float top, float bottom, boolean adjustOffscreenTop, boolean adjustOffscreenBottom) {
        if (adjustOffscreenTop && top < bounds.top) {
            top = bounds.top;
        } else if (adjustOffscreenBottom && bottom > bounds.bottom) {
            top = bounds.bottom - (bottom - top);
        }
        return top;
    }

    /**
     * Same rule horizontally: the left edge wins over the right.
     */
    private float clampX(float left, float right, boolean adjustOffscreenLeft, boolean adjustOffscreenRight) {
        if (adjustOffscreenLeft && left < bounds.left) {
            left = bounds.left;
        } else if (adjustOffscreenRight && right > bounds.right) {
            left = bounds.right - (right - left);
        }
        return left;
    }

    private float clampHeight(float refHeight) {
        if (refHeight > bounds.height()) {
            return bounds.height();
        } else {
            return refHeight;
        }
    }

    private float clampWidth(float width) {
        if (width > bounds.width()) {
            return bounds.width();
        } else {
            return width;
        }
    }

    /**
     * Offsets the rect so its size is unchanged.
     */
    private static void moveTopLeft(RectF rect, float left, float top) {
        float dLeft = left - rect.left;
        float dTop = top - rect.top;
        rect.offset(dLeft, dTop);
    }
    // endregion


    // region modes

    private static void resizeCentered(RectF rect, float newWidth, float newHeight) {
        // A positive inset shrinks and a negative one grows; 200x100 resized to 100x100 gives dx
        // 50, moving left in and right out by 50 each while the center stays.
        float dWidth = rect.width() - newWidth;
        float dx = dWidth / 2f;
        float dHeight = rect.height() - newHeight;
        float dy = dHeight / 2f;
        // inset keeps the center
        rect.inset(dx, dy);
    }

    /**
     * newMode must be non-null; the host is told of the change before the layout runs.
     */
    public void setMode(ToolboxMode newMode) {
        if (newMode.equals(mode)) return;

        ToolboxMode lastMode = mode;
        mode = newMode;

        // notify
        callback.onModeChanged(lastMode, newMode);

        updateLayout();
    }

    /**
     * newSide must be non-null; notification happens before the new layout, as in setMode.
     */
    public void setDockSide(ToolboxAnchor newSide) {
        if (newSide.equals(dockSide)) return;

        // update side
        ToolboxAnchor oldSide = dockSide;
        dockSide = newSide;

        // notify
        callback.onAnchorChanged(oldSide, newSide);

        updateLayout();
    }

    /**
     * Returns false if a drag is already in progress.
     */
    public boolean startDrag(float touchX, float touchY) {
        if (dragging) return false;

        dragging = true;

        // store touch down
        touchDownPoint.set(touchX, touchY);
        dragPoint.set(touchDownPoint);
        // calculate dock rect
        float dockHeight = callback.getToolboxHeaderHeight();
        // computeDockRect returns an empty rect unless dragging is already true, hence the flag is
        // set first.
        dragRect.set(computeDockRect(currentBounds, dockHeight, dockSide));
        // make grabRect
        grabRect.set(dragRect);
        // Example: header (100,800)-(700,860) touched at (300,820) gives grabRect
        // (-200,-20)-(400,40); at dragPoint (350,500) the header becomes (150,480)-(750,540).
        grabRect.offset(-touchDownPoint.x, -touchDownPoint.y);

        // prepare tracker
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        // The host is lifted before the first drag layout.
        callback.lift();
        updateLayout();

        return true;
    }


    /**
     * Clears all drag state, then lowers the host and lays out again so the box snaps to its dock
     * edge.
     */
    public void endDrag() {
        if (!dragging) return;

        dragging = false;

        // reset points
        touchDownPoint.set(0f, 0f);
        dragPoint.set(0f, 0f);
        grabRect.setEmpty();
        dragRect.setEmpty();

        // recycle tracker
        if (velocityTracker != null) {
            // Recycled and cleared so the next startDrag obtains a new tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }

        callback.lower();
        updateLayout();
    }

    private static void centerAt(RectF rect, float cx, float cy) {
        // calc position difference
        float dx = cx - rect.centerX();
        float dy = cy - rect.centerY();

        // move rect
        rect.offset(dx, dy);
    }


    /**
     * Returns the shared tempRect, which the next call overwrites, so callers must copy it. Top
     * docking puts the header strip at the rect's bottom; Bottom puts it at the top.
     */
    private RectF computeDockRect(RectF currentRect, float dockHeight, ToolboxAnchor dockSide) {
        if (!dragging) {
            tempRect.setEmpty();
            return tempRect;
        }

        float top;
        switch (dockSide) {
            case Top:
                top = currentRect.bottom - dockHeight;
                break;
            case Bottom:
                top = currentRect.top;
                break;
            default:
                throw new Error("Not implemented case: " + dockSide);
        }
        float left = currentRect.left;
        float height = dockHeight;
        tempRect.set(left, top, currentRect.right, top + height);
        return tempRect;
    }

    /**
     * The x of the drag point picks the mode, with the maximize zone checked first; the header
     * rect's top or bottom picks the dock.
     */
    private void updateModeAndDock(PointF touchPoint, RectF centralRect) {
        if (!dragging) return;

        ToolboxMode newMode;
        if (touchPoint.x < maximizeZone.right) {
            newMode = ToolboxMode.Maximized;
        } else if (touchPoint.x > minimizeZone.left) {
            newMode = ToolboxMode.Minimized;
        } else {
            newMode = ToolboxMode.Floating;
        }

        ToolboxAnchor newDock;
        if (centralRect.top < topDockZone.bottom) {
            newDock = ToolboxAnchor.Top;
        } else if (centralRect.bottom > bottomDockZone.top) {
            newDock = ToolboxAnchor.Bottom;
        } else {
            // leaving minimized mode docks to the bottom
            if (mode == ToolboxMode.Minimized && newMode != ToolboxMode.Minimized) {
                // Leaving minimized mode in the middle region always docks to the bottom.
                newDock = ToolboxAnchor.Bottom;
            } else {
                // keep current dock
                newDock = dockSide;
            }
        }

        // Each setter runs a layout, so between these calls the layout uses the new dock with the
        // old mode.
        setDockSide(newDock);
        setMode(newMode);
    }

    // region utils

    public boolean isDragging(MotionEvent event) { return dragging; }

    /**
     * Velocity units of 1000 give pixels per second; x 300 and y 400 yield a magnitude of 500 px/s
     * before conversion to dp.
     */
    private float getFlingSpeed(VelocityTracker velocityTracker) {
        // pixels per second
        velocityTracker.computeCurrentVelocity(1000);
        float x = velocityTracker.getXVelocity();
        float y = velocityTracker.getYVelocity();
        float v = (float) Math.sqrt(x * x + y * y);
        return dimensions.pxToDp(v);
    }
    // endregion

    // endregion
}
