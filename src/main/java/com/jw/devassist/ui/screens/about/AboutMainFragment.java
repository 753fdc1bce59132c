package com.jw.devassist.ui.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;
import app.util.IntentHelper;
import c.d.a.c.analytics.Analytics;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.about.fragments.TransitionFragment;
import com.jw.devassist.ui.screens.about.content.DiagnosticInfo;

public class AboutMainFragment extends TransitionFragment {

	/**
	 * Used as this screen's title and as the tag name passed when other screens navigate back
	 * here.
	 */
	public static final String screenName = ScreenId.about_screen.name();

	Toolbar toolbar;

	TextView versionTextView;

	TextView copyrightsTextView;

	private DiagnosticInfo appInfo;

	private IntentHelper intentHelper;

	public static AboutMainFragment newInstance() {
		AboutMainFragment fragment = new AboutMainFragment();

		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_main_screen, container, false);

		// Binding must come before setSupportActionBar, because toolbar is assigned only by the
		// binding.
		ButterKnife.bind(this, view);

		getBaseActivity().setSupportActionBar(toolbar);

		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.title_about);
		}

		return view;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.intentHelper = new IntentHelper(getContext().getApplicationContext());
		this.appInfo = new DiagnosticInfo(getContext());
	}

	void onMoreAppsClick() {
		Analytics.logEvent(ActionType.select, CommandId.about_openMoreApps);

		intentHelper.startActivitySafely(intentHelper.marketDeveloperIntent("Apps+Isle"));
	}

	void onOpenDependencyListClick(View view) {
		Analytics.logEvent(ActionType.select, CommandId.about_showDependencyNoticesList);

		// The clicked view is passed along as the starting point of the transition.
		showWithTransition(view, DependencyNoticesListFragment.newInstance(),
				DependencyNoticesListFragment.screenName);
	}

	void onPrivacyPolicyClick(View view) {
		Analytics.logEvent(ActionType.select, CommandId.about_showPrivacyPolicy);

		showWithTransition(view, PrivacyPolicyFragment.newInstance(),
				PrivacyPolicyFragment.screenName);
	}

	void onRateAppClick() {
		Analytics.logEvent(ActionType.select, CommandId.about_openRateMe);

		intentHelper.startActivitySafely(intentHelper.marketIntent("com.androwolf.developerassistant"));
	}

	void onSupportClick() {
		Analytics.logEvent(ActionType.select, CommandId.about_openSupport);

		// The subject and body are built from appInfo, so onCreate must have run before this
		// click.
		intentHelper.startActivitySafely(intentHelper.emailIntent("support@mail.example",
				appInfo.getSupportSubject(), appInfo.getDiagnosticData()));
	}

	@Override
	public String getScreenTitle() {
		return screenName;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// appInfo is created only in onCreate(Bundle). If that has not run, this throws a
		// NullPointerException.
		versionTextView.setText(appInfo.getVersion());

		copyrightsTextView.setText(appInfo.getCopyright());
	}

	@Override
	public boolean hasVisibleChildFragments() {
		// Returns false, unlike the sub-screens, which navigate back here from this method.
		return false;
	}
}
