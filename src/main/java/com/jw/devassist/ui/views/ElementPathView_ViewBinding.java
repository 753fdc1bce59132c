/*
 * Connects an ElementPathView to its three TextViews by looking them up by id in the source view,
 * and disconnects them on unbind.
 */
package com.jw.devassist.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class ElementPathView_ViewBinding implements Unbinder {
  private ElementPathView target;

  public ElementPathView_ViewBinding(ElementPathView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView.
    target.classTextView = Utils.findRequiredViewAsType(source, R.id.classTextView, "field 'classTextView'", TextView.class);
    target.idTypeTextView = Utils.findRequiredViewAsType(source, R.id.idTypeTextView, "field 'idTypeTextView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ElementPathView target = this.target;
    // A second unbind call throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTextView = null;
    target.idTypeTextView = null;
    target.textView = null;
  }
}
