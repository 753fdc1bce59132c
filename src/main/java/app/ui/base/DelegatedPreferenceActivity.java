package app.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.f;

/**
 * Content view, menu and lifecycle calls are routed through the delegate so this
 * PreferenceActivity can offer getSupportActionBar.
 */
public abstract class DelegatedPreferenceActivity extends PreferenceActivity {
	private f mDelegate;

	@Override
	public void setContentView(final int layoutResId) {
		getDelegate().c(layoutResId);
	}

	@Override
	public void setContentView(final View view) {
		getDelegate().a(view);
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		getDelegate().b(view, params);
	}

	@Override
	public void addContentView(final View view, final ViewGroup.LayoutParams params) {
		getDelegate().a(view, params);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Both delegate calls run before super.onCreate, while the other lifecycle hooks call
		// super first.
		final f delegate = getDelegate();
		delegate.d();
		delegate.a(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().b(savedInstanceState);
	}

	@Override
	protected void onTitleChanged(final CharSequence title, final int color) {
		super.onTitleChanged(title, color);
		getDelegate().a(title);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().a(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().i();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().g();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().f();
	}

	public androidx.appcompat.app.a_2 getSupportActionBar() {
		return getDelegate().c();
	}


	@Override
	public void invalidateOptionsMenu() {
		// Menu invalidation goes through the delegate, not the framework.
		getDelegate().e();
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().b();
	}

	/**
	 * Created on first use and then reused, so every override shares one delegate whenever it is
	 * first called.
	 */
	private f getDelegate() {
		if (mDelegate == null) {
			mDelegate = f.a(this, null);
		}
		return mDelegate;
	}
}
