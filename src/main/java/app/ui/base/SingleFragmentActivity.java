/*
 * Hosts one fragment in a container inflated from fragment_container, creating it from the
 * launching Intent on a fresh start and swapping it later with replaceFragment. The target
 * container is whichever child of the container layout is last, so getContainerId, back handling
 * and replaceFragment all depend on that child order. Back and Up are first offered to the current
 * BaseFragment, and the home-as-up button tracks whether the back stack has entries.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;

import java.lang.reflect.Field;

public abstract class SingleFragmentActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
	private static final String TAG = SingleFragmentActivity.class.getSimpleName();
	private ViewGroup fragmentContainer;

	/**
	 * Reflection clears a private ViewConfiguration flag so the action bar shows an overflow menu;
	 * any failure, such as the field not existing, is logged and ignored.
	 */
	public static void forceActionBarOverflow(Context context) {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			Logger.w(TAG, "Remo.forceActionBarActions: Forcing show of menu buton is not supported on this device.");
		}
	}

	/**
	 * With two or more children, moves the first to the end of the child order, which makes it the
	 * child getCurrentContainer returns.
	 */
	private void bringFirstChildToFront() {
		if (fragmentContainer != null && fragmentContainer.getChildCount() > 1) {
			View firstChild = fragmentContainer.getChildAt(0);
			firstChild.bringToFront();
		}
	}

	@Override
	public void setSupportActionBar(Toolbar toolbar) {
		super.setSupportActionBar(toolbar);
		updateHomeButton();
	}

	@Override
	public void onBackStackChanged() {
		updateBackStackState();
		updateHomeButton();
	}

	@Override
	public void onBackPressed() {
		if (!isBackHandledByFragment()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			forceActionBarOverflow(this);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			setContentView(R.layout.fragment_container);
			fragmentContainer = findViewById(R.id.container);
			// -1 means the layout has no child container, in which case no initial fragment is
			// added.
			int containerId = getContainerId();
			// A restored activity gets its fragments back from the fragment manager
			if (containerId != -1 && savedInstanceState == null) {
				Fragment frag = createFragment(getIntent());
				if (frag != null) {
					final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(containerId, frag);
					transaction.commit();
				}
			}
			// Registered here and removed in onDestroy, so back stack changes update the home
			// button while the activity lives.
			getSupportFragmentManager().addOnBackStackChangedListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
	}


	public abstract Fragment createFragment(Intent intent);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateHomeButton();
		updateBackStackState();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onSupportNavigateUp() {
		if (!isBackHandledByFragment()) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (upIntent != null) {
				// With no parent in this task (or when shouldUpRecreateTask holds), a new back stack is built from
				// upIntent; otherwise navigateUpTo is used within the task.
				if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
					Logger.v(TAG, "Recreating back stack");
					TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
					taskStackBuilder.addNextIntentWithParentStack(upIntent);
					taskStackBuilder.startActivities();
				} else {
					NavUtils.navigateUpTo(this, upIntent);
				}
				return true;
			}
		}
		// Reached when a visible child fragment claims the navigation or no parent intent exists.
		return false;
	}

	private void updateBackStackState() {
	}

	public ViewGroup getCurrentContainer() {
		if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
			// The cast assumes the children of the container layout are ViewGroups; the last child
			// counts as current.
			return (ViewGroup) fragmentContainer.getChildAt(fragmentContainer.getChildCount() - 1);
		} else {
			return null;
		}
	}

	public int getContainerId() {
		ViewGroup container = getCurrentContainer();
		if (container != null) {
			return container.getId();
		}
		return -1;
	}

	public View getContentView() {
		return findViewById(android.R.id.content);
	}

	protected boolean isBackHandledByFragment() {
		// Only a BaseFragment found in the current container can claim back handling.
		Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
		if (fragment instanceof BaseFragment) {
			return ((BaseFragment) fragment).hasVisibleChildFragments();
		}
		return false;
	}

	public boolean hasBackStackEntries() {
		return getSupportFragmentManager().getBackStackEntryCount() > 0;
	}

	public void updateHomeButton() {
		if (getSupportActionBar() != null) {
			// The Up arrow shows only while the fragment back stack has entries; this runs after
			// setSupportActionBar, on back stack changes and on resume.
			getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackStackEntries());
		}
	}

	public void replaceFragment(Fragment frag, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		// Read before bringFirstChildToFront, so removal targets the old last child while the add
		// below re-reads the id. Example: children [A, B] removes fragments in B, reorders to [B,
		// A], then adds frag into A.
		int containerId = getContainerId();
		FragmentTransaction ft = fm.beginTransaction();
		// Every fragment tied to this container, found by id or by getId(), is passed to ft.remove before
		// frag is added.
		Fragment currentFragment = fm.findFragmentById(containerId);
		if (currentFragment != null) {
			ft.remove(currentFragment);
		}
		if (fm.getFragments() != null) {
			for (Fragment removeFrag : fm.getFragments()) {
				if (removeFrag != null && removeFrag != currentFragment && removeFrag.getId() == containerId) {
					ft.remove(removeFrag);
				}
			}
		}
		bringFirstChildToFront();
		ft.add(getContainerId(), frag, tag);
		// The fade is used only when the fragment has no enter transition of its own.
		if (frag.getEnterTransition() == null) {
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		// Commits even after state has been saved; the change can then be lost if the activity is
		// restored.
		ft.commitAllowingStateLoss();
	}
}
