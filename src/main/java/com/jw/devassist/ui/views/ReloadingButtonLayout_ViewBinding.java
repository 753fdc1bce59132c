/*
 * Assigns the layout's foreground and background buttons by id from the source view, and clears
 * them again on unbind.
 */
package com.jw.devassist.ui.views;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class ReloadingButtonLayout_ViewBinding implements Unbinder {
  private ReloadingButtonLayout target;

  public ReloadingButtonLayout_ViewBinding(ReloadingButtonLayout target, View source) {
    this.target = target;

    // Either lookup throws if the id is missing or the view is not a Button.
    target.foregroundButton = Utils.findRequiredViewAsType(source, R.id.foregroundButton, "field 'foregroundButton'", Button.class);
    target.backgroundButton = Utils.findRequiredViewAsType(source, R.id.backgroundButton, "field 'backgroundButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReloadingButtonLayout target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foregroundButton = null;
    target.backgroundButton = null;
  }
}
