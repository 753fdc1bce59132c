/*
 * Represents the absence of a crop as a FrameState with an empty rectangle, no source node, empty
 * labels and zero size. NONE is the shared instance, and the private constructor keeps other code
 * from creating more. Callers can pass NONE wherever a frame is expected instead of null.
 */
package com.jw.devassist.ui.screens.assistant.crop;

import android.graphics.RectF;

import app.util.geometry.vector.RectWrapper;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;

public class NoCrop implements FrameState {
    public static final FrameState NONE = new NoCrop();

    /**
     * Built from new RectF(), so all four edges are zero.
     */
    private final RectWrapper bounds = new RectWrapper(new RectF());

    private NoCrop() {
    }

    /**
     * equals calls this on the other object, following the same canEqual pattern as CropTarget.
     */
    protected boolean canEqual(Object other) {
        return other instanceof NoCrop;
    }

    @Override
    public AccessibleViewNode getSourceNode() {
        return null;
    }

    @Override
    public RectWrapper getRect() {
        return bounds;
    }

    @Override
    public NodeLabel getPrimaryLabel() {
        return NodeLabel.EMPTY;
    }

    @Override
    public NodeLabel getSecondaryLabel() {
        return NodeLabel.EMPTY;
    }

    @Override
    public NodeLabel getCenterLabel() {
        return NodeLabel.EMPTY;
    }

    /**
     * Equals and hashCode both use only getRect, so the two methods must change together.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NoCrop)) {
            return false;
        }
        NoCrop other = (NoCrop) o;
        if (!other.canEqual(this)) {
            return false;
        }
        RectWrapper thisRect = getRect();
        RectWrapper otherRect = other.getRect();
        if (thisRect == null ? otherRect != null : !thisRect.equals(otherRect)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        RectWrapper frameRect = getRect();
        return 59 + (frameRect == null ? 43 : frameRect.hashCode());
    }

    @Override
    public float getHeight() {
        // Fixed at zero rather than read from bounds; the empty rectangle gives the same result.
        return 0;
    }

    @Override
    public float getWidth() {
        return 0;
    }
}
