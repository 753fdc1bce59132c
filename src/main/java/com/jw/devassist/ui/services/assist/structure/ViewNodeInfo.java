/*
 * Holds a snapshot of one AssistStructure.ViewNode taken at construction: identity, text, text
 * styling, state flags, opacity and visibility, plus the display id and ViewBounds supplied by the
 * builder. The builder links nodes into a tree with addChild, which sets the child's parent and
 * index, and may replace the resource id with setViewId. Depth and total elevation are derived
 * from the parent chain on first request and then cached, so they should be read only after the
 * tree is fully linked.
 */
package com.jw.devassist.ui.services.assist.structure;

import android.app.assist.AssistStructure;
import android.view.View;

import app.resource.cache.ResourceId;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeUtils;
import app.viewstate.tree.ViewBounds;

import java.util.LinkedList;
import java.util.List;

/** Basic model of a view node data */
public class ViewNodeInfo implements AccessibleViewNode {
    /**
     * Kept in child-index order, since addChild inserts at the given index.
     */
    private final List<AccessibleViewNode> children = new LinkedList<>();

    private ViewNodeInfo parent;
    private int index;
    private final ViewBounds bounds;

    /**
     * Both flags are only ever cleared, so depth and total elevation are computed once per node.
     */
    private boolean elevationDirty = true;
    private boolean depthDirty = true;
    private int displayId;
    private float elevation;
    private float totalElevation;
    private int depth;

    private ResourceId viewId;
    private String className;
    private CharSequence text;
    private CharSequence contentDescription;
    private CharSequence hint;

    /**
     * These are null when the view reports no text color or no positive text size.
     */
    private Integer textColor;
    private Float textSize;
    private Integer textStyle;

    // flags
    private boolean checkable;
    private boolean checked;
    private boolean clickable;
    private boolean enabled;
    private boolean focusable;
    private boolean focused;
    private boolean longClickable;
    private boolean selected;

    private float alpha;
    private int visibility;

    /**
     * Package-private so that nodes come from the builder; the raw ViewNode is read here and not
     * stored.
     */
    ViewNodeInfo(int displayId, AssistStructure.ViewNode node, ViewBounds bounds) {
        this.displayId = displayId;
        this.bounds = bounds;
        elevation = node.getElevation();
        int resId = node.getId();
        // A View.NO_ID id becomes a null numeric id, while package, type and entry are copied as
        // reported and may be null.
        viewId = new ResourceId(
                node.getIdPackage(),
                node.getIdType(),
                node.getIdEntry(),
                resId != View.NO_ID ? resId : null
        );
        className = node.getClassName();
        text = node.getText();
        contentDescription = node.getContentDescription();
        hint = node.getHint();
        textColor = colorOrNull(node.getTextColor());
        textSize = sizeOrNull(node.getTextSize());
        // The style is kept only alongside a size, so it is dropped when textSize is null.
        textStyle = styleOrNull(node.getTextStyle(), textSize);
        checkable = node.isCheckable();
        checked = node.isChecked();
        clickable = node.isClickable();
        enabled = node.isEnabled();
        focusable = node.isFocusable();
        focused = node.isFocused();
        longClickable = node.isLongClickable();
        selected = node.isSelected();
        alpha = node.getAlpha();
        visibility = node.getVisibility();
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public String getAccessibilityClassName() {
        return className;
    }

    @Override
    public boolean isFocusable() {
        return focusable;
    }

    @Override
    public float getOpacity() {
        return alpha;
    }

    @Override
    public int getDepth() {
        if (depthDirty) {
            // Computed from the parent chain on the first call, then returned from the cache.
            depth = NodeUtils.depthOf(this);
            depthDirty = false;
        }
        return depth;
    }

    @Override
    public CharSequence getContentDescription() {
        return contentDescription;
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public List<AccessibleViewNode> getChildren() {
        return children;
    }

    @Override
    public ResourceId getResourceId() {
        return viewId;
    }

    @Override
    public int getDisplayId() {
        return displayId;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public boolean isLongClickable() {
        return longClickable;
    }

    @Override
    public Float getTextSize() {
        return textSize;
    }

    @Override
    public CharSequence getHint() {
        return hint;
    }

    @Override
    public Integer getTextColor() {
        return textColor;
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public int getViewId() {
        return viewId.getResourceId();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public String toString() {
        // Format is package/class/type:entry, with the package and type parts omitted when null.
        // For package pkg, class android.widget.TextView, type id and entry title this gives
        // pkg/android.widget.TextView/id:title.
        return ((viewId.getPackageName() != null) ? viewId.getPackageName() + "/" : "")
                + className
                + ((viewId.getTypeName() != null) ? "/" + viewId.getTypeName()
                + ":" + viewId.getEntryName() : "");
    }

    @Override
    public String getPackageName() {
        return viewId.getPackageName();
    }

    @Override
    public Integer getTextStyle() {
        return textStyle;
    }

    @Override
    public ViewBounds getBounds() {
        return bounds;
    }

    @Override
    public float getTotalElevation() {
        // The cached total is this node's elevation plus every ancestor's getElevation(). For
        // example, 2 here with 4 and 1 above it gives 7.
        if (elevationDirty) {
            totalElevation = elevation;
            AccessibleViewNode node = this;
            while ((node = node.getParent()) != null) {
                totalElevation += node.getElevation();
            }
            elevationDirty = false;
        }
        return totalElevation;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public ViewNodeInfo getParent() {
        return parent;
    }

    void setViewId(ResourceId viewId) {
        this.viewId = viewId;
    }

    /**
     * Sets the back-link and index before inserting, so the child is complete once reachable. The
     * index must be between 0 and the current child count, which holds when children are added in
     * order 0, 1, 2 and so on.
     */
    void addChild(int index, ViewNodeInfo child) {
        child.parent = this;
        child.index = index;
        children.add(index, child);
    }

    public static Integer colorOrNull(int color) {
        // Maps the platform's undefined-color marker to null; any other value, including 0, is
        // kept.
        return color != AssistStructure.ViewNode.TEXT_COLOR_UNDEFINED ? color : null;
    }

    public static Float sizeOrNull(float size) {
        // A size of 0 or below means no text size, so 14.0 stays 14.0 while 0.0 becomes null.
        return size > 0 ? size : null;
    }

    public static Integer styleOrNull(int style, Float size) {
        // With a null size the style is discarded even if one was reported.
        return size != null ? style : null;
    }
}
