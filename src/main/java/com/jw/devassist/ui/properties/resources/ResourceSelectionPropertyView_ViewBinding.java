/*
 * Connects the three view fields of ResourceSelectionPropertyView to views found by id in an
 * inflated layout, and clears them again on unbind.
 */
package com.jw.devassist.ui.properties.resources;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.ResourceView;

public class ResourceSelectionPropertyView_ViewBinding implements Unbinder {
  private ResourceSelectionPropertyView target;

  public ResourceSelectionPropertyView_ViewBinding(ResourceSelectionPropertyView target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the ButterKnife
    // helper throw with the field name in its message.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'",
        LinearLayout.class);
    target.resourceView = Utils.findRequiredViewAsType(source, R.id.resourceView, "field 'resourceView'", ResourceView.class);
    target.resourceVariantsSpinner = Utils.findRequiredViewAsType(source, R.id.resourceVariantsSpinner, "field 'resourceVariantsSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ResourceSelectionPropertyView target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.resourceView = null;
    target.resourceVariantsSpinner = null;
  }
}
