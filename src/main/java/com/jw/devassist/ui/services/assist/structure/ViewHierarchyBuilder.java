/*
 * Turns an Android AssistStructure into a tree of ViewNodeInfo nodes and exposes it as a
 * WindowSource. The constructor runs buildHierarchy once. For each window, that method seeds a
 * fresh matrix stack with the window's offset and has buildViewNode recurse depth-first, adding
 * every node to allViews before its children and each window's root to rootViews. After all
 * windows are read, propagateViewIds fills missing resource packages from ancestors. The lists are
 * filled only during construction and the getters return them directly.
 */
package com.jw.devassist.ui.services.assist.structure;

import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.resource.cache.ResourceId;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewBounds;
import app.viewstate.tree.WindowSource;

import com.jw.base.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/** Class containing list of elements from android assist structure */
public class ViewHierarchyBuilder implements WindowSource {

    private static final String TAG = ViewHierarchyBuilder.class.getSimpleName();

    /**
     * One root node per window, in the structure's window order.
     */
    private final List<AccessibleViewNode> rootViews = new ArrayList<>();
    /**
     * Every node of every window in pre-order, so a parent always comes before its descendants;
     * propagateViewIds relies on that order.
     */
    private final List<AccessibleViewNode> allViews = new ArrayList<>();
    /**
     * Working matrices indexed by tree depth. Entry 0 is the window offset, and entry k+1 is set
     * by the node at depth k for its children. Entries are reused across siblings and subtrees
     * rather than allocated per node.
     */
    private final ArrayList<Matrix> matrixStack = new ArrayList<>();

    /**
     * Stays null when the structure passed in was null.
     */
    private ComponentName activityComponent;

    public ViewHierarchyBuilder(AssistStructure structure) {
        buildHierarchy(structure);
    }

    @Override
    public ComponentName getActiveComponent() {
        return activityComponent;
    }

    @Override
    public boolean isAccessible() {
        // True once at least one window was read; a null structure or one with zero windows gives
        // false.
        return !rootViews.isEmpty();
    }

    @Override
    public List<AccessibleViewNode> getRootNodes() {
        return rootViews;
    }

    @Override
    public List<AccessibleViewNode> getAllNodes() {
        return allViews;
    }

    /**
     * For each node whose resource id has no package, walks up the parent chain to the nearest
     * ancestor that has one and copies that package, keeping the node's own type, entry and
     * numeric id. For example, a node with type "id", entry "title" and no package under a parent
     * with package "pkg" becomes pkg/id:title. Nodes with no such ancestor keep a null package.
     */
    protected void propagateViewIds() {
        // The cast holds because buildViewNode only ever adds ViewNodeInfo instances to allViews.
        // Because of pre-order, an ancestor may already carry a copied package when its
        // descendants are visited.
        for (ViewNodeInfo node : (List<ViewNodeInfo>) (List) allViews) {
            if (node.getResourceId().getPackageName() == null) {
                ViewNodeInfo parent = node.getParent();
                while (parent != null) {
                    ResourceId parentId = parent.getResourceId();
                    if (parentId.getPackageName() != null) {
                        ResourceId nodeId = node.getResourceId();
                        node.setViewId(new ResourceId(
                                parentId.getPackageName(),
                                nodeId.getTypeName(),
                                nodeId.getEntryName(),
                                nodeId.getResourceId()
                        ));
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        }
    }

    protected void buildHierarchy(AssistStructure structure) {
        Logger.d(TAG, "Building views hierarchy started");
        if (structure == null) {
            Logger.d(TAG, "Building views hierarchy in " + this
                    + ": views structure wasn't available");
        } else {
            activityComponent = structure.getActivityComponent();
            int windowCount = structure.getWindowNodeCount();
            for (int i = 0; i < windowCount; i++) {
                AssistStructure.WindowNode windowNode = structure.getWindowNodeAt(i);

                // Clearing drops the previous window's matrices, so index 0 is this window's
                // offset and deeper entries are recreated as this window is walked.
                matrixStack.clear();
                Matrix matrix = new Matrix();
                // For a window at left 100, top 50, the root's coordinates are translated by (100,
                // 50).
                matrix.setTranslate(windowNode.getLeft(), windowNode.getTop());
                matrixStack.add(matrix);

                ViewNodeInfo rootView = buildViewNode(windowNode.getDisplayId(), windowNode.getRootViewNode(), 0);

                rootViews.add(rootView);
            }

            // Runs only after every window's tree is complete, because it reads the parent links
            // set by addChild.
            propagateViewIds();

            Logger.d(TAG, "Building views hierarchy in " + this + ": found "
                    + allViews.size() + " views");
        }
    }

    /**
     * Wraps one ViewNode, records it in allViews, then builds its children recursively.
     * matrixIndex is the node's depth in matrixStack, which must already hold an entry at that
     * index; the node prepares entry matrixIndex + 1 and passes that index to its children.
     */
    protected ViewNodeInfo buildViewNode(int displayId, AssistStructure.ViewNode viewNode,
                                               int matrixIndex) {
        Matrix matrixReference = matrixStack.get(matrixIndex);
        // The rectangle comes from left/top plus width/height; for left 10, top 20 and size 30 by
        // 40 this is (10, 20, 40, 60).
        RectF bounds = new RectF(viewNode.getLeft(), viewNode.getTop(),
                viewNode.getLeft() + viewNode.getWidth(), viewNode.getTop() + viewNode.getHeight());
        ViewBounds viewBounds = new ViewBounds(bounds, viewNode.getTransformation(), matrixReference);
        ViewNodeInfo wrappedNode = new ViewNodeInfo(displayId, viewNode, viewBounds);
        allViews.add(wrappedNode);

        Matrix matrix;
        int nextMatrixIndex = matrixIndex + 1;
        // Reuses the slot if an earlier subtree already reached this depth, otherwise grows the
        // stack by one.
        if (nextMatrixIndex < matrixStack.size()) {
            matrix = matrixStack.get(nextMatrixIndex);
            // Sets the matrix of each view relative to it's parent coordinate system.
            matrix.set(wrappedNode.getBounds().transform);
        } else {
            matrix = new Matrix(wrappedNode.getBounds().transform);
            matrixStack.add(matrix);
        }
        int len = viewNode.getChildCount();
        if (len > 0) {
            int dx = 0, dy = 0;
            // Container scroll affects child coords: translations are applied to child matrices.
            dx -= viewNode.getScrollX();
            dy -= viewNode.getScrollY();
            // preTranslate applies the shift before the node's transform, so with scrollX 30 a
            // child at x 50 maps as if it sat at x 20.
            matrix.preTranslate(dx, dy);
            for (int i = 0; i < len; i++) {
                AssistStructure.ViewNode child = viewNode.getChildAt(i);
                // Passing i keeps each child's index equal to its position in the AssistStructure.
                wrappedNode.addChild(i, buildViewNode(displayId, child, nextMatrixIndex));
            }
        }
        return wrappedNode;
    }
}
