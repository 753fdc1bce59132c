/*
 * Lists dependency licenses. onCreate builds the license provider, and onCreateView binds views,
 * sets the toolbar title and fills the list through a LicenseAdapter over that provider. Tapping a
 * row, wired by the view binding, logs a select event and opens a notice screen for the license at
 * that position in the same provider. Leaving through hasVisibleChildFragments returns to the main
 * about screen.
 */
package com.jw.devassist.ui.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;
import c.d.a.c.analytics.Analytics;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.about.fragments.TransitionFragment;
import com.jw.devassist.ui.screens.about.content.LicenseAdapter;
import com.jw.devassist.ui.screens.about.content.LicenseList;
import com.jw.devassist.ui.screens.about.content.LicenseProvider;

public class DependencyNoticesListFragment extends TransitionFragment {

	/**
	 * Passed as the tag name when the main screen and a notice screen open this list.
	 */
	public static final String screenName = ScreenId.about_dependencyNoticesList_screen.name();

	Toolbar toolbar;

	ListView licensesList;

	/**
	 * Shared by the adapter and the click handler, so a row position in one is an index into the
	 * other.
	 */
	LicenseProvider licenseProvider;

	private Unbinder unbinder;

	public static DependencyNoticesListFragment newInstance() {
		DependencyNoticesListFragment fragment = new DependencyNoticesListFragment();

		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_license_list_screen, container, false);

		unbinder = ButterKnife.bind(this, view);

		getBaseActivity().setSupportActionBar(toolbar);

		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.title_open_source_licenses);
		}

		// licenseProvider is set only in onCreate(Bundle), so that must have run before this view is
		// built.
		this.licensesList.setAdapter(new LicenseAdapter(this.licensesList.getContext(), this.licenseProvider));

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Guarded because the binding exists only after onCreateView has run.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.licenseProvider = new LicenseList();
	}

	public void onLicensesItemClick(View view, int position) {
		Analytics.logEvent(ActionType.select, CommandId.about_showDependencyNotice);
		// Positions index getLicenses directly; for example, the third row (position 2) opens
		// getLicenses().get(2), which assumes the adapter shows licenses in that order.
		showWithTransition(view, DependencyNoticeFragment.newInstance(licenseProvider.getLicenses().get(position)),
				DependencyNoticeFragment.screenName);
	}

	@Override
	public String getScreenTitle() {
		return screenName;
	}

	@Override
	public boolean hasVisibleChildFragments() {
		// Opens a new main about screen with no source view and returns true.
		showWithTransition(null, AboutMainFragment.newInstance(), AboutMainFragment.screenName);

		return true;
	}

}
