/*
 * Visibility transition that animates an appearing or disappearing view with a growing or
 * shrinking square clip centred on a fixed window point. Meanwhile a full-size ColorDrawable in
 * the view's overlay fades against the clip. The point is the origin view's centre in window
 * coordinates, and reveal converts it into each target view's own coordinates.
 */
package lib.common.base.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reveals a colour from the centre of the origin view: an appearing view is uncovered from there
 * outwards under the colour, which fades out; a disappearing view shrinks back to it under the
 * colour, which fades in. The origin's place is taken when the transition is built.
 */
public class ColorRevealTransition extends Visibility {

    private final ViewGroup sceneRoot;
    private final int originX;
    private final int originY;
    /**
     * Transparent until setColor is called, so by default only the clip animates.
     */
    private int color = Color.TRANSPARENT;

    public ColorRevealTransition(ViewGroup sceneRoot, View origin) {
        this.sceneRoot = sceneRoot;
        int[] location = new int[2];
        origin.getLocationInWindow(location);
        this.originX = location[0] + origin.getWidth() / 2;
        this.originY = location[1] + origin.getHeight() / 2;
    }

    /**
     * Takes a colour resource id, resolved through the scene root's context.
     */
    public ColorRevealTransition setColor(int colorResId) {
        this.color = sceneRoot.getContext().getColor(colorResId);
        return this;
    }

    public ColorRevealTransition setDurationFromResource(int integerResId) {
        setDuration(sceneRoot.getResources().getInteger(integerResId));
        return this;
    }

    @Override
    public Animator onAppear(ViewGroup root, View view, TransitionValues startValues, TransitionValues endValues) {
        return reveal(view, true);
    }

    @Override
    public Animator onDisappear(ViewGroup root, View view, TransitionValues startValues, TransitionValues endValues) {
        return reveal(view, false);
    }

    private Animator reveal(View view, boolean in) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = originX - location[0];
        int y = originY - location[1];
        // reach is the largest distance along an axis from the point to a view edge, so a square
        // with half-side reach covers the view. Example: a 200x100 view at the window's 0,0 with
        // the point at 50,30 gives x 50, y 30 and reach max(150, 70) = 150.
        int reach = Math.max(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));

        ColorDrawable veil = new ColorDrawable(color);
        veil.setBounds(0, 0, view.getWidth(), view.getHeight());
        Rect clip = new Rect();
        // shown runs from 0 to 1 for an appearing view and from 1 to 0 for a disappearing one. The
        // veil's alpha is 255·(1 - shown).
        ValueAnimator animator = in ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(animation -> {
            float shown = (float) animation.getAnimatedValue();
            int radius = (int) (reach * shown);
            clip.set(x - radius, y - radius, x + radius, y + radius);
            view.setClipBounds(clip);
            veil.setAlpha((int) (255 * (1 - shown)));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The veil sits in the overlay only while the animation runs.
                view.getOverlay().add(veil);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.getOverlay().remove(veil);
                // Clearing the clip bounds leaves the view unclipped after the animation.
                view.setClipBounds(null);
            }
        });
        return animator;
    }
}
