/*
 * Provides a drawable base view that keeps the current selection, registers itself as a listener
 * on a ViewSelectionHandler, and forwards touches, the view hierarchy and selected nodes to that
 * handler. Each draw records the view's screen position in the handler and shifts the canvas by
 * minus that offset. Subclasses that draw after super.onDraw therefore work in screen coordinates.
 */
package com.jw.devassist.ui.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;

import com.jw.devassist.ui.views.selection.SelectionSource;
import com.jw.devassist.ui.views.selection.SelectionState;
import com.jw.devassist.ui.views.selection.ViewSelectionHandler;

public abstract class OverlayView extends View implements SelectionHost {

	private final SelectionState selection;
	private final ViewSelectionHandler selectionHandler;
	/**
	 * Reused on every draw; index 0 holds x and index 1 holds y.
	 */
	private final int[] screenLocation = new int[2];

	private ViewTreeProvider viewHierarchy;

	public OverlayView(Context context, AttributeSet attrs) {

		super(context, attrs);

		setWillNotDraw(false); // enables onDraw for this view

		selection = new SelectionState();
		selectionHandler = new ViewSelectionHandler(context);
		selectionHandler.addListener(this);
	}

	public final ViewTreeProvider getViewHierarchy() {
		return viewHierarchy;
	}

	@Override
	public final SelectionSource getViewSelection() {
		return selection;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		getLocationOnScreen(screenLocation);

		selectionHandler.setScroll(screenLocation[0], screenLocation[1]);
		canvas.translate(-screenLocation[0], -screenLocation[1]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		selectionHandler.handleTouch(event);
		// The handler sees each touch before default handling, whose result is returned unchanged.
		return super.onTouchEvent(event);
	}

	@Override
	public void setSelectedView(AccessibleViewNode viewNode) {
		// Updates both the local state and the handler so the two agree on the selected node.
		selection.setSelected(viewNode);
		selectionHandler.setSelected(viewNode);
	}

	@Override
	public void setViewHierarchy(ViewTreeProvider viewHierarchy) {
		this.viewHierarchy = viewHierarchy;
		this.selectionHandler.setViewHierarchy(this.viewHierarchy);
	}
}
