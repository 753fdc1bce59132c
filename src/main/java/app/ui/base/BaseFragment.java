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
	public void onResume() {
		super.onResume();
		hideInputMethod();
		dismissLoadingDialog();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		hideInputMethod();
	}

	public void dismissLoadingDialog() {
		// Needs both a dialog and a non-null getView(); in either case the field is cleared afterwards.
		if(mLoadingDialog != null && getView() != null) {
			mLoadingDialog.createSnackbar(getView()).show();
		}
		mLoadingDialog = null;
	}

	// Reports the screen title, if any, while the fragment is added.
	protected void hideInputMethod() {
		if (isAdded()) {
			String s = getScreenTitle();
			if (s != null) {
				Analytics.setScreen(getActivity(), s);
			}
		}
	}


	public SingleFragmentActivity getBaseActivity() {
		androidx.fragment.app.FragmentActivity activity = getActivity();
		// Null unless getActivity() returns a SingleFragmentActivity.
		if (activity != null && activity instanceof SingleFragmentActivity) {
			return (SingleFragmentActivity) activity;
		} else {
			return null;
		}
	}

	public boolean hasVisibleChildFragments() {
		// The list may be null, and this fragment is skipped so it does not recurse into itself.
		List<Fragment> c = getChildFragmentManager().getFragments();
		boolean has = false;
		if (c != null) {
			for (Fragment i : c) {
				if (i == this) {
					continue;
				}
				// Only BaseFragment entries for which isVisible() holds are checked, recursively.
				if (i instanceof BaseFragment && i.isVisible()) {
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
