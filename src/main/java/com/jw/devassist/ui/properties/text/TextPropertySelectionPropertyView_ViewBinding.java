/*
 * Connects a TextPropertySelectionPropertyView to the views inside a source view by resource id,
 * and can later clear those links. The constructor fills the container, spinner and value-text
 * fields; Utils.findRequiredViewAsType throws if an id is missing or names a view of the wrong
 * type. unbind nulls the same three fields and then drops the target.
 */
package com.jw.devassist.ui.properties.text;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;

public class TextPropertySelectionPropertyView_ViewBinding implements Unbinder {
  private TextPropertySelectionPropertyView target;

  public TextPropertySelectionPropertyView_ViewBinding(TextPropertySelectionPropertyView target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.propertySpinner, "field 'spinner'", OrientedSpinner.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextPropertySelectionPropertyView target = this.target;
    // The target is nulled at the end of a successful unbind, so a second call reaches this check
    // and throws; bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.spinner = null;
    target.valueTextView = null;

    this.target = null;
  }
}
