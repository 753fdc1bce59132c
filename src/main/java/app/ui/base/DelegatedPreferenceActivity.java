/*
 * Gives a PreferenceActivity AppCompat behavior by routing content views, menus, title and
 * lifecycle events to one AppCompatDelegate that getDelegate creates on first use. In each
 * lifecycle method except onCreate, the delegate call follows the framework's super call.
 */
package app.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class DelegatedPreferenceActivity extends PreferenceActivity {
	private AppCompatDelegate mDelegate;

	@Override
	public void setContentView(final int layoutResId) {
		getDelegate().setContentView(layoutResId);
	}

	@Override
	public void setContentView(final View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}

	@Override
	public void addContentView(final View view, final ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// installViewFactory and the delegate's onCreate run before super.onCreate so the
		// delegate's view factory is in place before any layout is inflated.
		final AppCompatDelegate delegate = getDelegate();
		delegate.installViewFactory();
		delegate.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	protected void onTitleChanged(final CharSequence title, final int color) {
		super.onTitleChanged(title, color);
		// Keeps the delegate's action bar title in step with the activity title.
		getDelegate().setTitle(title);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	public androidx.appcompat.app.ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}


	@Override
	public void invalidateOptionsMenu() {
		// Menu invalidation goes through the delegate so its action bar rebuilds the options menu.
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	private AppCompatDelegate getDelegate() {
		if (mDelegate == null) {
			// Passing null gives the delegate no callback; the delegate is created once and reused
			// afterwards.
			mDelegate = AppCompatDelegate.create(this, null);
		}
		return mDelegate;
	}
}
