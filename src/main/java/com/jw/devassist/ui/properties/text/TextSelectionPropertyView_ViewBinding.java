/*
 * Connects a TextSelectionPropertyView to its container, name text and value spinner, looked up in
 * a source view by resource id. Utils.findRequiredViewAsType throws if an id is missing or the
 * view has the wrong type. unbind later nulls the three fields and the target.
 */
package com.jw.devassist.ui.properties.text;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class TextSelectionPropertyView_ViewBinding implements Unbinder {
  private TextSelectionPropertyView target;

  public TextSelectionPropertyView_ViewBinding(TextSelectionPropertyView target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.valueSpinner = Utils.findRequiredViewAsType(source, R.id.valueSpinner, "field 'valueSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    TextSelectionPropertyView target = this.target;
    // Once a successful unbind has cleared the target, any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.nameTextView = null;
    target.valueSpinner = null;

    this.target = null;
  }
}
