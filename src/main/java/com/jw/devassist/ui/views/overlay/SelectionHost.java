/*
 * Contract for a view that exposes its current selection and accepts a selected node and the view
 * tree it comes from; OverlayView implements it.
 */
package com.jw.devassist.ui.views.overlay;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;

import com.jw.devassist.ui.views.selection.SelectionSource;

public interface SelectionHost {

	SelectionSource getViewSelection();

	void setSelectedView(AccessibleViewNode viewNode);

	void setViewHierarchy(ViewTreeProvider viewHierarchy);
}
