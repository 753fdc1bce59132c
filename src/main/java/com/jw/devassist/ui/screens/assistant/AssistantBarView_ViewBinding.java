/*
 * Assigns the three child views of an `AssistantBarView` from the given source view into the
 * target's fields, and clears them again on `unbind`. Each instance binds one target, and `unbind`
 * works once.
 */
package com.jw.devassist.ui.screens.assistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class AssistantBarView_ViewBinding implements Unbinder {
  private AssistantBarView target;

  public AssistantBarView_ViewBinding(AssistantBarView target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it has the wrong type. The field description is
    // used in that error message.
    target.moveButton = Utils.findRequiredViewAsType(source, R.id.moveButton, "field 'moveButton'", ImageButton.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingsButton'", ImageButton.class);
    target.titleStrip = Utils.findRequiredViewAsType(source, R.id.titleStrip, "field 'titleStrip'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AssistantBarView target = this.target;
    // A second `unbind` call throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveButton = null;
    target.settingsButton = null;
    target.titleStrip = null;
  }
}
