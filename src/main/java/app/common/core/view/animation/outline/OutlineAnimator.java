/*
 * Clips a view to a rectangle that animators move between the view's full size and a smaller
 * target. The outline provider installed in the constructor asks getBounds for the outline on
 * every query. While fixed is false, that rect follows the view's current size; while it is true,
 * the rect holds whatever the running or last conceal animation put there. Each animator copies
 * the current outline into from when it starts, then rewrites the shared bounds on every frame. It
 * invalidates the outline so the provider picks up the new rect.
 */
package app.common.core.view.animation.outline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to an animated outline: conceal shrinks the outline from the view's bounds to a
 * given rect, reveal grows it back to the view's bounds, which it then follows.
 */
public class OutlineAnimator {
    private final View view;
    private final Rect bounds = new Rect();
    private final Rect from = new Rect();
    /**
     * True while an animation runs and after a conceal ends; getBounds then returns the stored
     * rect instead of resizing it to the view.
     */
    private boolean fixed;

    public OutlineAnimator(View view) {
        this.view = view;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRect(getBounds());
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * The current outline, in the view's own coordinates.
     */
    public Rect getBounds() {
        if (!fixed) {
            bounds.set(0, 0, view.getWidth(), view.getHeight());
        }
        return bounds;
    }

    public Animator conceal(Rect target) {
        // The target is copied, so changes to the caller's rect after this call don't move the
        // animation's end.
        return animate(new Rect(target));
    }

    public Animator reveal() {
        return animate(null);
    }

    /**
     * A null target is the view's bounds, read on each frame since the view may be resized while
     * the outline grows.
     */
    private Animator animate(Rect target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start is read when the animator starts, not when it is built, so an animator
                // started after another one finishes continues from where that one left the
                // outline.
                from.set(getBounds());
                fixed = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a reveal, fixed goes false so the outline follows the view's size again;
                // after a conceal, the exact target is stored so rounding in lerp can't leave it a
                // pixel off.
                fixed = target != null;
                if (target != null) {
                    bounds.set(target);
                }
                update();
            }
        });
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            // For a reveal the end is read on every frame, so a resize during the animation moves
            // the end it grows toward.
            Rect to = target != null ? target : new Rect(0, 0, view.getWidth(), view.getHeight());
            bounds.set(lerp(from.left, to.left, f), lerp(from.top, to.top, f),
                    lerp(from.right, to.right, f), lerp(from.bottom, to.bottom, f));
            update();
        });
        return animator;
    }

    private void update() {
        view.invalidateOutline();
        view.invalidate();
    }

    private static int lerp(int start, int end, float fraction) {
        // Example: lerp(10, 110, 0.25f) gives 10 + 25 = 35; rounding keeps the rect on whole
        // pixels.
        return Math.round(start + (end - start) * fraction);
    }
}
