/*
 * Drives the assistant page shown while a page is locked. It shows an expired-license status bar
 * with a go-pro action, and an unlock button that unlocks the page currently selected in the
 * AssistantPages instance held in unlockTimer. While shown, the presenter listens to that instance
 * and switches between two states: an unlock-possible state, and a reloading state in which a
 * progress animation on the button and a text countdown run for the remaining delay. onShow
 * registers the listener and applies the current state; onHide unregisters it, cancels both
 * animators and may start a color reveal over the page's container.
 */
package com.jw.devassist.ui.screens.assistant.pages.locked;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;
import app.util.IntentHelper;
import c.d.a.c.analytics.Analytics;
import lib.common.base.ui.transition.ColorRevealTransition;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.AssistantPages.Page;
import com.jw.devassist.domain.assistant.pages.AssistantPagesController;
import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.ui.screens.assistant.Hideable;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.screens.main.MainActivity;
import com.jw.devassist.ui.views.ReloadingButtonLayout;
import com.jw.devassist.ui.views.StatusBarLayout;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.selection.SelectionSource;
import com.jw.devassist.ui.views.selection.SelectionState;

import java.util.List;

public class LockedPagePresenter extends BasePagePresenter implements AssistantPagesController.Listener {

	private static final String TAG = "LockedPagePresenter";

	final Context context;
	final Hideable assistantNavigator;
	final AssistantPages unlockTimer;
	final IntentHelper purchaseHelper;

	final View rootView;

	ViewGroup sceneRootView;

	StatusBarLayout statusBarLayout;

	ReloadingButtonLayout unlockPageButtonLayout;

	ImageView unlockPossibleRobotImageView;

	ImageView unlockReloadingRobotImageView;

	TextView unlockCounterTextView;

	final SelectionState viewSelection = new SelectionState();
	/**
	 * Both animators start as empty instances so cancel() is callable in onHide or
	 * showUnlockPossibleState before any reloading state exists; showReloadingState replaces them.
	 */
	ObjectAnimator progressAnimator = new ObjectAnimator();
	ValueAnimator counterAnimator = new ValueAnimator();

	public LockedPagePresenter(Context context, Hideable assistantNavigator,
							   AssistantPages unlockTimer, CharSequence pageName) {
		this.context = context;
		this.assistantNavigator = assistantNavigator;
		this.unlockTimer = unlockTimer;
		this.purchaseHelper = new IntentHelper(context.getApplicationContext());

		// Inflated without a parent, so getParent() stays null until the view is added to a
		// container; onHide depends on that check.
		this.rootView = View.inflate(context, R.layout.assistant_page_locked, null);
		// ButterKnife fills sceneRootView and the other view fields through
		// LockedPagePresenter_ViewBinding, so the configuration below must come after this call.
		ButterKnife.bind(this, rootView);

		statusBarLayout.setStatusText(R.string.license_status_expired);
		statusBarLayout.setActionText(R.string.go_pro_action);
		statusBarLayout.setActionClickListener(v -> onGoProClicked());

		unlockPageButtonLayout.setText(pageName);
		unlockPageButtonLayout.getForegroundButton().setOnClickListener(v -> onUnlockClicked());
	}

	@Override
	public String getTitle() {
		return ScreenId.assist_locked_page.name();
	}

	@Override
	public SelectionSource getViewSelection() {
		return viewSelection;
	}

	@Override
	public View getView() {
		return rootView;
	}

	protected void onGoProClicked() {
		Analytics.logEvent(ActionType.select, CommandId.assist_locked_showLicensingOptions);
		// The license intent is built from the application context and started inside the callback
		// handed to hide(), so when it starts is up to the navigator.
		assistantNavigator.hide(() -> purchaseHelper.startActivitySafely(
				MainActivity.createLicenseIntent(context.getApplicationContext())));
	}

	protected void onUnlockClicked() {
		Analytics.logEvent(ActionType.select, CommandId.assist_locked_unlockPage);
		// Unlocks whichever page AssistantPages reports as selected; this presenter keeps no page
		// of its own.
		unlockTimer.unlockPage(unlockTimer.getSelectedPage());
	}

	@Override
	public void onPagesChanged(List<Page> pages, List<Page> unlockedPages) {}

