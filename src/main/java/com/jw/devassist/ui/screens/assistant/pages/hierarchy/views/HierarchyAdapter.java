/*
 * Shows a view tree as a flat, indented, collapsible RecyclerView list, and tracks which node is
 * selected. visibleItems is the only source for positions. It is rebuilt from the
 * ViewTreeProvider's visible nodes, minus any node that has a collapsed ancestor in
 * collapsedItems. Expanding, collapsing and expandTo rebuild the list through updateItems, which
 * applies a DiffUtil diff. Replacing the hierarchy refreshes the whole list instead.
 * setSelectedView expands the path to the node and rebinds the rows of the old and new selection
 * and their ancestors. It then publishes the node through viewSelection. Each row reads its depth
 * color, resource variants and expand state back from the adapter when bound.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy.views;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.hierarchy.ViewLayoutResources;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewNode;
import app.viewstate.tree.ViewTreeProvider;
import app.ui.paint.ColorResolver;
import app.util.ColorUtils;
import app.util.dimen.DimensionConverter;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.CheckableImageButton;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyAdapter;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.views.ElementPathView;
import com.jw.devassist.ui.views.overlay.SelectionHost;
import com.jw.devassist.ui.views.selection.SelectionSource;
import com.jw.devassist.ui.views.selection.SelectionState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HierarchyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionHost {
    /**
     * Indent per depth level, in dp. The constructor converts it to pixels once, so later changes
     * to this field do not affect adapters that already exist.
     */
    public static int DEFAULT_INDENT = 4;

    /**
     * Single view holder.
     */
    public static class ElementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * One row. The row is reused across nodes, so bind must reset every piece of per-node
         * state: padding, variants, expand button, selection and colors.
         */
        protected ElementPathView pathView;
        protected View depthView;
        protected AccessibleViewNode element;
        protected ResourceSelectionPropertyView resourcesView;
        protected ResourceSelectionPropertyAdapter resourcesAdapter;
        protected CheckableImageButton expandButton;
        protected View contentView;
        /**
         * Padding copied from the inflated layout. bind adds the depth indent to it rather than to
         * the current padding, so indents do not build up when the holder is reused.
         */
        protected Rect contentPadding = new Rect();
        protected HierarchyAdapter adapter;
        protected final ColorStateList highlightColors;
        /**
         * Transparent fill that bindColors recolors to paint the row background. It sits inside
         * the ripple, so press feedback still draws over it.
         */
        protected ColorDrawable depthDrawable;
        protected RippleDrawable rippleDrawable;

        public ElementViewHolder(ViewGroup parent, HierarchyAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hierarchy_item, parent, false));
            this.adapter = adapter;
            contentView = itemView.findViewById(R.id.elementContent);
            contentPadding.left = contentView.getPaddingLeft();
            contentPadding.top = contentView.getPaddingTop();
            contentPadding.right = contentView.getPaddingRight();
            contentPadding.bottom = contentView.getPaddingBottom();
            depthView = itemView.findViewById(R.id.elementDepthView);
            pathView = itemView.findViewById(R.id.elementPathView);
            expandButton = itemView.findViewById(R.id.expandButton);
            expandButton.setOnClickListener(this);

            resourcesView = itemView
                    .findViewById(R.id.layoutResourceVariantsView);
            resourcesAdapter = new ResourceSelectionPropertyAdapter(parent.getContext());
            resourcesView.setAdapter(resourcesAdapter);

            TypedValue highlight = new TypedValue();

            // The theme attribute is resolved to a resource id, and then loaded as a color list
            // for the ripple.
            itemView.getContext().getTheme().resolveAttribute(
                    R.attr.colorControlHighlight, highlight, true);
            highlightColors = androidx.appcompat.content.res.AppCompatResources.getColorStateList(itemView.getContext(),
                    highlight.resourceId);

            depthDrawable = new ColorDrawable(0x00FFFFFF);
            // rect_white is passed as the ripple mask, and depthDrawable is the visible content.
            rippleDrawable = new RippleDrawable(highlightColors, depthDrawable,
                    itemView.getContext().getDrawable(R.drawable.rect_white));
            itemView.setBackground(rippleDrawable);
            itemView.setOnClickListener(this);
        }

        /**
         * Picks one of three looks, and must run after bindSelection because it reads
         * itemView.isSelected(). A selected row gets the full depth color as background and strip.
         * A row on the selected path gets a 0x22-alpha tint and a full strip. Any other row gets a
         * transparent background and a 0x44-alpha strip.
         */
        private void bindColors(AccessibleViewNode node) {
            int depthColor = adapter.getDepthColor(node);

            // The variants panel is tinted only when bind made it visible for this node.
            if (resourcesView.getVisibility() == View.VISIBLE) {
                resourcesView.setBackgroundTintList(ColorStateList.valueOf(depthColor));
            }

            if (itemView.isSelected()) {
                depthDrawable.setColor(depthColor);
                depthView.setBackgroundColor(depthColor);
            } else if (adapter.isOnSelectedPath(node)) {
                depthDrawable.setColor(ColorUtils.withAlpha(0x22, depthColor));
                depthView.setBackgroundColor(depthColor);
            } else {
                depthDrawable.setColor(0x00FFFFFF);
                depthView.setBackgroundColor(ColorUtils.withAlpha(0x44, depthColor));
            }
        }

        private void bindSelection(AccessibleViewNode node) {
            boolean selected = adapter.isSelected(node);
            itemView.setSelected(selected);
        }

        public void bind(final AccessibleViewNode element) {
            this.element = element;
            // Indent grows linearly with depth. For example, with indentPx 8 a depth-3 node gets
            // 24 px plus the layout's own left padding.
            int indent = element.getDepth() * adapter.getIndentPx();
            contentView.setPadding(indent + contentPadding.left, contentPadding.top,
                    contentPadding.right, contentPadding.bottom);
            pathView.setElement(element);

            // Only nodes keyed in the layout resources map show resource variants. Null data clears
            // variants left over from the previous node bound to this reused holder.
            ViewLayoutResources resources = adapter.getLayoutResources(element);
            if (resources == null) {
                resourcesView.setVisibility(View.GONE);
                resourcesAdapter.setData(null);
            } else {
                resourcesView.setVisibility(View.VISIBLE);
                resourcesAdapter.setData(resources.getResourceVariants());
            }

            // Leaf nodes hide the button. Its checked state is only synced when it is shown.
            expandButton.setVisibility(
                    element.getChildren().isEmpty() ? View.GONE : View.VISIBLE);
            if (expandButton.getVisibility() == View.VISIBLE) {
                expandButton.setChecked(adapter.isExpanded(element));
            }

            // Selection is applied first because bindColors depends on it.
            bindSelection(element);
            bindColors(element);
        }

        @Override
        public void onClick(View v) {
            // A click on the row selects its node. A click on the expand button flips the button
            // and passes the new checked state as the wanted expansion.
            if (v == itemView) {
                adapter.setSelectedView(element);
            } else if (v == expandButton) {
                expandButton.toggle();
                // If the holder is no longer laid out, getAdapterPosition is -1. getViewAt then
                // returns null, and setExpanded does nothing.
                adapter.setExpanded(getAdapterPosition(), expandButton.isChecked());
            }
        }
    }

    /**
     * The View hierarchy.
     */
    private ViewTreeProvider viewHierarchy;

    /**
     * The selected element.
     */
    private AccessibleViewNode selectedView;

    private AccessibleViewNode pinnedView;

    /**
     * The list of exposed items.
     */
    private final List<ViewNode> visibleItems = new ArrayList<>();

    /**
     * Scratch copy of the old list, used only inside updateItems to feed the diff, then emptied.
     */
    private final List<ViewNode> previousItems = new ArrayList<>();

    /**
     * The collapsed items.
     */
    private final Set<ViewNode> collapsedItems = new HashSet<>();

    /**
     * Selection source exposing the selected view.
     */
    private final SelectionState viewSelection = new SelectionState();

    /**
     * Starts as an empty map so that the first setLayoutResources call has old keys to iterate.
     */
    private Map<ViewNode, ViewLayoutResources> layoutResources = Collections.emptyMap();
    /**
     * Asked for every row color. Replacing it does not rebind rows that are already shown.
     */
    private ColorResolver<AccessibleViewNode> colorProvider = ColorResolver.NoColorResolver.none();
    /**
     * Per-level indent in pixels, from DEFAULT_INDENT at construction.
     */
    private final int indentPx;
    private RecyclerView recyclerView;

    public HierarchyAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        indentPx = new DimensionConverter(recyclerView.getContext()).dpToPxRounded(
                DEFAULT_INDENT);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 exists. getItemViewType returns -1 for items that are not AccessibleViewNode, and
        // those end here in an Error.
        switch (viewType) {
            case 0:
                return new ElementViewHolder(parent, this);
            default:
                throw new Error("Not implemented case: " + viewType);
        }
    }

    /**
     * Looks up the node in the current map. It is null for nodes without variants, which hides the
     * variants panel.
     */
    protected ViewLayoutResources getLayoutResources(AccessibleViewNode view) {
        return layoutResources.get(view);
    }

    /**
     * Return the element view at the specified item position.
     */
    public AccessibleViewNode getViewAt(int position) {
        // Returns null for out-of-range positions and for list entries that are not
        // AccessibleViewNode.
        if (isValidPosition(position)) {
            ViewNode item = visibleItems.get(position);
            return item instanceof AccessibleViewNode ? (AccessibleViewNode) item : null;
        }

        return null;
    }

    /**
     * Is the provided element expanded?
     */
    public boolean isExpanded(AccessibleViewNode view) {
        return !collapsedItems.contains(view);
    }

    /**
     * Return the position of the selected View as of item.
     */
    public int getSelectedPosition() {
        // Returns -1 when nothing is selected or the selected node is not visible.
        return indexOfNode(selectedView);
    }

    /**
     * Recomputes the visible rows from the provider and animates the difference. The diff is
     * calculated from previousItems before that list is cleared. The callback compares rows by
     * identity, so a node kept in both lists is not rebound. Callers that change a kept row's
     * state must notify that row themselves.
     */
    protected void updateItems() {
        List<? extends ViewNode> items = viewHierarchy != null
                ? viewHierarchy.getVisibleNodes() : Collections.emptyList();

        previousItems.clear();
        previousItems.addAll(visibleItems);
        /* Update visible items. */
        visibleItems.clear();
        visibleItems.addAll(items);
        // Drops nodes under a collapsed ancestor. The collapsed node itself stays, so it can be
        // expanded again.
        pruneCollapsed(visibleItems);

        androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(
                        new ElementDiffCallback(previousItems, visibleItems));
        previousItems.clear();
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * {@link SelectionHost#getViewSelection()}
     */
    @Override
    public SelectionSource getViewSelection() {
        return viewSelection;
    }

    /**
     * {@link SelectionHost#setSelectedView(AccessibleViewNode)}
     */
    @Override
    public void setSelectedView(AccessibleViewNode element) {
        // Ancestors are expanded first, so indexOfNode can find the new node's row. A null element
        // skips this and clears the selection.
        expandTo(element);
        if (element != selectedView) {
            // The old position is read before selectedView changes. This lets the previous row and
            // its ancestors be rebound to lose their highlight.
            int oldSelectedPosition = getSelectedPosition();
            int selectedPosition = indexOfNode(element);
            selectedView = element;

            if (isValidPosition(oldSelectedPosition)) {
                invalidateAncestors(oldSelectedPosition);
            }

            // The new row's ancestors are rebound too, so they pick up the on-path tint from
            // bindColors.
            if (isValidPosition(selectedPosition)) {
                invalidateAncestors(selectedPosition);
                recyclerView.scrollToPosition(selectedPosition);
            }

            viewSelection.setSelected(selectedView);
        }
    }

    /**
     * {@link SelectionHost#setViewHierarchy(ViewTreeProvider)}
     */
    @Override
    public void setViewHierarchy(ViewTreeProvider viewHierarchy) {
        // A full refresh happens if the provider instance changed or its visible node list differs
        // from the shown list.
        boolean changed = false;
        if (this.viewHierarchy != viewHierarchy) {
            this.viewHierarchy = viewHierarchy;
            changed = true;
        }

        List<AccessibleViewNode> itemsUpdate = viewHierarchy != null
                ? viewHierarchy.getVisibleNodes() : Collections.emptyList();

        /* Test if the list changed. */
        if (!itemsUpdate.equals(visibleItems)) {
            /* Update visible items. */
            visibleItems.clear();
            visibleItems.addAll(itemsUpdate);

            /* Purge selected as needed. */
            if (!visibleItems.contains(selectedView)) {
                selectedView = null;
            }

            if (!visibleItems.contains(pinnedView)) {
                pinnedView = null;
            }

            // Collapsed entries for nodes no longer listed are forgotten, and the rest still hide
            // their descendants.
            collapsedItems.retainAll(visibleItems);
            pruneCollapsed(visibleItems);

            changed = true;
        }

        if (changed) {
            // Refresh the whole list.
            notifyDataSetChanged();
        }
    }

    public void setColorProvider(ColorResolver<AccessibleViewNode> colorProvider) {
        this.colorProvider = colorProvider;
    }

    protected boolean isValidPosition(int position) {
        return position >= 0 && position < visibleItems.size();
    }

    public boolean isSelected(AccessibleViewNode node) {
        // Compares by identity. A null node is never selected.
        return selectedView != null && selectedView == node;
    }

    /**
     * Rows whose variants may change are rebound: those keyed in the old map and those keyed in
     * the new one. Only rows visible right now are notified. Passing the same map instance again
     * does nothing, so changes made inside that map are not shown until the rows rebind.
     */
    public void setLayoutResources(Map<ViewNode, ViewLayoutResources> layoutResources) {
        Map<ViewNode, ViewLayoutResources> oldResources = this.layoutResources;
        if (oldResources != layoutResources) {
            for (ViewNode node : oldResources.keySet()) {
                int position = indexOfNode(node);
                if (isValidPosition(position)) {
                    notifyItemChanged(position);
                }
            }

            this.layoutResources = layoutResources;

            for (ViewNode node : this.layoutResources.keySet()) {
                int position = indexOfNode(node);
                if (isValidPosition(position)) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows that are not AccessibleViewNode have view type -1 and fail earlier in
        // onCreateViewHolder. This check matches that rule.
        AccessibleViewNode item = getViewAt(position);
        if (item == null) {
            throw new Error("Not implemented case: " + holder.getItemViewType());
        }

        ((ElementViewHolder) holder).bind(item);
    }

    protected int getIndentPx() {
        return indentPx;
    }

    /**
     * Rebinds the row and then each parent up to the root, so the on-path tint of every ancestor
     * follows the selection.
     */
    protected void invalidateAncestors(int position) {
        notifyItemChanged(position);
        AccessibleViewNode item = getViewAt(position);
        while (item != null) {
            item = item.getParent();
            notifyItemChanged(indexOfNode(item));
        }
    }

    /**
     * Defers to the provider's isAncestor with this node and the current selection. It is false
     * when no hierarchy is set.
     */
    public boolean isOnSelectedPath(AccessibleViewNode node) {
        return viewHierarchy != null && viewHierarchy.isAncestor(node, selectedView);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the only type onCreateViewHolder builds.
        return visibleItems.get(position) instanceof AccessibleViewNode ? 0 : -1;
    }

    protected int getDepthColor(AccessibleViewNode node) {
        return colorProvider.resolve(node);
    }

    /**
     * Used when expanding, so that no node under the expanded node stays marked as collapsed. The
     * first pass recurses only through children that were in the set. The second pass catches any
     * remaining member whose parent chain reaches the node. For example, with A collapsed over B
     * and C and grandchild D, the set {A, B, C, D} loses B, C and D here after A is removed.
     * Nested collapses inside the subtree are therefore not kept.
     */
    protected void removeDescendants(Set<ViewNode> set, ViewNode node) {
        /* Remove direct/indirect children first. */
        for (ViewNode child : node.getChildren()) {
            if (set.remove(child)) {
                // Expand this element too (if in list).
                removeDescendants(set, child);
            }
        }

        /* Remove indirect children now. */
        for (Iterator<ViewNode> iter = set.iterator(); iter.hasNext(); ) {
            ViewNode child = iter.next();
            for (ViewNode ancestor = child.getParent(); ancestor != null;
                 ancestor = ancestor.getParent()) {
                if (ancestor == node) {
                    /* Collapsed Element children are invisible. Remove it as well. */
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Return the position of the provided element's item.
     *
     * @return the position or -1 if not visible.
     */
    public int indexOfNode(ViewNode node) {
        // Matches by equals on the visible list, and returns -1 for null or hidden nodes.
        return visibleItems.indexOf(node);
    }

    /**
     * Expand or collapse an item and its children.
     */
    protected void setExpanded(int position, boolean expanded) {
        // Does nothing if the position holds no node or the node is already in the requested
        // state.
        AccessibleViewNode view = getViewAt(position);
        if (view != null) {
            boolean changed = true;

            if (expanded && (!isExpanded(view))) {
                collapsedItems.remove(view);
                removeDescendants(collapsedItems, view);
                // The toggled row is notified explicitly because the identity-based diff in
                // updateItems treats it as unchanged.
                notifyItemChanged(position);
            } else if ((!expanded) && isExpanded(view)) {
                collapsedItems.add(view);
                // The collapsed node's whole subtree is recorded, so expanding it later goes
                // through removeDescendants.
                addDescendants(collapsedItems, view);
                notifyItemChanged(position);
            } else {
                changed = false;
            }

            if (changed) {
                updateItems();
            }
        }
    }

    /**
     * Expand the entire hierarchy to show the provided <code>element</code> on screen.
     */
    public void expandTo(AccessibleViewNode element) {
        if (element != null) {

            /* Expand all relevant parents of the View (virtually). */
            boolean changed = false;
            // Only collapsed ancestors are reopened. The element itself, and siblings under those
            // ancestors that were collapsed with them, stay in collapsedItems.
            for (AccessibleViewNode ancestor = element.getParent(); ancestor != null;
                 ancestor = ancestor.getParent()) {
                if (collapsedItems.remove(ancestor)) {
                    changed = true;
                }
            }

            if (changed) {
                updateItems();
            }
        }
    }

    /**
     * Remove items with a collapsed ancestor from the provided collection.
     */
    protected void pruneCollapsed(Collection<ViewNode> set) {
        // The parent chain of each item is walked to the root, and the item is removed at the
        // first collapsed ancestor found.
        for (Iterator<ViewNode> iter = set.iterator(); iter.hasNext(); ) {
            ViewNode child = iter.next();
            for (ViewNode ancestor = child.getParent(); ancestor != null;
                 ancestor = ancestor.getParent()) {
                if (collapsedItems.contains(ancestor)) {
                    /* Collapsed Element children are invisible. Remove it as well.
                       Let the collapsed parent be part of the result (to allow for expansion). */
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Marks every node below the given one. Recursion stops at nodes already in the set, so
     * subtrees recorded earlier are not walked again.
     */
    protected void addDescendants(Set<ViewNode> set, ViewNode node) {
        for (ViewNode child : node.getChildren()) {
            if (set.add(child)) {
                addDescendants(set, child);
            }
        }
    }

    /**
     * Diff calculation between the old and the new item lists.
     */
    protected static class ElementDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
        private final List<ViewNode> oldItems;
        private final List<ViewNode> newItems;

        public ElementDiffCallback(List<ViewNode> oldItems, List<ViewNode> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Uses the same identity test, so any row present in both lists is treated as
            // unchanged.
            return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
        }
    }
}
