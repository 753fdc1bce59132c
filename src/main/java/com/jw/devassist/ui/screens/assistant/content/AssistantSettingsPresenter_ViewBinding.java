/*
 * Connects AssistantSettingsPresenter's slider and spinners to the layout and routes taps on the
 * main app and about buttons to its handlers, undoing all of it on unbind. The button views are
 * kept only so their listeners can be removed later.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;
import com.rey.material.widget.Slider;

/**
 * View bindings for the assisting settings presenter class.
 *
 * @see AssistantSettingsPresenter
 */
public class AssistantSettingsPresenter_ViewBinding implements Unbinder {
    private AssistantSettingsPresenter target;

    private View mainButtonView;
    private View aboutButtonView;

    public AssistantSettingsPresenter_ViewBinding(AssistantSettingsPresenter target, View view) {
        this.target = target;
        // Each lookup fails when its id is missing, and the typed ones also when the view has
        // another class.
        target.overlayOpacitySlider = Utils.findRequiredViewAsType(view, R.id.overlayOpacitySlider, "field 'overlayOpacitySlider'", Slider.class);
        target.showRulesSpinner = Utils.findRequiredViewAsType(view, R.id.showRulesSpinner, "field 'showRulesSpinner'", OrientedSpinner.class);
        target.markRulesSpinner = Utils.findRequiredViewAsType(view, R.id.markRulesSpinner, "field 'markRulesSpinner'", OrientedSpinner.class);
        View view1;
        (view1 = Utils.findRequiredView(view, R.id.openMainButton, "method 'onOpenMainApplicationClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenMainApplicationClick();
            }
        });
        mainButtonView = view1;
        View view2;
        (view2 = Utils.findRequiredView(view, R.id.openAboutButton, "method 'onOpenAboutClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenAboutClick();
            }
        });
        aboutButtonView = view2;
    }

    @Override
    public void unbind() {
        final AssistantSettingsPresenter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw; the fields and both listeners are
        // then released so the views no longer reach the presenter.
        this.target = null;

        target.overlayOpacitySlider = null;
        target.showRulesSpinner = null;
        target.markRulesSpinner = null;
        mainButtonView.setOnClickListener(null);
        mainButtonView = null;
        aboutButtonView.setOnClickListener(null);
        aboutButtonView = null;
    }
}
