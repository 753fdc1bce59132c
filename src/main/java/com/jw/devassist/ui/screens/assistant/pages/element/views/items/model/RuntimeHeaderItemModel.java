/*
 * Header row for the runtime section. Setting expanded calls the optional change listener with
 * this model, even when the value does not change.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.items.model;

import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;

import lombok.Data;

@Data
public class RuntimeHeaderItemModel implements ItemsAdapter.Item {
  public interface ChangeListener {
    void onChanged(RuntimeHeaderItemModel model);
  }

  private ChangeListener changeListener;

  private boolean expanded;

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    if (changeListener != null) {
      changeListener.onChanged(this);
    }
  }

  @Override
  public Object getItemId() {
    // The class object is the id, so all runtime headers share one id. hasSameContent is true for
    // any of them, whatever their expanded state.
    return RuntimeHeaderItemModel.class;
  }

  @Override
  public Class getItemType() {
    return RuntimeHeaderItemModel.class;
  }

  @Override
  public boolean hasSameContent(ItemsAdapter.Item item) {
    return item instanceof RuntimeHeaderItemModel;
  }
}
