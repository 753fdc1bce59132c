/*
 * Assistant page of the main screen. Three Android transition Scenes share one container and are
 * switched with a change-bounds-and-fade transition; each scene's enter action binds its newly
 * inflated views and logs a view event. onResume picks the enabled or disabled scene from the
 * assist service state. The disabled scene's action leads to the enable scene, and its back leads
 * back. The license page is a child LicenseFragment that is given this fragment's arguments.
 */
package com.jw.devassist.ui.screens.main;

import android.os.Bundle;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;
import app.ui.base.BaseFragment;
import app.util.IntentHelper;
import c.d.a.c.analytics.Analytics;

import com.androwolf.developerassistant.R;
import com.jw.devassist.app.AppComponent;
import com.jw.devassist.ui.screens.main.pages.license.LicenseFragment;
import com.jw.devassist.ui.services.assist.AssistServiceStatus;
import com.jw.devassist.ui.views.StatusBarLayout;

/**
 * The main screen's two pages: the assistant page (scenes: not the active assistant, how to enable
 * it with a way to the system setting, the active assistant) and the license page, a child fragment
 * that gets this fragment's arguments.
 */
public class MainFragment extends BaseFragment {

    /**
     * Shared by every scene change made through show.
     */
    Transition transition;

    Scene disabledScene;
    Scene enableScene;
    Scene enabledScene;
    /**
     * The scene last passed to TransitionManager.go. It is null until the first onResume, so that
     * first call always transitions.
     */
    Scene shownScene;

    public static MainFragment newInstance(Bundle args) {
        MainFragment fragment = new MainFragment();
        // A null Bundle is replaced by an empty one, so getArguments is never null when it is
        // handed to LicenseFragment.
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // As on the license page, the scenes share one container and their enter actions bind the
        // views of the layout just swapped in.
        ViewGroup sceneContainer = view.findViewById(R.id.mainAssistSceneContainerView);
        disabledScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_status, getContext());
        disabledScene.setEnterAction(() -> showDisabledScene(sceneContainer));
        enableScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_assist_scene_enable, getContext());
        enableScene.setEnterAction(() -> showEnableScene(sceneContainer));
        // A layout of its own: getSceneForLayout keeps one scene per layout and container.
        enabledScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_assist_scene_enabled, getContext());
        enabledScene.setEnterAction(() -> showEnabledScene(sceneContainer));
        transition = TransitionInflater.from(getContext()).inflateTransition(R.transition.change_bounds_with_fade);
        // After a recreation, the child fragment manager restores LicenseFragment itself; adding
        // it again would create a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.mainLicensePageView, LicenseFragment.newInstance(getArguments()))
                    .commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a return from the system setting shows the new state.
        show(AppComponent.getInstance().getAssistService().isServiceEnabled() ? enabledScene : disabledScene);
    }

    void show(Scene scene) {
        // A request for the scene already shown is skipped, so its enter action (view binding and
        // view analytics) does not run again on each resume.
        if (scene != shownScene) {
            shownScene = scene;
            TransitionManager.go(scene, transition);
        }
    }

    /**
     * Bound on every entry, because Scene.enter inflates the scene's layout anew into the
     * container.
     */
    void showDisabledScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_assist_disabled_scene);
        StatusBarLayout statusBarLayout = view.findViewById(R.id.statusView);
        statusBarLayout.setStatusText(R.string.main_assist_disabled);
        statusBarLayout.setActionText(R.string.main_assist_howto_enable_action);
        statusBarLayout.setActionClickListener(v -> {
            Analytics.logEvent(ActionType.select, CommandId.main_assist_howToEnableAssistService);
            // This scene change stays inside the fragment. The next onResume replaces the enable
            // scene with the enabled or disabled one, so a return from the system setting leaves
            // this scene.
            show(enableScene);
        });
    }

    void showEnableScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_assist_enable_scene);
        StatusBarLayout statusBarLayout = view.findViewById(R.id.statusView);
        statusBarLayout.setActionText(R.string.main_assist_howto_enable_action);
        // Back goes to the disabled scene without reading the service state.
        statusBarLayout.setBackClickListener(v -> show(disabledScene));
        view.findViewById(R.id.mainAssistSettingsButton).setOnClickListener(v -> {
            Analytics.logEvent(ActionType.select, CommandId.main_assist_openAssistSystemSettings);
            new IntentHelper(requireContext()).startActivitySafely(AssistServiceStatus.voiceInputSettingsIntent());
        });
    }

    void showEnabledScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_assist_enabled_scene);
        StatusBarLayout statusBarLayout = view.findViewById(R.id.statusView);
        statusBarLayout.setStatusText(R.string.main_assist_enabled);
        // The enabled state has no action, so the whole action group is hidden.
        statusBarLayout.getActionViewGroup().setVisibility(View.GONE);
    }

    @Override
    public String getScreenTitle() {
        // The title is the enum constant's name, not a localised string.
        return ScreenId.main_assist_page.name();
    }
}
