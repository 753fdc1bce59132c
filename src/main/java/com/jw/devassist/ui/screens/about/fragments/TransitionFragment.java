/*
 * Base fragment that replaces itself in the host activity with another fragment and sets up the
 * exit and enter transitions first. When the activity has no current container or no trigger view
 * is given, both sides get plain fades. Otherwise this fragment fades out while the incoming one
 * is revealed in a colour spreading from the trigger view, and both use the platform's long
 * animation time.
 */
package com.jw.devassist.ui.screens.about.fragments;

import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.androwolf.developerassistant.R;

import app.ui.base.BaseFragment;
import lib.common.base.ui.transition.ColorRevealTransition;

public abstract class TransitionFragment extends BaseFragment {

    public void showWithTransition(View triggerView, Fragment fragmentToTransit, String tag) {
        ViewGroup rootView = getBaseActivity().getCurrentContainer();
        // Fallback path: a reveal needs both a container and a view to start from, so simple fades
        // are used instead.
        if(rootView == null || triggerView == null ) {
            setExitTransition(new Fade());
            fragmentToTransit.setEnterTransition(new Fade());
            fragmentToTransit.setAllowEnterTransitionOverlap(true);
        } else {
            // Both animations read the same platform integer, so the fade and the reveal last
            // equally long.
            int duration = triggerView.getResources().getInteger(android.R.integer.config_longAnimTime);

            Fade fadeTransition = new Fade();
            setExitTransition(fadeTransition
                    .setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator()));

            ColorRevealTransition colorRevealTransition = new ColorRevealTransition(rootView, triggerView);
            colorRevealTransition.setColor(R.color.black_alpha_500);
            fragmentToTransit.setEnterTransition(colorRevealTransition
                    .setDuration(duration));

            // Lets the entering reveal start without waiting for the exit fade to finish, so the
            // two run at the same time.
            fragmentToTransit.setAllowEnterTransitionOverlap(true);
        }

        // Both transitions are set before the replace call, which hands the fragment to the
        // activity under the given tag.
        getBaseActivity().replaceFragment(fragmentToTransit, tag);
    }
}
