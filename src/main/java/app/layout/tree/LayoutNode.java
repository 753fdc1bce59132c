/*
 * A node of a parsed layout tree, exposed through the ViewNode interface with read-only getters.
 * LayoutCache sets its package-private fields and builds the tree through addChild, which also
 * records the node's index among its siblings.
 */
package app.layout.tree;

import app.viewstate.tree.NodeUtils;
import app.viewstate.tree.ViewNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Fields are filled by LayoutCache while parsing; the parent and child links are set only through
 * addChild, except the parent link of an include without roots, which only leads its end tag back.
 */
public class LayoutNode implements ViewNode {

    /**
     * Kept in insertion order; getChildren returns this list itself, not a copy.
     */
    final List<LayoutNode> children = new LinkedList<>();

    /**
     * Depth is computed by NodeUtils on the first getDepth call and never recomputed, so it
     * reflects the parent chain at that moment.
     */
    private boolean depthPending = true;
    private int cachedDepth;

    final Layout layout;
    /**
     * Null for roots.
     */
    LayoutNode parent;

    final NodeType type;
    int id;
    int position; // index of the start tag in the layout
    int styleAttribute;

    String accessibilityName;
    String className;
    CharSequence text;
    CharSequence contentDescription;
    CharSequence hint;

    /**
     * The child count at the moment of adding, so the first child has 0.
     */
    private int indexInParent;

    LayoutNode(Layout layout, NodeType type) {
        this.layout = layout;
        this.type = type;
    }

    public Layout getLayout() {
        return layout;
    }

    public int getPosition() {
        return position;
    }

    public int getStyleAttribute() {
        return styleAttribute;
    }

    @Override
    public int getIndex() {
        return indexInParent;
    }

    @Override
    public String getAccessibilityClassName() {
        return accessibilityName;
    }

    @Override
    public int getDepth() {
        if (depthPending) {
            cachedDepth = NodeUtils.depthOf(this);
            depthPending = false;
        }
        return cachedDepth;
    }

    @Override
    public CharSequence getContentDescription() {
        return contentDescription;
    }

    @Override
    public List<LayoutNode> getChildren() {
        return children;
    }

    @Override
    public CharSequence getHint() {
        return hint;
    }

    @Override
    public int getViewId() {
        return id;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public String toString() {
        return "LayoutNode(layout=" + layout + ", accessibilityName=" + accessibilityName + ", className=" + className + ")";
    }

    public String getClassName() {
        return className;
    }

    @Override
    public LayoutNode getParent() {
        return parent;
    }

    /**
     * Null is ignored, a node with another parent throws, and a node already among the children
     * keeps its place and index.
     */
    void addChild(LayoutNode node) {
        if (node != null) {

            if (node.parent != null && node.parent != this) {
                throw new IllegalStateException("A given layout has parent already: " + node);
            }

            if (!children.contains(node)) {
                node.parent = this;
                node.indexInParent = children.size();

                children.add(node);
            }
        }
    }

    /**
     * Chosen from the tag name by LayoutCache.getNodeType.
     */
    public enum NodeType {
        View,
        Include,
        Merge,
        Fragment,
        Other
    }


}
