package com.jw.devassist.ui.views.selection;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;

import com.jw.devassist.ui.views.overlay.SelectionHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Detects which view node lies under a touch and selects it. Repeated touches on the same set of
 * nodes cycle the selection through them. Every {@link SelectionHost} added with
 * {@link #addListener(SelectionHost)} is told about the new selection.
 */
public class ViewSelectionHandler implements GestureDetector.OnGestureListener {
    private final GestureDetectorCompat detector;
    private AccessibleViewNode selected;
    private ViewTreeProvider viewHierarchy;

    private List<SelectionHost> listeners = new LinkedList<>();
    private FilteredList<AccessibleViewNode> hitIndex = new FilteredList<>();
    private int scrollX, scrollY;

    // Reused between calls.
    private final LinkedList<AccessibleViewNode> stack = new LinkedList<>();
    /** All nodes hit by the last touch **/
    private final List<AccessibleViewNode> hits = new ArrayList<>();

    public ViewSelectionHandler(Context context) {
        detector = new GestureDetectorCompat(context, this);
    }

    public void setViewHierarchy(ViewTreeProvider viewHierarchy) {
        this.viewHierarchy = viewHierarchy;
    }

    // === Event dispatching ===

    @Override
    public boolean onDown(MotionEvent event) {
        if (viewHierarchy != null) {
            hitIndex.setSource(viewHierarchy.getVisibleNodes());
            // The touch point is shifted by the offset from setScroll before it is tested against
            // node bounds.
            updateSelection(
                    Math.round(event.getX()) + scrollX,
                    Math.round(event.getY()) + scrollY, hitIndex.getItems());
        }

        // Returning false makes handleTouch report the down event as unhandled, even though the
        // selection has already changed.
        return false;
    }

    public boolean handleTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setScroll(int scrollX, int scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /**
     * Sets the currently selected node.
     * @param selectedView view previously selected
     */
    public void setSelected(AccessibleViewNode selectedView) {
        this.selected = selectedView;
    }

    /// === Processing

    /**
     * Selects a node under the given touch location and passes it to all listeners.
     *
     * @param x touch x
     * @param y touch y
     * @param viewsIndex nodes to test
     */
    protected void updateSelection(int x, int y, List<AccessibleViewNode> viewsIndex) {
        // Overwrites the hits from the previous touch.
        hitTest(viewsIndex, x, y, hits);
        sortByAreaDescending(hits);

        // Different set of hit nodes: start over with the new hits.
        if (!stack.containsAll(hits) || !hits.containsAll(stack)) {
            stack.clear();
            stack.addAll(hits);
        } else if (selected != null && stack.contains(selected)) {
            // A selection without a parent leaves the stack as it is, so it stays selected.
            if (selected.getParent() != null) {
                // Rotate until the parent of the current selection is last. A parent that was not
                // hit (filtered out, or the child drawn outside it) is passed over: the node after
                // the selection in the rotation becomes last instead.
                AccessibleViewNode next = stack.contains(selected.getParent()) ? selected.getParent()
                        : stack.get((stack.indexOf(selected) + stack.size() - 1) % stack.size());
                while (stack.peekLast() != next) {
                    // Rotation keeps the relative order of the nodes. The parent ends up last and
                    // becomes the new selection.
                    stack.addFirst(stack.pollLast());
                }
            }
        } else {
            // Rotate to the next candidate.
            stack.addFirst(stack.pollLast());
        }

        // Null when the stack is empty, and listeners are still told.
        selected = stack.peekLast();
        for (SelectionHost host : listeners) {
            host.setSelectedView(selected);
        }
    }

    /**
     * Adding a host that is already registered has no effect.
     */
    public void addListener(SelectionHost host) {
        if (!listeners.contains(host)) {
            listeners.add(host);
        }
    }

    // ====== Helpers ======

    /**
     * Sorts the nodes in reverse {@link AccessibleViewNode#AREA_ORDER}.
     */
    public static List<AccessibleViewNode> sortByAreaDescending(List<AccessibleViewNode> views) {
        // Sorts the list in place. The returned list is the same instance.
        Collections.sort(views, Collections.reverseOrder(AccessibleViewNode.AREA_ORDER));
        return views;
    }

    /**
     * Collects the nodes whose bounds contain the point into {@code output}, reusing it when given.
     */
    public static List<AccessibleViewNode> hitTest(List<AccessibleViewNode> views, int x, int y, List<AccessibleViewNode> output) {
        // A given output list loses its previous contents.
        if (output == null) output = new ArrayList<>();
        else output.clear();

        for (AccessibleViewNode view: views) {
            if (view.getBounds().contains(x, y)) {
                output.add(view);
            }
        }
        return output;
    }
}
