/*
 * Shows the privacy policy. onCreateView binds views, sets the toolbar as the action bar with a
 * fixed title and starts loadHtml on the raw privacy policy resource into the text view.
 * onDestroyView unbinds and calls cancelLoad, and hasVisibleChildFragments returns to the main
 * about screen.
 */
package com.jw.devassist.ui.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.about.fragments.HtmlFragment;

public class PrivacyPolicyFragment extends HtmlFragment {

	public static final String screenName = ScreenId.about_privacyPolicy_screen.name();

	private Unbinder unbinder;

	Toolbar toolbar;

	TextView contentTextView;

	public static PrivacyPolicyFragment newInstance() {
		PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();

		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is null when onCreateView has not run.
		if (unbinder != null) {
			unbinder.unbind();
		}

		cancelLoad();
	}

	@Override
	public String getScreenTitle() {
		return screenName;
	}

	@Override
	public boolean hasVisibleChildFragments() {
		// Opens a new main about screen without a source view and returns true.
		showWithTransition(null, AboutMainFragment.newInstance(), AboutMainFragment.screenName);

		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_privacy_policy_screen, container, false);

		this.unbinder = ButterKnife.bind(this, view);

		// The HTML source is fixed; unlike the notice screen, nothing comes from the arguments.
		int content = R.raw.privacy_policy;

		getBaseActivity().setSupportActionBar(toolbar);

		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Privacy Policy");
		}

		loadHtml(content, contentTextView);

		return view;
	}

}
