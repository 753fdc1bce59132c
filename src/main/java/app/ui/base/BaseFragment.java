package app.ui.base;

import androidx.fragment.app.Fragment;

import c.d.a.c.analytics.Analytics;

import com.jw.base.ui.views.SnackbarFactory;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	private SnackbarFactory mLoadingDialog;
	public String getScreenTitle() {
		return null;
	}

	@Override
	public void X() {
		super.X();
		hideInputMethod();
		dismissLoadingDialog();
	}

	@Override
	public void k(boolean hidden) {
		super.k(hidden);
		hideInputMethod();
	}

	public void dismissLoadingDialog() {
		// Needs both a dialog and a non-null I(); in either case the field is cleared afterwards.
		if(mLoadingDialog != null && I() != null) {
			mLoadingDialog.createSnackbar(I()).l();
		}
		mLoadingDialog = null;
	}

	// Reports the screen title, if any, while the fragment is added.
	protected void hideInputMethod() {
		if (H()) {
			String s = getScreenTitle();
			if (s != null) {
				Analytics.setScreen(g(), s);
			}
		}
	}


	public SingleFragmentActivity getBaseActivity() {
		androidx.fragment.app.d_2 activity = g();
		// Null unless g() returns a SingleFragmentActivity.
		if (activity != null && activity instanceof SingleFragmentActivity) {
			return (SingleFragmentActivity) activity;
		} else {
			return null;
		}
	}

	public boolean hasVisibleChildFragments() {
		// The list may be null, and this fragment is skipped so it does not recurse into itself.
		List<Fragment> c = m().d();
		boolean has = false;
		if (c != null) {
			for (Fragment i : c) {
				if (i == this) {
					continue;
				}
				// Only BaseFragment entries for which Q() holds are checked, recursively.
				if (i instanceof BaseFragment && i.Q()) {
					BaseFragment f = (BaseFragment) i;
					if (f.hasVisibleChildFragments()) {
						has = true;
					}
				}
			}
		}
		return has;
	}
}
