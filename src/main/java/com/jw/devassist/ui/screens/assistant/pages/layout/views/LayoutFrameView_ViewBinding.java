/*
 * Fills the three child-view fields of LayoutFrameView from a source view; ButterKnife.bind in its
 * constructor locates this class by naming convention, which is why those fields are not private.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.SizePropertyView;
import com.jw.devassist.ui.properties.actions.ActionSelectionPropertyView;

/**
 * Looks up the three views by id on construction. unbind() clears them; a second call throws
 * IllegalStateException.
 */
public class LayoutFrameView_ViewBinding implements Unbinder {
    private LayoutFrameView target;

    public LayoutFrameView_ViewBinding(LayoutFrameView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.frameView = Utils.findRequiredViewAsType(source, R.id.frameView,
                "field 'frameView'", TextView.class);
        target.frameAndAlternativesView = Utils.findRequiredViewAsType(source,
                R.id.frameAndAlternativesView,
                "field 'frameAndAlternativesView'", ActionSelectionPropertyView.class);
        target.sizePropertyView = Utils.findRequiredViewAsType(source, R.id.sizePropertyView,
                "field 'sizePropertyView'", SizePropertyView.class);
    }

    @Override
    public void unbind() {
        LayoutFrameView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, which is what makes a second call
        // fail.
        this.target = null;

        // The fields are nulled so the view no longer holds its children.
        target.frameView = null;
        target.frameAndAlternativesView = null;
        target.sizePropertyView = null;
    }
}
