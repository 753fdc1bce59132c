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

	float getSpacing();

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
  ResourceId getNodeInfo();

	/**
	 * ScreenViewTree passes the root node's value to its display lookup.
	 */
	int getDisplayId();

  boolean isFocused();

  boolean isLongClickable();

  /**
   * Return the progress of this view
   * @return Return the progress value or null if not tracking progress
   */
  Float getProgress();

  /**
   * Get the total number of items contained within this node.
   * @return Items within this view, or null if not applicable
   */
  Integer getItemCount();

  int getLineCount();

  /**
   * May be null; ScreenViewTree compares it with Objects.equals.
   */
  String getPackageName();

  /**
   * Get the node's row count, or null if not applicable
   * @return The row count or null
   */
  Integer getRowCount();

  /**
   * Read snapshot view bounds. The view may move or change properties after the snapshot.
   * @return Snapshot view bounds
   */
  ViewBounds getBounds();

  float getDensity();

	boolean isSelected();
}
