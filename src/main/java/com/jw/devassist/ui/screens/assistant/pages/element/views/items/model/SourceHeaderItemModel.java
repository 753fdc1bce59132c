/*
 * Header row for the source section. Setting expanded, accent color or resource variants calls the
 * optional change listener with this model, even when the new value equals the old one.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.items.model;

import app.resource.cache.ResourceIdList;

import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;

import lombok.Data;

/**
 * Source item model
 */
@Data
public class SourceHeaderItemModel implements ItemsAdapter.Item {
  public interface ChangeListener {
    void onChanged(SourceHeaderItemModel model);
  }

  private ChangeListener changeListener;

  private boolean expanded;
  private int accentColor;
  /**
   * Starts as an empty list instead of null, though setResourceVariants stores whatever it
   * receives.
   */
  private ResourceIdList resourceVariants = ResourceIdList.empty();

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    if (changeListener != null) {
      changeListener.onChanged(this);
    }
  }

  public void setAccentColor(int accentColor) {
    this.accentColor = accentColor;
    if (changeListener != null) {
      changeListener.onChanged(this);
    }
  }

  public void setResourceVariants(ResourceIdList variants) {
    this.resourceVariants = variants;
    if (changeListener != null) {
      changeListener.onChanged(this);
    }
  }

  @Override
  public Object getItemId() {
    // Every source header has this one id and type. hasSameContent ignores all fields, so field
    // changes show up only through the listener.
    return SourceHeaderItemModel.class;
  }

  @Override
  public Class getItemType() {
    return SourceHeaderItemModel.class;
  }

  @Override
  public boolean hasSameContent(ItemsAdapter.Item item) {
    return item instanceof SourceHeaderItemModel;
  }
}
