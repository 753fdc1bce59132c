/*
 * Finds the container and two text views of a DimensionPropertyView in its inflated layout by id
 * and assigns them to its fields. Each lookup fails if a view is missing or has the wrong type.
 * unbind clears the fields again.
 */
package com.jw.devassist.ui.properties;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.androwolf.developerassistant.R;

public class DimensionPropertyView_ViewBinding implements Unbinder {

    private DimensionPropertyView target;


    public DimensionPropertyView_ViewBinding(DimensionPropertyView target, View source) {
        this.target = target;

        target.containerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'",
                LinearLayout.class);
        target.nameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'",
                TextView.class);
        target.valueTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'",
                TextView.class);
    }


    @Override
    public void unbind() {
        DimensionPropertyView target = this.target;
        // A second unbind throws, because the first one has already cleared the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.containerView = null;
        target.nameTextView = null;
        target.valueTextView = null;
    }
}
