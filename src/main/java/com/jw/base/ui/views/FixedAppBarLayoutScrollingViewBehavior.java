/*
 * Extends the app bar scrolling behavior so the scrolling child's bottom padding always equals the
 * AppBarLayout's total scroll range plus its current top.
 */
package com.jw.base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

@SuppressWarnings("unused")
public class FixedAppBarLayoutScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
	private AppBarLayout appBarLayout;

	public FixedAppBarLayoutScrollingViewBehavior() {
	}

	public FixedAppBarLayoutScrollingViewBehavior(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child, final View dependency) {
		if (appBarLayout == null) {
			// Only the first dependency is cached, and the cast expects it to be an AppBarLayout.
			appBarLayout = (AppBarLayout) dependency;
		}
		final boolean changed = super.onDependentViewChanged(parent, child, dependency);
		final int top = getAppBarOffset(appBarLayout);
		final boolean paddingChanged = top != child.getPaddingBottom();
		if (paddingChanged) {
			child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), top);
			child.requestLayout();
		}
		// True if the superclass moved the child or the padding changed.
		return paddingChanged || changed;
	}

	private int getAppBarOffset(final AppBarLayout appBarLayout) {
		// With a scroll range of 200, an expanded bar at top 0 gives 200. Fully collapsed at top
		// -200, it gives 0.
		return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
	}
}
