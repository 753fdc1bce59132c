/*
 * Shared base for intro screens: it replaces the current screen with another, using a color reveal
 * from the tapped view when one is given and plain fades otherwise, and supplies a cached jump
 * animation for the screens' images.
 */
package com.jw.devassist.ui.screens.intro;

import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import app.ui.base.BaseFragment;

import lib.common.base.ui.transition.ColorRevealTransition;

import com.androwolf.developerassistant.R;

public abstract class BaseIntroFragment extends BaseFragment {

    private Animation jumpAnimation;

    public void navigateTo(View from, Fragment to, String backStackName) {
        ViewGroup parentContainer = getBaseActivity().getCurrentContainer();
        if (parentContainer != null && from != null) {

            // Twice the platform long-animation time: if that is 500 ms, the fade and the reveal
            // each last 1000 ms.
            int animDuration = from.getResources().getInteger(android.R.integer.config_longAnimTime) * 2;

            Fade exitFade = new Fade();
            exitFade.setDuration(animDuration);
            exitFade.setInterpolator(new DecelerateInterpolator());
            setExitTransition(exitFade);

            ColorRevealTransition scrim = new ColorRevealTransition(parentContainer, from);
            scrim.setColor(R.color.black_alpha_500);
            scrim.setDuration(animDuration);
            to.setEnterTransition(scrim);

            // Overlap lets the new screen's enter start while this screen's exit is still running.
            to.setAllowEnterTransitionOverlap(true);
        } else {
            // Without a container or a source view there is nothing to reveal from, so default
            // fades are used.
            Fade exitFade = new Fade();
            setExitTransition(exitFade);
            Fade enterFade = new Fade();
            to.setEnterTransition(enterFade);
            to.setAllowEnterTransitionOverlap(true);
        }

        // Transitions are set before the replacement so they are in place when the fragment change
        // runs.
        getBaseActivity().replaceFragment(to, backStackName);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Animation getJumpAnimation() {
        // Loaded once per fragment and reused on every resume; the first call needs an attached
        // context.
        if (jumpAnimation == null) {
            jumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.jump);
        }
        return jumpAnimation;
    }
}
