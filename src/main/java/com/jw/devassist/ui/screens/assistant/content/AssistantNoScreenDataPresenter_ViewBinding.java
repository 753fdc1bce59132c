/*
 * Routes taps on the open assist settings button to AssistantNoScreenDataPresenter and removes
 * that route on unbind; no presenter fields are set.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

/**
 * View bindings for the assisting screen error presenter class.
 *
 * @see AssistantNoScreenDataPresenter
 */
public class AssistantNoScreenDataPresenter_ViewBinding implements Unbinder {
    private AssistantNoScreenDataPresenter target;

    private View settingsButtonView;

    public AssistantNoScreenDataPresenter_ViewBinding(AssistantNoScreenDataPresenter target, View view) {
        this.target = target;
        View view1;
        (view1 = Utils.findRequiredView(view, R.id.openAssistSettingsButton, "method 'onOpenAssistSettingsButton'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenAssistSettingsButton();
            }
        });
        settingsButtonView = view1;
    }

    @Override
    public void unbind() {
        // A second unbind throws, since target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        settingsButtonView.setOnClickListener(null);
        settingsButtonView = null;
    }
}
