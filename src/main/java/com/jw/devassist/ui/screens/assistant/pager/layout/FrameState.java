package com.jw.devassist.ui.screens.assistant.pager.layout;

import app.util.geometry.vector.RectWrapper;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

/**
 * Describes a frame by its node, source rectangle, three labelled points and size.
 * LayoutPagePresenter passes each one through copyOf before storing it.
 */
public interface FrameState {

    public abstract AccessibleViewNode getSourceNode();

    public abstract RectWrapper getRect();

    public abstract NodeLabel getStartPoint();

    public abstract NodeLabel getEndPoint();

    public abstract NodeLabel getCenter();

    public abstract float getHeight();

    public abstract float getWidth();

}
