/*
 * Lays out a status area and an action area, which it finds among its inflated children by tag,
 * and exposes text, click and view accessors for them. The statusText and actionText attributes
 * are read in the constructor but applied only in onFinishInflate, once the children exist. The
 * status area holds either a back button or a status text view: when a Button is found, statusView
 * stays null. Setters that need a view throw NullPointerException when that view was not found.
 */
package com.jw.devassist.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;
import com.androwolf.developerassistant.R;

import java.util.Objects;

public class StatusBarLayout extends LinearLayout {

	Button backButton;
	ViewGroup actionGroup;
	TextView actionView;
	CharSequence actionText;
	TextView statusView;
	ViewGroup statusGroup;
	CharSequence statusText;

	public StatusBarLayout(Context context) {
		this(context, null);
	}

	public StatusBarLayout(Context context, AttributeSet attrs) {
		// Uses the platform text view style as the default style attribute, which also feeds
		// defaults into loadAttributes.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public StatusBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle);
	}

	/**
	 * Only stores the strings, since the child views do not exist yet. A missing attribute yields
	 * null, which onFinishInflate skips.
	 */
	private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray attributes =
			context.getTheme().obtainStyledAttributes(attrs, R.styleable.StatusBarLayout, defStyle, 0);

		try {
			statusText = attributes.getString(R.styleable.StatusBarLayout_statusText);
			actionText = attributes.getString(R.styleable.StatusBarLayout_actionText);
		}
		finally {
			attributes.recycle();
		}
	}

	public TextView getActionView() {
		return actionView;
	}

	/**
	 * Throws NullPointerException if called before inflation finishes.
	 */
	public ViewGroup getActionViewGroup() {
		return Objects.requireNonNull(actionGroup);
	}

	public Button getBackButton() {
		return backButton;
	}

	public TextView getStatusView() {
		return statusView;
	}

	public ViewGroup getStatusViewGroup() {
		return Objects.requireNonNull(statusGroup);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		// findViewWithTag searches this view and its descendants. A missing or non-ViewGroup match
		// throws, so every layout using this class must tag both groups.
		final View statusView = findViewWithTag("statusGroup");
		if (statusView instanceof ViewGroup) {
			statusGroup = (ViewGroup) statusView;
		}
		else {
			throw new IllegalArgumentException("Layout requires a child ViewGroup with tag: statusGroup");
		}

		final View actionView = findViewWithTag("actionGroup");
		if (actionView instanceof ViewGroup) {
			actionGroup = (ViewGroup) actionView;
		}
		else {
			throw new IllegalArgumentException("Layout requires a child ViewGroup with tag: actionGroup");
		}

		// With a back button present, a statusText attribute makes setStatusText throw below,
		// because statusView was never assigned.
		backButton = ViewUtils.findFirstOfType(statusGroup, Button.class);
		if (null == backButton) {
			this.statusView = ViewUtils.findFirstOfType(statusGroup, TextView.class);
		}
		this.actionView = ViewUtils.findFirstOfType(actionGroup, TextView.class);

		if (null != statusText) {
			setStatusText(statusText);
		}
		if (null != actionText) {
			setActionText(actionText);
		}
	}

	public void setActionClickListener(OnClickListener listener) {
		Objects.requireNonNull(actionView).setOnClickListener(listener);
	}

	public void setActionText(CharSequence text) {
		Objects.requireNonNull(actionView).setText(text);
	}

	public void setBackClickListener(OnClickListener listener) {
		Objects.requireNonNull(backButton).setOnClickListener(listener);
	}

	public void setStatusText(CharSequence text) {
		Objects.requireNonNull(statusView).setText(text);
	}

	public void setActionText(int res) {
		Objects.requireNonNull(actionView).setText(res);
	}

	public void setStatusText(int res) {
		Objects.requireNonNull(statusView).setText(res);
	}
}
