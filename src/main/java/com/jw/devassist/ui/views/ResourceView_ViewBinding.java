/*
 * Assigns ResourceView's three text fields from the inflated tree. findRequiredViewAsType fails if
 * a view is absent or has the wrong type. unbind nulls the fields.
 */
package com.jw.devassist.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class ResourceView_ViewBinding implements Unbinder {
  private ResourceView target;

  public ResourceView_ViewBinding(ResourceView target, View source) {
    this.target = target;

    target.idPackageTextView = Utils.findRequiredViewAsType(source, R.id.idPackageTextView, "field 'idPackageTextView'", TextView.class);
    target.idTypeTextView = Utils.findRequiredViewAsType(source, R.id.idTypeTextView, "field 'idTypeTextView'", TextView.class);
    target.idNameTextView = Utils.findRequiredViewAsType(source, R.id.idNameTextView, "field 'idNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ResourceView target = this.target;
    // The target is cleared before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idPackageTextView = null;
    target.idTypeTextView = null;
    target.idNameTextView = null;
  }
}
