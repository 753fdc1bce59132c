/*
 * Connects AboutMainFragment to its inflated layout. The constructor assigns the toolbar and two
 * text views into the fragment's package-private fields and attaches click listeners to five
 * buttons that call the fragment's handlers. unbind reverses this once, clearing the fragment's
 * fields and each listener so the fragment no longer refers to views of a destroyed layout.
 */
package com.jw.devassist.ui.screens.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class AboutMainFragment_ViewBinding implements Unbinder {

	/**
	 * Non-null from construction until unbind; null marks the binding as already cleared.
	 */
	private AboutMainFragment target;

	/**
	 * The buttons are kept only so unbind can remove their listeners.
	 */
	private View supportButton;
	private View rateAppButton;
	private View moreAppsButton;
	private View openDependencyListButton;
	private View privacyPolicyButton;

	public AboutMainFragment_ViewBinding(final AboutMainFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted text names the field in that message.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
		target.copyrightsTextView = Utils.findRequiredViewAsType(source, R.id.copyrightsTextView, "field 'copyrightsTextView'", TextView.class);

		View view = Utils.findRequiredView(source, R.id.supportButton, "method 'onSupportClick'");
		supportButton = view;
		// DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a
		// double tap does not run the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSupportClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.rateAppButton, "method 'onRateAppClick'");
		rateAppButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRateAppClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.moreAppsButton, "method 'onMoreAppsClick'");
		moreAppsButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onMoreAppsClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.openDependencyListButton, "method 'onOpenDependencyListClick'");
		openDependencyListButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is passed on because this handler and the privacy policy
				// handler use it for the transition.
				target.onOpenDependencyListClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.privacyPolicyButton, "method 'onPrivacyPolicyClick'");
		privacyPolicyButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPrivacyPolicyClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		AboutMainFragment target = this.target;
		// A second unbind is an error rather than a no-op.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.versionTextView = null;
		target.copyrightsTextView = null;

		// Listeners are removed before the references are dropped, so the views no longer point at
		// the fragment.
		supportButton.setOnClickListener(null);
		supportButton = null;

		rateAppButton.setOnClickListener(null);
		rateAppButton = null;

		moreAppsButton.setOnClickListener(null);
		moreAppsButton = null;

		openDependencyListButton.setOnClickListener(null);
		openDependencyListButton = null;

		privacyPolicyButton.setOnClickListener(null);
		privacyPolicyButton = null;
	}
}
