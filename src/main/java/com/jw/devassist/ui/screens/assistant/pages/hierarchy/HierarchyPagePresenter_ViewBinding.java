/*
 * ButterKnife binding for HierarchyPagePresenter. The constructor finds contentView and
 * hierarchyTreeView by id in the inflated view and assigns them to the presenter's fields, and
 * unbind sets them back to null.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.HierarchyTreeView;

public class HierarchyPagePresenter_ViewBinding implements Unbinder {
  private HierarchyPagePresenter target;

  public HierarchyPagePresenter_ViewBinding(HierarchyPagePresenter target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not of the expected type.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ViewGroup.class);
    target.hierarchyTreeView = Utils.findRequiredViewAsType(source, R.id.hierarchyTreeView, "field 'hierarchyTreeView'", HierarchyTreeView.class);
  }

  @Override
  public void unbind() {
    HierarchyPagePresenter target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.hierarchyTreeView = null;
  }
}
