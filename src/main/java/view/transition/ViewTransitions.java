/*
 * Static helpers built on ViewPropertyAnimator and circular-reveal animators, all timed with the
 * platform's short animation time. fade and scale go through animate, which handles visibility and
 * the end callback. crossFade and the slides go through swap, which runs the content change
 * between an out animation and an in animation. reveal returns its Animator, so endAnimator can
 * finish it early.
 */
package view.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewPropertyAnimator;

/**
 * Short animations that show, hide or swap the content of a view. A view taken out ends
 * INVISIBLE with its alpha and scale restored; a view brought in is made VISIBLE first. Every
 * Runnable may be null.
 */
public final class ViewTransitions {

    private ViewTransitions() {
    }

    public static void fadeOut(View view, Runnable onEnd) {
        fade(TransitionDirection.Out, view, onEnd);
    }

    /**
     * Fades the view out, runs swapContent, then fades it back in.
     */
    public static void crossFade(View view, Runnable swapContent) {
        // A zero shift makes the swap a pure fade.
        swap(view, swapContent, 0f);
    }

    public static void fade(TransitionDirection direction, View view, Runnable onEnd) {
        boolean in = direction == TransitionDirection.In;
        // Alpha is reset to 0 only for a view that is not yet visible, so fading in a visible view
        // starts from its current alpha instead of flashing.
        if (in && view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
        }
        animate(direction, view, onEnd).alpha(in ? 1f : 0f);
    }

    public static void scale(TransitionDirection direction, View view, Runnable onEnd) {
        boolean in = direction == TransitionDirection.In;
        if (in && view.getVisibility() != View.VISIBLE) {
            view.setScaleX(0f);
            view.setScaleY(0f);
        }
        animate(direction, view, onEnd).scaleX(in ? 1f : 0f).scaleY(in ? 1f : 0f);
    }

    /**
     * The content leaves to the left, swapContent runs, and the new content comes from the right.
     */
    public static void slideLeft(View view, Runnable swapContent) {
        // Example: a width of 300 moves the content to -300, then sets it at +300 and animates it
        // back to 0. An unmeasured view (width 0) gets a cross-fade.
        swap(view, swapContent, view.getWidth());
    }

    public static void slideRight(View view, Runnable swapContent) {
        swap(view, swapContent, -view.getWidth());
    }

    public static void endAnimator(Animator animator) {
        if (animator != null) {
            // end() jumps to the final value and calls the end listeners, so a reveal Out still
            // hides the view and runs onEnd.
            animator.end();
        }
    }

    /**
     * A circular reveal around centre (in the view's coordinates): In grows from radius to the
     * whole view, Out shrinks the view down to radius and then hides it.
     */
    public static Animator reveal(TransitionDirection direction, View view, Point centre,
                                  float radius, Runnable onEnd) {
        boolean in = direction == TransitionDirection.In;
        // full is the distance to the farthest corner. For example, a 200x100 view with its centre
        // at 50,30 gives hypot(150, 70) ≈ 165.5.
        float full = (float) Math.hypot(Math.max(centre.x, view.getWidth() - centre.x),
                Math.max(centre.y, view.getHeight() - centre.y));
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centre.x, centre.y,
                in ? radius : full, in ? full : radius);
        animator.setDuration(duration(view));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!in) {
                    view.setVisibility(View.INVISIBLE);
                }
                run(onEnd);
            }
        });
        // The view is made visible before the start, for Out as well, so the shrinking reveal can
        // be seen.
        view.setVisibility(View.VISIBLE);
        animator.start();
        return animator;
    }

    private static ViewPropertyAnimator animate(TransitionDirection direction, View view,
                                                Runnable onEnd) {
        boolean in = direction == TransitionDirection.In;
        if (in) {
            view.setVisibility(View.VISIBLE);
        }
        // Out restores alpha and scale after hiding, so the view is left only INVISIBLE and the
        // next In starts from normal values.
        return view.animate().setDuration(duration(view)).withEndAction(() -> {
            if (!in) {
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
            run(onEnd);
        });
    }

    /**
     * Moves the view out by -shift while fading it, swaps the content, and brings it back from
     * +shift.
     */
    private static void swap(View view, Runnable swapContent, float shift) {
        // The content change runs only once the view is fully faded and shifted out. The view then
        // jumps to +shift and animates back to 0 and full alpha.
        view.animate().translationX(-shift).alpha(0f).setDuration(duration(view))
                .withEndAction(() -> {
                    run(swapContent);
                    view.setTranslationX(shift);
                    view.animate().translationX(0f).alpha(1f).setDuration(duration(view));
                });
    }

    private static long duration(View view) {
        // A platform integer resource, in milliseconds.
        return view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
