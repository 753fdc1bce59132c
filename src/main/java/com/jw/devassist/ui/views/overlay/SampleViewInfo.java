/*
 * Provides a single fixed node with no parent and no children that answers every
 * AccessibleViewNode query with a constant. It is reachable only through SAMPLE because the
 * constructor is private. The values include 100 by 200 bounds at the origin, a sample resource
 * id, text and a description, a null hint, and a mix of true and false state flags.
 */
package com.jw.devassist.ui.views.overlay;

import android.graphics.RectF;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewBounds;

import app.resource.cache.ResourceId;

import java.util.Collections;
import java.util.List;

public class SampleViewInfo implements AccessibleViewNode {

	/**
	 * Shared instance; its fields are private and never reassigned here, so every caller sees the
	 * same values.
	 */
	public static final SampleViewInfo SAMPLE = new SampleViewInfo();

	/**
	 * In RectF order left 0, top 0, right 100, bottom 200, giving 100 wide and 200 tall; the other
	 * two ViewBounds arguments are null.
	 */
	private ViewBounds bounds =
		new ViewBounds(new RectF(0, 0, 100, 200), null, null);

	private ResourceId sampleResource =
		new ResourceId("some.package.name", "id", "some_view_id", 123);

	private SampleViewInfo() {
	}

	@Override
	public AccessibleViewNode getParent() {
		return null;
	}

	@Override
	public List<AccessibleViewNode> getChildren() {
		return Collections.emptyList();
	}

	@Override
	public Float getTextSize() {
		return 12.0f;
	}

	@Override
	public Integer getTextColor() {
		return 0xffff0000;
	}

	@Override
	public Integer getTextStyle() {
		return 0;
	}

	@Override
	public ViewBounds getBounds() {
		return bounds;
	}

	@Override
	public CharSequence getContentDescription() {
		return "Some description";
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public int getDisplayId() {
		return 1;
	}

	/**
	 * Twice the own elevation returned by getElevation, 16 against 8.
	 */
	@Override
	public float getTotalElevation() {
		return 16.0f;
	}

	@Override
	public int getViewId() {
		return 342445;
	}

	@Override
	public ResourceId getResourceId() {
		return sampleResource;
	}

	/**
	 * Differs from the resource id's package, so code comparing the two sees a mismatch.
	 */
	@Override
	public String getPackageName() {
		return "com.example.package";
	}

	@Override
	public CharSequence getText() {
		return "Some text";
	}

	/**
	 * Hint is null, so consumers must handle an absent hint.
	 */
	@Override
	public CharSequence getHint() {
		return null;
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public boolean isCheckable() {
		return true;
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	/**
	 * Reports disabled while also clickable, checkable and focusable.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	@Override
	public boolean isFocused() {
		return false;
	}

	@Override
	public boolean isLongClickable() {
		return false;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public String getAccessibilityClassName() {
		return "com.example.EditedView";
	}

	@Override
	public int getVisibility() {
		// 0 equals View.VISIBLE.
		return 0;
	}

	@Override
	public float getOpacity() {
		return 1.0f;
	}

	@Override
	public float getElevation() {
		return 8.0f;
	}
}
