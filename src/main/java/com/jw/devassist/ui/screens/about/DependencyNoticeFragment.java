/*
 * Shows one dependency's notice. newInstance stores the license in the arguments; onCreateView
 * reads it back, sets its title on the toolbar and hands its content resource to loadHtml for the
 * text view. onDestroyView unbinds the views and calls cancelLoad, and hasVisibleChildFragments
 * moves back to the dependency list.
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
import com.jw.devassist.ui.screens.about.content.LicenseProvider;

public class DependencyNoticeFragment extends HtmlFragment {

	public static final String screenName = ScreenId.about_dependencyNotice_screen.name();

	private Unbinder unbinder;

	Toolbar toolbar;

	TextView contentTextView;

	public static DependencyNoticeFragment newInstance(LicenseProvider.License item) {
		DependencyNoticeFragment fragment = new DependencyNoticeFragment();

		Bundle args = new Bundle();
		// The license must be Serializable to go in the Bundle; onCreateView reads it back under
		// the same key.
		args.putSerializable("license", item);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is null if onCreateView never ran.
		if (unbinder != null) {
			unbinder.unbind();
		}

		// Pairs with the loadHtml call in onCreateView.
		cancelLoad();
	}

	@Override
	public String getScreenTitle() {
		return screenName;
	}

	@Override
	public boolean hasVisibleChildFragments() {
		// Instead of reporting child fragments, this opens a new dependency list with no source
		// view for the transition and returns true.
		showWithTransition(null, DependencyNoticesListFragment.newInstance(),
				DependencyNoticesListFragment.screenName);

		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_license_content_screen, container, false);

		this.unbinder = ButterKnife.bind(this, view);

		int content;
		final Bundle args = getArguments();

		// Requires the arguments set by newInstance; a fragment built without them has no license
		// and fails here.
		LicenseProvider.License license = (LicenseProvider.License) args.getSerializable("license");
		content = license.contentRes;

		getBaseActivity().setSupportActionBar(toolbar);

		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(license.title);
		}

		loadHtml(content, contentTextView);

		return view;
	}

}
