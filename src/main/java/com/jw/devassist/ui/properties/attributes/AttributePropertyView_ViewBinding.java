/*
 * Links the fields of AttributePropertyView to the views of its inflated layout. ButterKnife.bind
 * locates this class by name and runs the constructor, and unbind clears the links again.
 */
package com.jw.devassist.ui.properties.attributes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;

public class AttributePropertyView_ViewBinding implements Unbinder {

    private AttributePropertyView target;

    /**
     * Each lookup searches source by id and fails if the view is absent or of another type, so the
     * layout must contain all six ids.
     */
    public AttributePropertyView_ViewBinding(AttributePropertyView target, View source) {
        this.target = target;

        target._containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field '_containerView'", ViewGroup.class);
        target._nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field '_nameTextView'", TextView.class);
        target._valueEndView = Utils.findRequiredViewAsType(source, R.id.valueEndView, "field '_valueEndView'", FrameLayout.class);
        target._valueBottomView = Utils.findRequiredViewAsType(source, R.id.valueBottomView, "field '_valueBottomView'", FrameLayout.class);
        target._backgroundMask = Utils.findRequiredView(source, R.id.backgroundMask, "field '_backgroundMask'");
        target._valueResourceSelectionView = Utils.findRequiredViewAsType(source, R.id.valueResourceSelectionView, "field '_valueResourceSelectionView'", ResourceSelectionPropertyView.class);
    }

    @Override
    public void unbind() {
        AttributePropertyView target = this.target;
        // target is cleared before the fields, so a second unbind reaches this throw instead of
        // clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, row methods that touch these fields would dereference null.
        target._containerView = null;
        target._nameTextView = null;
        target._valueEndView = null;
        target._valueBottomView = null;
        target._backgroundMask = null;
        target._valueResourceSelectionView = null;
    }
}
