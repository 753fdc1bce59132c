/*
 * Holds up to four optional edge segments of a rectangle, one per side, and hands the present ones
 * over to a caller's list.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import java.util.List;

public class EdgeHandles {
    public EdgeSegment leftEdge;
    public EdgeSegment topEdge;
    public EdgeSegment rightEdge;
    public EdgeSegment bottomEdge;

    public void clear() {
        leftEdge = null;
        topEdge = null;
        rightEdge = null;
        bottomEdge = null;
    }

    public boolean isEmpty() {
        return leftEdge == null && topEdge == null && rightEdge == null && bottomEdge == null;
    }

    /**
     * Appends the non-null edges in the order left, top, right, bottom, then clears all four, so a
     * second call adds nothing. The list must accept additions.
     */
    public void drainTo(List<EdgeSegment> segments) {
        if (leftEdge != null) {
            segments.add(leftEdge);
        }

        if (topEdge != null) {
            segments.add(topEdge);
        }

        if (rightEdge != null) {
            segments.add(rightEdge);
        }

        if (bottomEdge != null) {
            segments.add(bottomEdge);
        }

        clear();
    }
}
