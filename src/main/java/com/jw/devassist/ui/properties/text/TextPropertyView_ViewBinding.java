/*
 * Connects a TextPropertyView to the container, name and value views found in a source view by
 * resource id. Each lookup throws through Utils.findRequiredViewAsType if the id is absent or of
 * the wrong type. unbind nulls those three fields and the stored target.
 */
package com.jw.devassist.ui.properties.text;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class TextPropertyView_ViewBinding implements Unbinder {
  private TextPropertyView target;

  public TextPropertyView_ViewBinding(TextPropertyView target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextPropertyView target = this.target;
    // Because the target is cleared last, a repeated unbind throws here instead of nulling fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.nameTextView = null;
    target.valueTextView = null;

    this.target = null;
  }
}
