/*
 * Assigns PrivacyPolicyFragment's toolbar and content text view from its layout and clears them in
 * unbind.
 */
package com.jw.devassist.ui.screens.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {

	private PrivacyPolicyFragment target;

	public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		PrivacyPolicyFragment target = this.target;
		if (target == null) {
			// unbind may run once; a second call throws because target is already null.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.contentTextView = null;
	}
}
