package com.jw.devassist.ui.screens.assistant.pager.layout;

import app.util.geometry.vector.RectWrapper;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

/**
 * Describes a frame by its source node, rectangle, three labels and size.
 * LayoutPagePresenter passes each one through copyOf before storing it.
 */
public interface FrameState {

    public abstract AccessibleViewNode getSourceNode();

    public abstract RectWrapper getRect();

    public abstract NodeLabel getPrimaryLabel();

    public abstract NodeLabel getSecondaryLabel();

    public abstract NodeLabel getCenterLabel();

    public abstract float getHeight();

    public abstract float getWidth();

}
