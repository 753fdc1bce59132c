/*
 * Hosts the about screen as a single fragment. createFragment supplies AboutMainFragment, onCreate
 * paints the content background, and each resume logs a view event for the about screen.
 */
package com.jw.devassist.ui.screens.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.ScreenId;
import app.ui.base.SingleFragmentActivity;
import c.d.a.c.analytics.Analytics;

import com.androwolf.developerassistant.R;

public class AboutActivity extends SingleFragmentActivity {

	public static Intent createIntent(Context packageContext) {
		return new Intent(packageContext, AboutActivity.class);
	}

	@Override
	public Fragment createFragment(final Intent intent) {
		return AboutMainFragment.newInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View contentView = getContentView();
		// If getContentView returns null, the background is left unchanged.
		if (contentView != null) {
			contentView.setBackgroundResource(R.color.primary_dark);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this is logged in onResume, returning to this activity counts as another view.
		Analytics.logEvent(ActionType.view, ScreenId.about_screen);
	}

	@Override
	public boolean hasBackStackEntries() {
		return true;
	}

}
