/*
 * Connects AssistantEvaluationIntroPresenter's view fields to its inflated layout and clears them
 * again on unbind.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.StatusBarLayout;

/**
 * View bindings for the assisting evaluation intro presenter class.
 *
 * @see AssistantEvaluationIntroPresenter
 */
public class AssistantEvaluationIntroPresenter_ViewBinding implements Unbinder {
    private AssistantEvaluationIntroPresenter target;

    /**
     * Each lookup fails when its id is missing or the view has another class, so the layout must
     * contain both views.
     */
    public AssistantEvaluationIntroPresenter_ViewBinding(AssistantEvaluationIntroPresenter target, View view) {
        this.target = target;
        target.sceneRootView = Utils.findRequiredViewAsType(view, R.id.sceneRootView, "field 'sceneRootView'", ViewGroup.class);
        target.statusBarLayout = Utils.findRequiredViewAsType(view, R.id.statusView, "field 'statusBarLayout'", StatusBarLayout.class);
    }

    @Override
    public void unbind() {
        final AssistantEvaluationIntroPresenter target = this.target;
        // A second unbind throws, because target is cleared before the fields and so a repeat call
        // can be detected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sceneRootView = null;
        target.statusBarLayout = null;
    }
}
