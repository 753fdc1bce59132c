package com.jw.base.ui.views;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import ui.presenter.ActivatablePresenter;

import com.jw.base.utils.log.Logger;

/**
 * A pager adapter backed by presenters. Presenters are created once per position and cached. When a page is
 * instantiated, the presenter's view is added and {@link ActivatablePresenter#onShow()} is called; when a page is
 * destroyed, {@link ActivatablePresenter#onHide()} is called and the view is removed. The presenter of the primary
 * page is marked active.
 */
public abstract class PresenterPagerAdapter extends PagerAdapter {
	private static final String TAG = PresenterPagerAdapter.class.getSimpleName();

	/**
	 * Presenters stay cached by position until removePresenter is called. A page that is destroyed
	 * and then recreated gets back the same presenter.
	 */
	private SparseArray<ActivatablePresenter> presenters = new SparseArray<>();
	private ActivatablePresenter primaryPresenter;
	private int primaryPosition = -1;

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// The object a page holds is its presenter, so a view belongs to it only if it is that
		// presenter's view.
		return object instanceof ActivatablePresenter && ((ActivatablePresenter) object).getView() == view;
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
		super.setPrimaryItem(container, position, object);
		Logger.d(TAG, "setPrimaryItem: position: " + position);
		boolean primaryChanged = position != primaryPosition;
		boolean primaryPageChanged = false;
		// The old presenter is deactivated before a new one is activated, so at most one presenter
		// is active at a time.
		if (primaryChanged && primaryPresenter != null) {
			Logger.d(TAG, "setPrimaryItem: presenter[" + primaryPosition + "].onPrimaryPageChanged(false)");
			primaryPresenter.setActive(false);
			primaryPresenter = null;
			primaryPageChanged = true;
		}
		primaryPosition = position;
		// This also covers a position that did not change while no presenter was active.
		if (primaryPresenter == null && isValidPosition(primaryPosition)) {
			Logger.d(TAG, "setPrimaryItem: presenter[" + primaryPosition + "].onPrimaryPageChanged(true)");
			// getOrCreatePresenter returns the same cached instance that instantiating the page
			// uses.
			primaryPresenter = getOrCreatePresenter(primaryPosition, container);
			primaryPresenter.setActive(true);
			primaryPageChanged = true;
		}
		// If the position is invalid, the callback receives a null presenter.
		if (primaryChanged || primaryPageChanged) {
			Logger.d(TAG, "setPrimaryItem: dispatching to onSetPrimaryPresenter");
			onSetPrimaryPresenter(primaryPosition, primaryPresenter);
		}

	}

	public boolean isValidPosition(int position) {
		// A valid position is from 0 up to, but not including, getCount().
		return position >= 0 && position < getCount();
	}

	public ActivatablePresenter getPresenter(int position) {
		return this.presenters.get(position);
	}

	/**
	 * Called when the primary position or its presenter changed.
	 */
	protected abstract void onSetPrimaryPresenter(int position, ActivatablePresenter presenter);


	protected void removePresenter(int position) {
		// Removal does not call onHide or setActive. The next request for this position creates a
		// new presenter.
		this.presenters.remove(position);
	}

	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		ActivatablePresenter presenter = getOrCreatePresenter(position, container);
		// The presenter's view must have no parent here. destroyItem removes it, so a cached
		// presenter can be added again.
		container.addView(presenter.getView());
		Logger.d(TAG, "instantiateItem: presenter[" + position + "].onShow()");
		presenter.onShow();
		return presenter;
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		ActivatablePresenter presenter = (ActivatablePresenter) object;
		Logger.d(TAG, "destroyItem: presenter[" + position + "].onHide()");
		presenter.onHide();
		// Destroying the primary page resets primaryPosition to -1, so the next setPrimaryItem
		// call detects a change and dispatches again.
		if (presenter == primaryPresenter) {
			Logger.d(TAG, "destroyItem: presenter[" + position + "].onPrimaryPageChanged(false)");
			primaryPresenter.setActive(false);
			primaryPresenter = null;
			primaryPosition = -1;
		}
		// The view is removed only after onHide has run.
		container.removeView(presenter.getView());
	}

	protected ActivatablePresenter getOrCreatePresenter(int position, ViewGroup container) {
		ActivatablePresenter presenter = this.presenters.get(position);
		if (presenter == null) {
			presenter = createPresenter(position, container);
			this.presenters.put(position, presenter);
		}
		return presenter;
	}

	/**
	 * Called to instantiate a Presenter for the given  position. Future calls with the position will return the created
	 * Presenter.
	 *
	 * @param position  The position to create a Presenter for.
	 * @param container The container to add the created view to.
	 *
	 * @return The created Presenter.
	 */
	protected abstract ActivatablePresenter createPresenter(int position, ViewGroup container);

}
