/*
 * Holds one parsed layout resource: all its nodes in the order parsing reaches them, plus the
 * top-level nodes. LayoutCache fills both lists while parsing and then calls freeze, after which
 * the getters return read-only views.
 */
package app.layout.tree;

import app.resource.cache.ResourceId;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Layout {

    private List<LayoutNode> nodes = new LinkedList<>();
    private List<LayoutNode> rootNodes = new LinkedList<>();
    private boolean frozen = false;
    private final ResourceId source;

    public Layout(ResourceId resourceId) {
        source = resourceId;
    }

    public List<LayoutNode> getNodes() {
        return nodes;
    }

    /**
     * Runs only once; list references taken from the getters before this call still point at the
     * writable lists.
     */
    void freeze() {
        if (!frozen) {
            nodes = Collections.unmodifiableList(nodes);
            rootNodes = Collections.unmodifiableList(rootNodes);
            frozen = true;
        }
    }

    public ResourceId getSource() {
        return source;
    }

    public List<LayoutNode> getRootNodes() {
        return rootNodes;
    }

    @Override
    public String toString() {
        return "Layout(" + source + ")";
    }

}
