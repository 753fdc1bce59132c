package app.viewstate.tree;

public final class NodeUtils {

  /**
   * Uses getDepth, not depthOf.
   */
  public static int compareByDepth(ViewNode aNode, ViewNode bNode) {
    return Integer.compare(aNode.getDepth(), bNode.getDepth());
  }

  /**
   * Get the tree depth of this node.
   *
   * @return Get the nesting level of this node
   */
  public static int depthOf(ViewNode viewNode) {
    int depth = 0;
    ViewNode node = viewNode;

    // Counts parent links, so a root gives 0; each call walks up to the root, and viewNode must be
    // non-null.
    while ((node = node.getParent()) != null) {
      depth++;
    }

    return depth;
  }
}