	@Override
	public void onLockChanged(boolean locked) {
		// Starting the delayed transition before applyUnlockState changes visibilities lets the
		// framework animate the swap of robots and counter inside sceneRootView.
		TransitionManager.beginDelayedTransition(sceneRootView);
		applyUnlockState(locked);
	}

	@Override
	public void onShow() {
		// Notifies this presenter once, then registers it, then applies canChangePage() directly,
		// so the page shows the current state even if no change event follows.
		unlockTimer.notifyListener(this);
		unlockTimer.addListener(this);
		applyUnlockState(unlockTimer.canChangePage());
	}

	@Override
	public void onHide() {
		unlockTimer.removeListener(this);

		// Cancelling stops both animators from driving the button and counter while the page is
		// hidden.
		progressAnimator.cancel();
		counterAnimator.cancel();

		// The reveal runs only when isActive() is true and the view sits in a ViewGroup; it grows
		// from the unlock button in the accent color over the platform's long animation time and
		// targets only rootView.
		if (isActive() && rootView.getParent() instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) rootView.getParent();
			ColorRevealTransition transitionBuilder = new ColorRevealTransition(container, unlockPageButtonLayout);
			transitionBuilder.setColor(R.color.accent);
			TransitionManager.beginDelayedTransition(container,
					transitionBuilder.setDurationFromResource(android.R.integer.config_longAnimTime).addTarget(rootView));
		}
	}

	@Override
	public OverlayView getOverlayView() {
		return null;
	}

	@Override
	public void setSelectedView(AccessibleViewNode selectedViewState) {
		viewSelection.setSelected(selectedViewState);
	}

	@Override
	public void setViewHierarchy(ViewTreeProvider viewState) {
		Logger.d(TAG, "setViewHierarchy: " + viewState);
	}

	protected void applyUnlockState(boolean unlockPossible) {
		if (unlockPossible) {
			showUnlockPossibleState();
		} else {
			showReloadingState();
		}
	}

	/**
	 * Cancels any countdown first so no further ticks rewrite the counter; INVISIBLE keeps the
	 * hidden views' space so the layout does not shift.
	 */
	protected void showUnlockPossibleState() {
		progressAnimator.cancel();
		counterAnimator.cancel();

		unlockPageButtonLayout.complete();
		unlockPossibleRobotImageView.setVisibility(View.VISIBLE);
		unlockReloadingRobotImageView.setVisibility(View.INVISIBLE);
		unlockCounterTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Example: an interval of 60000 ms with 15000 ms remaining sets max to 60000 and animates
	 * progress linearly from 45000 to 60000 over 15 s. The counter runs from 15000 down to 0 and
	 * shows 00:15 at the start; at 14999 it shows 00:14 because value / 1000 truncates.
	 */
	protected void showReloadingState() {
		long max = unlockTimer.getUnlockInterval();
		long currentPosition = unlockTimer.getRemainingDelay();

		unlockPageButtonLayout.setMax(max);

		// The old animator is cancelled before it is replaced, so only one progress animation
		// drives the button at a time.
		progressAnimator.cancel();
		progressAnimator = ObjectAnimator
				.ofFloat(unlockPageButtonLayout, ReloadingButtonLayout.PROGRESS_PROPERTY,
						max - currentPosition, max)
				.setDuration(currentPosition);
		progressAnimator.setInterpolator(new LinearInterpolator(context, null));
		progressAnimator.start();

		unlockPossibleRobotImageView.setVisibility(View.INVISIBLE);
		unlockReloadingRobotImageView.setVisibility(View.VISIBLE);
		unlockCounterTextView.setVisibility(View.VISIBLE);
		counterAnimator.cancel();
		// Counts the remaining milliseconds down to zero and shows them as elapsed time
		counterAnimator = ValueAnimator.ofInt((int) currentPosition, 0)
				.setDuration(currentPosition);
		counterAnimator.setInterpolator(new LinearInterpolator(context, null));
		counterAnimator.addUpdateListener(animation -> {
			int value = (int) animation.getAnimatedValue();
			// unbind() in the binding sets this field to null, so a tick arriving after that skips
			// the text update.
			if (unlockCounterTextView != null) {
				unlockCounterTextView.setText(DateUtils.formatElapsedTime(value / 1000));
			}
		});
		counterAnimator.start();
	}
}
