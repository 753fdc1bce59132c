/*
 * Holds eight boolean accessibility states of a view node as an immutable value that can be
 * compared, hashed and printed. Instances come from the Builder, whose setters each return the
 * builder so calls chain before build(). fromNode fills a builder from an AccessibleViewNode's
 * getters and builds a snapshot. The constructor is package-private, so code in other packages
 * must go through builder() or fromNode.
 */
package app.viewstate.tree;

public final class AccessibilityFlags {

  private final boolean checkable;

  private final boolean checked;

  private final boolean clickable;

  private final boolean enabled;

  private final boolean focusable;

  private final boolean focused;

  private final boolean longClickable;

  private final boolean selected;

  /**
   * The build() call passes values by position, and all eight are booleans, so a swapped argument
   * order would still compile while mixing up flags.
   */
  AccessibilityFlags(boolean checkable, boolean checked, boolean clickable, boolean enabled,
                     boolean focusable, boolean focused, boolean longClickable, boolean selected) {
    this.checkable = checkable;
    this.checked = checked;
    this.clickable = clickable;
    this.enabled = enabled;
    this.focusable = focusable;
    this.focused = focused;
    this.longClickable = longClickable;
    this.selected = selected;
  }

  public static Builder builder() {
    return new Builder();
  }

  public boolean isCheckable() {
    return this.checkable;
  }

  public boolean isChecked() {
    return this.checked;
  }

  public boolean isClickable() {
    return this.clickable;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public boolean isFocusable() {
    return this.focusable;
  }

  public boolean isFocused() {
    return this.focused;
  }

  public boolean isLongClickable() {
    return this.longClickable;
  }

  public boolean isSelected() {
    return this.selected;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true;
    if (!(other instanceof AccessibilityFlags)) return false;
    final AccessibilityFlags that = (AccessibilityFlags) other;

    // Flags are checked one at a time and the first mismatch returns false, so two instances are
    // equal only when all eight flags agree.
    if (this.isCheckable() != that.isCheckable()) return false;
    if (this.isChecked() != that.isChecked()) return false;
    if (this.isClickable() != that.isClickable()) return false;
    if (this.isEnabled() != that.isEnabled()) return false;
    if (this.isFocusable() != that.isFocusable()) return false;
    if (this.isFocused() != that.isFocused()) return false;
    if (this.isLongClickable() != that.isLongClickable()) return false;
    return this.isSelected() == that.isSelected();
  }

  @Override
  public int hashCode() {
    // Each flag adds 79 when true and 97 when false, and the running value is multiplied by 59
    // before the next flag; for example checkable true then checked false gives (79 + 59) * 59 +
    // 97 = 8239 before the remaining flags. The arithmetic wraps on int overflow, and the same
    // flags as equals are used, so equal instances hash alike.
    return ((((((((this.isCheckable() ? 79 : 97) + 59) * 59 + (this.isChecked() ? 79 : 97)) * 59
               + (this.isClickable() ? 79 : 97)) * 59 + (this.isEnabled() ? 79 : 97)) * 59
               + (this.isFocusable() ? 79 : 97)) * 59 + (this.isFocused() ? 79 : 97)) * 59
               + (this.isLongClickable() ? 79 : 97)) * 59 + (this.isSelected() ? 79 : 97);
  }

  @Override
  public String toString() {
    return "ViewAccessibilityFlags(checkable=" + this.isCheckable() + ", checked=" + this.isChecked() + ", clickable=" + this.isClickable() + ", enabled=" + this.isEnabled()
           + ", focusable=" + this.isFocusable() + ", focused=" + this.isFocused() + ", longClickable=" + this.isLongClickable() + ", selected=" + this.isSelected() + ")";
  }

  /**
   * Build flags from a node, or return null if the node is null.
   */
  public static AccessibilityFlags fromNode(AccessibleViewNode node) {
    // Stays null when node is null, so callers must handle a null result.
    AccessibilityFlags flags = null;

    if (node != null) {
      Builder builder = AccessibilityFlags.builder();

      // Each getter is read once into a primitive field, so later changes to the node do not alter
      // the built flags.
      builder.setCheckable(node.isCheckable());
      builder.setChecked(node.isChecked());
      builder.setClickable(node.isClickable());

      builder.setEnabled(node.isEnabled());
      builder.setFocusable(node.isFocusable());
      builder.setFocused(node.isFocused());
      builder.setLongClickable(node.isLongClickable());
      builder.setSelected(node.isSelected());

      flags = builder.build();
    }

    return flags;

  }

  /**
   * Mutable and reusable: each build() call returns a new instance with the current values, so one
   * builder can yield several variants by changing setters between calls.
   */
  public static class Builder {

    /**
     * Builder fields start false, so any flag that is never set builds as false.
     */
    private boolean checkable;

    private boolean checked;

    private boolean clickable;

    private boolean enabled;

    private boolean focusable;

    private boolean focused;

    private boolean longClickable;

    private boolean selected;

    /**
     * Package-private; outside this package a builder is obtained through
     * AccessibilityFlags.builder().
     */
    Builder() {
    }

    public AccessibilityFlags build() {
      return new AccessibilityFlags(checkable, checked, clickable, enabled, focusable, focused, longClickable, selected);
    }

    public AccessibilityFlags.Builder setChecked(boolean checked) {
      this.checked = checked;
      return this;
    }

    public AccessibilityFlags.Builder setClickable(boolean clickable) {
      this.clickable = clickable;
      return this;
    }

    public AccessibilityFlags.Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public AccessibilityFlags.Builder setFocusable(boolean focusable) {
      this.focusable = focusable;
      return this;
    }

    public AccessibilityFlags.Builder setFocused(boolean focused) {
      this.focused = focused;
      return this;
    }

    public AccessibilityFlags.Builder setLongClickable(boolean longClickable) {
      this.longClickable = longClickable;
      return this;
    }

    public AccessibilityFlags.Builder setSelected(boolean selected) {
      this.selected = selected;
      return this;
    }

    public String toString() {
      return "ViewAccessibilityFlags.ViewAccessibilityFlagsBuilder(checkable=" + this.checkable + ", checked=" + this.checked + ", clickable=" + this.clickable + ", enabled=" + this.enabled
             + ", focusable=" + this.focusable + ", focused=" + this.focused + ", longClickable=" + this.longClickable + ", selected=" + this.selected + ")";
    }

    public AccessibilityFlags.Builder setCheckable(boolean checkable) {
      this.checkable = checkable;
      return this;
    }
  }
}
