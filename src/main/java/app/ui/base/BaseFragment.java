package app.ui.base;

import androidx.fragment.app.Fragment;

import c.d.a.c.analytics.Analytics;

import com.jw.base.ui.views.SnackbarFactory;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	private SnackbarFactory pendingSnackbar;
	public String getScreenTitle() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		reportScreenTitle();
		showPendingSnackbar();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		reportScreenTitle();
	}

	public void showPendingSnackbar() {
		// Needs both a dialog and a non-null getView(); in either case the field is cleared afterwards.
		if(pendingSnackbar != null && getView() != null) {
			pendingSnackbar.createSnackbar(getView()).show();
		}
		pendingSnackbar = null;
	}

	// Reports the screen title, if any, while the fragment is added.
	protected void reportScreenTitle() {
		if (isAdded()) {
			String title = getScreenTitle();
			if (title != null) {
				Analytics.setScreen(getActivity(), title);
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
		List<Fragment> children = getChildFragmentManager().getFragments();
		boolean has = false;
		if (children != null) {
			for (Fragment child : children) {
				if (child == this) {
					continue;
				}
				// Only BaseFragment entries for which isVisible() holds are checked, recursively.
				if (child instanceof BaseFragment && child.isVisible()) {
					BaseFragment childFragment = (BaseFragment) child;
					if (childFragment.hasVisibleChildFragments()) {
						has = true;
					}
				}
			}
		}
		return has;
	}
}
