/*
 * Holds one crop frame: a rectangle, the accessibility node it came from, and three labels that
 * describe it. The center label comes from comparing the current rectangle with the source node's
 * mapped bounds. While they match it is the primary label, and otherwise it is the secondary one.
 * The constructors and setBounds make that choice again, while copyFrom takes all five values from
 * another FrameState as they are. Equality and hashing cover the rectangle, the node and all three
 * labels, so a resize changes both.
 */
package com.jw.devassist.ui.screens.assistant.crop;

import android.graphics.RectF;

import app.util.geometry.vector.RectWrapper;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;

import java.util.Objects;

public class CropTarget implements FrameState {
    /**
     * Fallback secondary label, which becomes the center label once the frame no longer matches
     * its source node.
     */
    private static NodeLabel createDefaultLabel() {
        return NodeLabel.ofLabel("Crop");
    }

    /**
     * Primary label derived from the node itself when the caller passes null.
     */
    private static NodeLabel createLabel(AccessibleViewNode source) {
        return NodeLabel.fromNode(source, false, false);
    }

    /**
     * Tolerates null. A frame without a source gets null bounds, which never equal a rectangle in
     * chooseLabel.
     */
    public static RectF getSourceBounds(AccessibleViewNode source) {
        return source != null ? source.getBounds().mappedBounds : null;
    }

    // Picks the first label while the rect still matches the source bounds
    private static NodeLabel chooseLabel(RectF rect, RectF bounds, NodeLabel whenEqual, NodeLabel otherwise) {
        return Objects.equals(rect, bounds)
                ? whenEqual
                : otherwise;
    }

    /**
     * rect is final and mutated in place. rectValue is the one wrapper built around it, and
     * getRect hands out that same instance on every call.
     */
    private final RectF rect = new RectF();
    private final RectWrapper rectValue = new RectWrapper(rect);

    private AccessibleViewNode source;

    private NodeLabel primaryLabel = NodeLabel.EMPTY, secondaryLabel = NodeLabel.EMPTY, combinedLabel = NodeLabel.EMPTY;

    public CropTarget(AccessibleViewNode source, NodeLabel primaryLabel, NodeLabel secondaryLabel) {
        // Seeding rect from the node's own bounds means chooseLabel below sees equal rectangles,
        // so the center label starts as the primary label. For example, createWindow yields a
        // center label of "Window". source must be non-null here.
        rect.set(source.getBounds().mappedBounds);
        this.source = source;
        this.primaryLabel = primaryLabel != null
                ? primaryLabel
                : createLabel(source);
        this.secondaryLabel = secondaryLabel != null
                ? secondaryLabel
                : createDefaultLabel();
        this.combinedLabel = chooseLabel(rect, getSourceBounds(source), this.primaryLabel, this.secondaryLabel);
    }

    /**
     * With no source node, getSourceBounds returns null and Objects.equals is false, so the center
     * label is the secondary label. A later setBounds keeps it that way. primaryLabel is stored as
     * given, even when it is null.
     */
    public CropTarget(RectF rect, NodeLabel primaryLabel, NodeLabel secondaryLabel) {
        this.rect.set(rect);
        this.source = null;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel != null
                ? secondaryLabel
                : createDefaultLabel();
        this.combinedLabel =
                chooseLabel(rect, getSourceBounds(this.source), this.primaryLabel, this.secondaryLabel);
    }

    /**
     * Field initializers run first, then copyFrom overwrites rect, source and all three labels
     * with the other frame's values.
     */
    public CropTarget(FrameState other) {
        copyFrom(other);
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with a plain CropTarget and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CropTarget;
    }

    @Override
    public RectWrapper getRect() {
        return rectValue;
    }

    @Override
    public AccessibleViewNode getSourceNode() {
        return source;
    }

    @Override
    public NodeLabel getPrimaryLabel() {
        return primaryLabel;
    }

    @Override
    public NodeLabel getSecondaryLabel() {
        return secondaryLabel;
    }

    @Override
    public NodeLabel getCenterLabel() {
        return combinedLabel;
    }

    /**
     * Does nothing when the rectangle is unchanged. Otherwise it chooses the center label again.
     * Moving a node-built frame off the node's bounds switches it to the secondary label, by
     * default "Crop". Setting the exact node bounds again restores the primary label.
     */
    public void setBounds(RectF bounds) {
        if (!rect.equals(bounds)) {
            rect.set(bounds);

            combinedLabel = chooseLabel(bounds, getSourceBounds(source), primaryLabel, secondaryLabel);
        }
    }

    public void copyFrom(FrameState other) {
        rect.set(other.getRect().sharedRect());
        source = other.getSourceNode();
        primaryLabel = other.getPrimaryLabel();
        secondaryLabel = other.getSecondaryLabel();
        // Takes the center label as is rather than choosing it again from rect and source.
        combinedLabel = other.getCenterLabel();
    }

    /**
     * getRect returns rectValue, so the rect is compared twice. Equals and hashCode use the same
     * fields in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CropTarget)) {
            return false;
        }
        CropTarget other = (CropTarget) o;
        if (!other.canEqual(this)) {
            return false;
        }
        RectWrapper thisRect = getRect();
        RectWrapper otherRect = other.getRect();
        if (thisRect == null ? otherRect != null : !thisRect.equals(otherRect)) {
            return false;
        }
        AccessibleViewNode thisNode = getSourceNode();
        AccessibleViewNode otherNode = other.getSourceNode();
        if (thisNode == null ? otherNode != null : !thisNode.equals(otherNode)) {
            return false;
        }
        NodeLabel thisStart = getPrimaryLabel();
        NodeLabel otherStart = other.getPrimaryLabel();
        if (thisStart == null ? otherStart != null : !thisStart.equals(otherStart)) {
            return false;
        }
        NodeLabel thisEnd = getSecondaryLabel();
        NodeLabel otherEnd = other.getSecondaryLabel();
        if (thisEnd == null ? otherEnd != null : !thisEnd.equals(otherEnd)) {
            return false;
        }
        NodeLabel thisCenter = getCenterLabel();
        NodeLabel otherCenter = other.getCenterLabel();
        if (thisCenter == null ? otherCenter != null : !thisCenter.equals(otherCenter)) {
            return false;
        }
        RectWrapper thisRectValue = this.rectValue;
        RectWrapper otherRectValue = other.rectValue;
        if (thisRectValue == null ? otherRectValue != null : !thisRectValue.equals(otherRectValue)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        RectWrapper frameRect = getRect();
        // Seeds with the rectangle's hash plus 59, then folds in each later field as result * 59
        // plus its hash, using 43 for a null field.
        int result = (frameRect == null ? 43 : frameRect.hashCode()) + 59;
        AccessibleViewNode node = getSourceNode();
        result = result * 59 + (node == null ? 43 : node.hashCode());
        NodeLabel start = getPrimaryLabel();
        result = result * 59 + (start == null ? 43 : start.hashCode());
        NodeLabel end = getSecondaryLabel();
        result = result * 59 + (end == null ? 43 : end.hashCode());
        NodeLabel center = getCenterLabel();
        result = result * 59 + (center == null ? 43 : center.hashCode());
        RectWrapper rectValue = this.rectValue;
        return result * 59 + (rectValue != null ? rectValue.hashCode() : 43);
    }

    @Override
    public float getHeight() {
        return rect.height();
    }

    @Override
    public float getWidth() {
        return rect.width();
    }

    @Override
    public String toString() {
        // Uses the center label's text, so the string follows whether the frame still matches its
        // source node. A null center label, which copyFrom can bring in, makes this throw.
        return getCenterLabel().label;
    }
}
