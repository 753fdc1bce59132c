/*
 * An image button that holds a checked flag, shows it through the state_checked drawable state and
 * reports it to accessibility services. setChecked changes the flag only when the value differs.
 * It then refreshes the drawable state, which calls onCreateDrawableState, and sends a
 * content-changed accessibility event. The delegate set in the constructor reads isChecked each
 * time node info or an event is built, so it always reports the current flag.
 */
package com.jw.base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.androwolf.developerassistant.R;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {
	private static final int[] CHECKED_STATE_SET = {
			android.R.attr.state_checked
	};

	private boolean checked;

	public CheckableImageButton(final Context context) {
		this(context, null);
	}

	public CheckableImageButton(final Context context, final AttributeSet attrs) {
		// The default style comes from the imageButtonStyle attribute in the app's own resources.
		this(context, attrs, R.attr.imageButtonStyle);
	}

	public CheckableImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
			@Override
			public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.setCheckable(true);
				info.setChecked(isChecked());
			}

			@Override
			public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event) {
				super.onInitializeAccessibilityEvent(host, event);
				event.setChecked(isChecked());
			}
		});
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		if (this.checked) {
			// Asking for CHECKED_STATE_SET.length extra slots leaves room in the superclass array
			// so mergeDrawableStates can append state_checked. For example, with extraSpace 0 one
			// slot is requested.
			return mergeDrawableStates(super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length), CHECKED_STATE_SET);
		} else {
			return super.onCreateDrawableState(extraSpace);
		}
	}

	@Override
	public void setChecked(final boolean checked) {
		// An equal value returns early, so a call that changes nothing causes no redraw and no
		// event.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
		}
	}
}
