package app.viewstate.tree;

import java.util.Comparator;
import java.util.List;

/**
 * Interface defining a virtual Android view node.
 */
public interface ViewNode {
  /**
   * Compare a and b by their depth in the tree.
   */
  Comparator<ViewNode> DEPTH_ORDER = (ViewNode a, ViewNode b) -> NodeUtils.compareByDepth(a, b);

  /**
   * Read the parent of this node, may return null if depth is 0.
   *
   * @return Reference to parent or null if no parent exists (root node)
   */
  ViewNode getParent();

  /**
   * Get index of this view among other sibling views.
   *
   * @return Index of this view among its peers
   */
  int getIndex();

  /**
   * NodeLabel uses this as an id label when it is non-empty.
   */
  String getAccessibilityClassName();

  /**
   * Depth of the node in the view tree.
   */
  int getDepth();

  CharSequence getContentDescription();

  /**
   * Get all node children.
   */
  List<? extends ViewNode> getChildren();

  CharSequence getHint();

  /**
   * Get the view identifier for this node
   *
   * @return View identifier of the node
   */
  int getViewId();

  /**
   * NodeLabel uses this ahead of the content description when no resource entry name is present.
   */
  CharSequence getText();
}
