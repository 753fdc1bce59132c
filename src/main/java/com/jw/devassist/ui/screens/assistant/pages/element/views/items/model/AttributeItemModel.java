/*
 * Immutable list item for one attribute row, holding the attribute value plus its accent color,
 * pinned flag and position for display. The attribute's key gives the row's identity through
 * getItemId, and the attribute's type gives the row kind through getItemType. hasSameContent
 * compares the displayed fields.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.items.model;

import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;

public final class AttributeItemModel implements ItemsAdapter.Item {
  private final AttributeValue value;
  private final int accentColor;
  private final boolean pinned;
  private final int position;

  @Override
  public Class getItemType() {
    // Rows for attributes whose types are the same class share one row type.
    return value.attribute.getType();
  }

  public AttributeItemModel(AttributeValue value, int accentColor, boolean pinned, int position) {
    this.value = value;
    this.accentColor = accentColor;
    this.pinned = pinned;
    this.position = position;
  }

  public int getAccentColor() {
    return this.accentColor;
  }

  public int getPosition() {
    return this.position;
  }

  public AttributeValue getValue() {
    return this.value;
  }

  public boolean isPinned() {
    return this.pinned;
  }



  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AttributeItemModel)) return false;
    AttributeItemModel other = (AttributeItemModel)o;
    Object this$value = this.getValue();
    Object other$value = other.getValue();
    // Two null values count as equal; after that the primitive fields must match exactly.
    if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
    if (this.getAccentColor() != other.getAccentColor()) return false;
    if (this.isPinned() != other.isPinned()) return false;
    if (this.getPosition() != other.getPosition()) return false;
    return true;
  }

  @Override
  public Object getItemId() {
    // The id is the attribute key, so models for the same attribute keep one id even when their
    // value, color or position differ.
    return value.attribute.getKey();
  }

  @Override
  public int hashCode() {
    // Each field is folded in as result * 59 + its hash, with 43 for a null value and 79 or 97 for
    // the pinned flag. These are the same fields equals checks, so equal models hash alike.
    final int PRIME = 59;
    int result = 1;
    Object $value = this.getValue();
    result = result * PRIME + ($value == null ? 43 : $value.hashCode());
    result = result * PRIME + this.getAccentColor();
    result = result * PRIME + (this.isPinned() ? 79 : 97);
    result = result * PRIME + this.getPosition();
    return result;
  }

  @Override
  public String toString() {
    return "AttributeItemModel(value=" + this.getValue() + ", accentColor=" + this.getAccentColor() + ", pinned=" + this.isPinned() + ", position=" + this.getPosition() + ")";
  }

  @Override
  public boolean hasSameContent(ItemsAdapter.Item item) {
    if (item instanceof AttributeItemModel) {
      AttributeItemModel m = (AttributeItemModel) item;
      // Unlike equals, this leaves out pinned, so models that differ only in pinning have the same
      // content. A null value throws NullPointerException here.
      return value.equals(m.value) && accentColor == m.accentColor && position == m.position;
    }
    return false;
  }
}
