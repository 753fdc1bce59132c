/*
 * Shows every item of an android.widget.Adapter as a direct child of this LinearLayout, with no
 * view recycling. setAdapter swaps the adapter and rebuilds the children at once. A
 * DataSetObserver is registered only while an adapter is set and the view is attached to a window,
 * and attach, detach and setAdapter each keep the observer field matching that state. A change
 * notification from the adapter rebuilds all children from scratch.
 */
package com.jw.base.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class AdapterLinearLayout extends LinearLayout {
	private Adapter adapter;
	private DataSetObserver observer;

	public AdapterLinearLayout(final Context context) {
		super(context);
	}

	public AdapterLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AdapterLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The observer == null check keeps a repeated attach from registering a second observer
		// with the same adapter.
		if (adapter != null && observer == null) {
			observer = new AdapterDataObserver();
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adapter != null && observer != null) {
			adapter.unregisterDataSetObserver(observer);
			observer = null;
		}
	}

	public void setAdapter(final Adapter adapter) {
		if (this.adapter == adapter) {
			return;
		}
		// The old adapter must be unregistered before the field is replaced, or it would keep
		// rebuilding this layout after the swap.
		if (this.adapter != null && observer != null) {
			this.adapter.unregisterDataSetObserver(observer);
			observer = null;
		}
		this.adapter = adapter;
		// This matches onAttachedToWindow: while detached, registration waits until the next
		// attach.
		if (this.adapter != null && this.isAttachedToWindow()) {
			observer = new AdapterDataObserver();
			adapter.registerDataSetObserver(observer);
		}

		rebuildChildren();
	}

	private void rebuildChildren() {
		this.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0, l = adapter.getCount(); i < l; i++) {
			// Passing null as convertView makes the adapter supply fresh views on each rebuild. A
			// null view is skipped, so child indices can differ from adapter positions.
			View view = adapter.getView(i, null, this);
			if (view != null) {
				this.addView(view);
			}
		}
		requestLayout();
	}

	private class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}

}
