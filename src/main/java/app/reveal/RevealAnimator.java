package app.reveal;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Helpers for animating a {@link CircularRevealWidget}.
 */
public final class RevealAnimator {

	/**
	 * @param widget The widget that is being animated.
	 * @param cX     The center x of the reveal.
	 * @param cY     The center y of the reveal.
	 * @param radius The end radius of the reveal.
	 * @return An animator that performs the circular reveal.
	 */
	public static android.animation.Animator createCircularReveal(CircularRevealWidget widget, float cX, float cY, float radius) {
		// The property animator runs on every API level and drives the widget's RevealInfo toward
		// the given center and end radius.
		ObjectAnimator revealAnimator = ObjectAnimator.ofObject(widget,
				CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
				CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
				new CircularRevealWidget.RevealInfo(cX, cY, radius));
		// On Lollipop and later the native clip animator runs alongside it in one AnimatorSet, so
		// both share the same timing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Use native reveal on Lollipop
			android.animation.Animator nativeAnimator;
			final CircularRevealWidget.RevealInfo revealInfo = widget.getRevealInfo();
			// The native animator needs a start radius, which comes from the widget's current
			// RevealInfo, so one must be set beforehand.
			if (revealInfo == null) {
				throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
			}
			float currentRadius = revealInfo.radius;
			// The native center is truncated to whole pixels, e.g. 10.9 becomes 10, while the
			// property animator keeps the float.
			nativeAnimator = android.view.ViewAnimationUtils.createCircularReveal((View) widget, (int) cX, (int) cY, currentRadius, radius);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(revealAnimator, nativeAnimator);
			return animatorSet;
		} else {
			// Pre lollipop, don't do native and return the simple animator
			return revealAnimator;
		}
	}

	/**
	 * A basic listener that will ensure the layers are in the proper state during an animation and afterwards.
	 *
	 * @param widget The widget that is being animated.
	 * @return a listener
	 */
	public static android.animation.Animator.AnimatorListener createRevealListener(final CircularRevealWidget widget) {
		// onAnimationEnd also follows a cancel, so destroyCircularRevealCache runs however the animation stops.
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(android.animation.Animator animation) {
				widget.buildCircularRevealCache();
			}

			@Override
			public void onAnimationEnd(android.animation.Animator animation) {
				widget.destroyCircularRevealCache();
			}
		};
	}
}
