package app.viewstate.tree;

import app.resource.cache.ResourceId;

import java.util.Comparator;
import java.util.List;

/**
 * A view element and the properties that are exposed through the accessibility interface for it.
 */
public interface AccessibleViewNode extends ViewNode {
  /**
   * Compare nodes by the area of their local bounds.
   */
  Comparator<AccessibleViewNode> AREA_ORDER =
      (AccessibleViewNode a, AccessibleViewNode b) -> ViewAreaOrder.compareByArea(a, b);

  /**
   * Return the parent of this node or null if root.
   */
  AccessibleViewNode getParent();

	boolean isClickable();

	boolean isFocusable();

	float getOpacity();

	float getElevation();

	boolean isCheckable();

	boolean isChecked();

	boolean isEnabled();

  /**
   * Get all node children.
   */
	List<AccessibleViewNode> getChildren();

  /**
   * Must be non-null; ScreenViewTree and NodeLabel read it without checks.
   */
  ResourceId getResourceId();

	/**
	 * ScreenViewTree passes the root node's value to its display lookup.
	 */
	int getDisplayId();

  boolean isFocused();

  boolean isLongClickable();

  /**
   * Return the text size of this view
   * @return Return the text size or null if none was reported
   */
  Float getTextSize();

  /**
   * Get the text colour of this node.
   * @return The text colour, or null if not applicable
   */
  Integer getTextColor();

  int getVisibility();

  /**
   * May be null; ScreenViewTree compares it with Objects.equals.
   */
  String getPackageName();

  /**
   * Get the node's text style, or null if not applicable
   * @return The text style or null
   */
  Integer getTextStyle();

  /**
   * Read snapshot view bounds. The view may move or change properties after the snapshot.
   * @return Snapshot view bounds
   */
  ViewBounds getBounds();

  float getTotalElevation();

	boolean isSelected();
}
