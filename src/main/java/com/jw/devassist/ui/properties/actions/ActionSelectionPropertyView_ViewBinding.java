/*
 * Wires the two view fields of ActionSelectionPropertyView from its inflated layout and clears
 * them again on unbind. Each lookup fails if the id is missing or the view has another type.
 */
package com.jw.devassist.ui.properties.actions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class ActionSelectionPropertyView_ViewBinding implements Unbinder {
  private ActionSelectionPropertyView target;

  public ActionSelectionPropertyView_ViewBinding(ActionSelectionPropertyView target, View view) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(view, R.id.propertyContainerView, "field 'containerView'", LinearLayout.class);
    target.valueSpinner = Utils.findRequiredViewAsType(view, R.id.valueSpinner, "field 'valueSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ActionSelectionPropertyView target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.valueSpinner = null;
  }
}
