/*
 * Keeps the four corner handles of a rectangle and an ordered list of them. setBounds moves the
 * corners onto a rectangle and clears selection, and resetPoints collapses them to the origin.
 * getHandle maps a Corner value to its handle, and getHandles exposes the list read-only.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import android.graphics.RectF;

import app.util.geometry.vector.RectFPoints.Corner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HandleSet {
    public final HandlePoint leftTop;
    public final HandlePoint rightTop;
    public final HandlePoint leftBottom;
    public final HandlePoint rightBottom;

    public final List<HandlePoint> handleList = new ArrayList<>(4);
    /**
     * Read-only view that reflects handleList, which stays writable through its own public field.
     */
    public final List<HandlePoint> handleListView = Collections.unmodifiableList(handleList);

    public HandleSet() {
        this.leftTop = new HandlePoint();
        this.rightTop = new HandlePoint();
        this.leftBottom = new HandlePoint();
        this.rightBottom = new HandlePoint();

        // Corners in clockwise order
        handleList.add(leftTop);
        // Iteration order is therefore leftTop, rightTop, rightBottom, leftBottom, which differs
        // from the order the fields are declared in.
        handleList.add(rightTop);
        handleList.add(rightBottom);
        handleList.add(leftBottom);
    }

    public void setBounds(RectF rect) {
        // For example, a rect with left 10, top 20, right 110 and bottom 70 puts leftTop at
        // (10,20), rightTop at (110,20), leftBottom at (10,70) and rightBottom at (110,70).
        leftTop.position.set(rect.left, rect.top);
        rightTop.position.set(rect.right, rect.top);
        leftBottom.position.set(rect.left, rect.bottom);
        rightBottom.position.set(rect.right, rect.bottom);

        resetSelection();
    }

    public void resetSelection() {
        leftTop.selected = false;
        rightTop.selected = false;
        leftBottom.selected = false;
        rightBottom.selected = false;
    }

    public void resetPoints() {
        leftTop.position.set(0, 0);
        rightTop.position.set(0, 0);
        leftBottom.position.set(0, 0);
        rightBottom.position.set(0, 0);
        resetSelection();
    }

    public HandlePoint getHandle(Corner corner) {
        switch (corner) {
            case LeftTop: return leftTop;
            case RightTop: return rightTop;
            case LeftBottom: return leftBottom;
            case RightBottom: return rightBottom;
            default:
                // Reached only for a Corner constant other than the four mapped above. A null
                // corner instead throws NullPointerException at the switch.
                throw new Error("Not implemented case: " + corner);
        }
    }

    public List<HandlePoint> getHandles() {
        return handleListView;
    }
}
