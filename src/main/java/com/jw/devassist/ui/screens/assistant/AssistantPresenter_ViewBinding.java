/*
 * Assigns the six views that `AssistantPresenter` needs from its inflated layout into the
 * presenter's fields, and clears them on `unbind`. One instance serves one presenter, and
 * unbinding works once.
 */
package com.jw.devassist.ui.screens.assistant;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.toolboxlayout.ToolboxLayout;

public class AssistantPresenter_ViewBinding implements Unbinder {
  private AssistantPresenter target;

  public AssistantPresenter_ViewBinding(AssistantPresenter target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    // So a layout that lacks any of these views fails when the presenter is built.
    target.assistantRoot = Utils.findRequiredViewAsType(source, R.id.assistantRoot, "field 'assistantRoot'", ViewGroup.class);
    target.hierarchyViewGroup = Utils.findRequiredViewAsType(source, R.id.hierarchyViewGroup, "field 'hierarchyViewGroup'", ViewGroup.class);
    target.assistantToolbox = Utils.findRequiredViewAsType(source, R.id.assistantToolbox, "field 'assistantToolbox'", ToolboxLayout.class);
    target.assistantContentGroup = Utils.findRequiredViewAsType(source, R.id.assistantContentGroup, "field 'assistantContentGroup'", ViewGroup.class);
    target.assistantViewPager = Utils.findRequiredViewAsType(source, R.id.assistantViewPager, "field 'assistantViewPager'", ViewPager.class);
    // Requires the view to be an `AssistantBarView`, whose own constructor already inflates and
    // binds the bar's child views.
    target.assistantBarView = Utils.findRequiredViewAsType(source, R.id.assistantBarView, "field 'assistantBarView'", AssistantBarView.class);
  }

  @Override
  public void unbind() {
    AssistantPresenter target = this.target;
    // A repeated `unbind` throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the presenter's view fields are null, so its methods must not run again.
    target.assistantRoot = null;
    target.hierarchyViewGroup = null;
    target.assistantToolbox = null;
    target.assistantContentGroup = null;
    target.assistantViewPager = null;
    target.assistantBarView = null;
  }
}
