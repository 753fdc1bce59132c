/*
 * Connects a TextWithDetailsSelectionPropertyView to its container, name text and value spinner,
 * looked up in a source view by resource id. Utils.findRequiredViewAsType throws on a missing id
 * or a view of the wrong type. unbind nulls those fields and the stored target, so each binding
 * can be cleared once.
 */
package com.jw.devassist.ui.properties.text;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class TextWithDetailsSelectionPropertyView_ViewBinding implements Unbinder {
  private TextWithDetailsSelectionPropertyView target;

  public TextWithDetailsSelectionPropertyView_ViewBinding(TextWithDetailsSelectionPropertyView target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.valueSpinner = Utils.findRequiredViewAsType(source, R.id.valueSpinner, "field 'valueSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    TextWithDetailsSelectionPropertyView target = this.target;
    // After the first successful unbind the target is null, so any repeated call throws here
    // without touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.nameTextView = null;
    target.valueSpinner = null;

    this.target = null;
  }
}
