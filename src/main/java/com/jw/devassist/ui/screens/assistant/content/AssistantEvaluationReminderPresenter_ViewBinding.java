/*
 * Binds AssistantEvaluationReminderPresenter's views and routes taps on the continue button to
 * onContinueEvaluationButtonClick, undoing both on unbind.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.StatusBarLayout;

/**
 * View bindings for the assisting evaluation reminder presenter class.
 *
 * @see AssistantEvaluationReminderPresenter
 */
public class AssistantEvaluationReminderPresenter_ViewBinding implements Unbinder {
    private AssistantEvaluationReminderPresenter target;

    /**
     * Kept only so unbind can remove the click listener installed on it.
     */
    private View continueButtonView;

    public AssistantEvaluationReminderPresenter_ViewBinding(AssistantEvaluationReminderPresenter target, View view) {
        this.target = target;
        target.sceneRootView = Utils.findRequiredViewAsType(view, R.id.sceneRootView, "field 'sceneRootView'", ViewGroup.class);
        target.statusBarLayout = Utils.findRequiredViewAsType(view, R.id.statusView, "field 'statusBarLayout'", StatusBarLayout.class);
        View view1;
        // view1 receives the raw view inside the call so the same instance gets the listener and
        // is remembered, while castView checks that it is a Button before storing it in the field.
        target.continueEvaluationButton = Utils.castView(view1 =
                        Utils.findRequiredView(view, R.id.continueEvaluationButton, "field 'continueEvaluationButton' and method 'onContinueEvaluationButtonClick'"),
                R.id.continueEvaluationButton, "field 'continueEvaluationButton'", Button.class);
        continueButtonView = view1;
        // The debouncing listener keeps quick repeat taps from each calling the handler.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueEvaluationButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        final AssistantEvaluationReminderPresenter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sceneRootView = null;
        target.statusBarLayout = null;
        target.continueEvaluationButton = null;
        // Removing the listener stops a later tap from reaching the released presenter.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
