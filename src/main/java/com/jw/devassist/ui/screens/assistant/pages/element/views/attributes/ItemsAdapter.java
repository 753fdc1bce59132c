/*
 * Feeds a RecyclerView a flat list of rows built from two attribute sources: a runtime header, the
 * runtime attributes, a source header, then the source attributes. Which attributes appear depends
 * on selection and on whether each header is expanded. Each setter that changes input calls
 * scheduleUpdate, which merges the changes into one main-thread run of updateItems. That run
 * rebuilds the rows, diffs them against the previous rows with DiffCallback, and sends only the
 * changes to the RecyclerView. View types and stable ids are numbers taken from two IdMap caches
 * keyed by an item's class and id.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.attributes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.IdMap;
import app.resource.cache.ResourceIdList;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.ui.properties.attributes.AttributePropertyViewFactory;
import com.jw.devassist.ui.screens.assistant.pages.element.views.properties.ElementPropertyListBuilder;
import com.jw.devassist.ui.screens.assistant.pages.element.views.properties.MapPropertyList;
import com.jw.devassist.ui.screens.assistant.pages.element.views.holders.AttributeViewHolder;
import com.jw.devassist.ui.screens.assistant.pages.element.views.holders.HeaderViewHolder;
import com.jw.devassist.ui.screens.assistant.pages.element.views.holders.SourceHeaderViewHolder;
import com.jw.devassist.ui.screens.assistant.pages.element.views.items.model.AttributeItemModel;
import com.jw.devassist.ui.screens.assistant.pages.element.views.items.model.RuntimeHeaderItemModel;
import com.jw.devassist.ui.screens.assistant.pages.element.views.items.model.SourceHeaderItemModel;
import com.jw.devassist.ui.views.ResourceExpandableHeaderView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Shared by getItemViewType and onCreateViewHolder: the view type is the number this map gives
     * an item class, and onCreateViewHolder reads the class back from that number.
     */
    private final IdMap<Class> classCache = new IdMap<>(1);
    /**
     * Turns each row's id object into the long that getItemId reports for stable ids.
     */
    private final IdMap<Object> idCache = new IdMap<>(1);
    private final ElementPropertyListBuilder itemsSource;
    private final MapPropertyList footerSource;
    private final List<Item> items = new ArrayList<>();
    /**
     * Copy of the rows as they were before a rebuild; it is filled and emptied within updateItems.
     */
    private final List<Item> previousItems = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateRunnable = this::updateItems;
    /**
     * Selected attributes stay visible even when their section is collapsed.
     */
    private Set<Attribute> selectedItems = new HashSet<>();
    private int accentColor;
    private final RuntimeHeaderItemModel headerItem = new RuntimeHeaderItemModel();
    private final SourceHeaderItemModel footerItem = new SourceHeaderItemModel();
    private ResourceExpandableHeaderView.ResourceSelectedListener headerListener;
    private ResourceExpandableHeaderView.ExpandedCollapsedListener headerClickListener;
    private ResourceExpandableHeaderView.ExpandedCollapsedListener footerClickListener;
    private SelectionListener selectionListener;

    public ItemsAdapter(Context context, ElementPropertyListBuilder itemsSource, MapPropertyList footerSource) {
        this.context = context;
        this.itemsSource = itemsSource;
        this.footerSource = footerSource;

        headerItem.setExpanded(false);
        footerItem.setExpanded(false);
        // accentColor still holds its default 0 here; setAccentColor later pushes the real colour
        // to the footer.
        footerItem.setAccentColor(accentColor);
        footerItem.setResourceVariants(ResourceIdList.empty());

        setHasStableIds(true);
        // Built directly rather than scheduled, so getItemCount is correct before the first frame;
        // both sources must already answer getItems at this point.
        rebuildItems(items);
    }

    private void updateItems() {
        // The old rows must be copied before rebuildItems clears and refills the same list, or the
        // diff would compare the new list with itself.
        previousItems.addAll(items);

        rebuildItems(items);
        // The rows are replaced before dispatchUpdatesTo, because the adapter must already report
        // the new data when the change events arrive.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(previousItems, items));
        result.dispatchUpdatesTo(this);
        previousItems.clear();
    }

    public void setHeaderClickListener(ResourceExpandableHeaderView.ExpandedCollapsedListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setFooterClickListener(ResourceExpandableHeaderView.ExpandedCollapsedListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setHeaderListener(ResourceExpandableHeaderView.ResourceSelectedListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns false and schedules nothing when the footer is already in the requested state;
     * setHeaderExpanded does the same for the header.
     */
    public boolean setFooterExpanded(boolean expanded) {
        if (expanded != footerItem.isExpanded()) {
            footerItem.setExpanded(expanded);
            scheduleUpdate();
            return true;
        }
        return false;
    }

    public void setAccentColor(int accentColor) {
        // An equal colour is ignored, so repeated calls trigger no rebuild.
        if (accentColor != this.accentColor) {
            this.accentColor = accentColor;
            footerItem.setAccentColor(accentColor);
            scheduleUpdate();
        }
    }

    public SelectionListener getSelectionListener() {
        return selectionListener;
    }

    public ResourceExpandableHeaderView.ExpandedCollapsedListener getHeaderClickListener() {
        return headerClickListener;
    }

    public ResourceExpandableHeaderView.ExpandedCollapsedListener getFooterClickListener() {
        return footerClickListener;
    }

    public ResourceExpandableHeaderView.ResourceSelectedListener getHeaderListener() {
        return headerListener;
    }

    public void scheduleUpdate() {
        // Removing any pending run first means several changes in one main-loop pass lead to a
        // single rebuild and diff.
        handler.removeCallbacks(updateRunnable);
        handler.post(updateRunnable);
    }

    public boolean setHeaderExpanded(boolean expanded) {
        if (expanded != headerItem.isExpanded()) {
            headerItem.setExpanded(expanded);
            scheduleUpdate();
            return true;
        }
        return false;
    }

    public void setSelectedItems(@NonNull Set<Attribute> selectedItems) {
        // Copies the caller's set into this adapter's own set, so later changes to the argument
        // have no effect on selection.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        scheduleUpdate();
    }

    private boolean isExpandedItem(Attribute item) {
        // Runtime attributes show when selected or when the runtime header is expanded;
        // isVisibleItem applies the same rule to source attributes using the footer.
        return isItemSelected(item) || headerItem.isExpanded();
    }

    private boolean isVisibleItem(Attribute item) {
        return isItemSelected(item) || footerItem.isExpanded();
    }

    private boolean isItemSelected(Attribute item) {
        return selectedItems.contains(item);
    }

    public void setItemSelected(Attribute item, boolean selected) {
        // && binds tighter than ||, and add and remove return true only when the set actually
        // changed, so re-selecting a selected item or deselecting an absent one schedules nothing.
        if (selected && selectedItems.add(item) || !selected && selectedItems.remove(item)) {
            scheduleUpdate();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return classCache.getOrAddId(items.get(position).getItemType());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Header and footer classes get their own holders; any other class is passed to
        // AttributePropertyViewFactory to build a property view.
        final Class targetType = classCache.getValue(viewType);

        if (RuntimeHeaderItemModel.class.equals(targetType)) {
            return new HeaderViewHolder(this, parent);
        } else if (SourceHeaderItemModel.class.equals(targetType)) {
            return new SourceHeaderViewHolder(this, parent);
        } else {
            return new AttributeViewHolder(this, AttributePropertyViewFactory.createPropertyView(context, targetType));
        }
    }

    public void setItemData(AccessibleViewNode value) {
        itemsSource.setElement(value);
        scheduleUpdate();
    }

    public void setItemStates(Map<Attribute, AttributeValue> value) {
        footerSource.setValues(value);
        scheduleUpdate();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Item item = items.get(position);
        Class itemType = item.getItemType();

        // Dispatch uses the item's runtime class, which must match the holder onCreateViewHolder
        // chose for that class's view type; an unknown kind of item throws.
        if (item instanceof RuntimeHeaderItemModel) {
            ((HeaderViewHolder) viewHolder).bind((RuntimeHeaderItemModel) item);
        } else if (item instanceof SourceHeaderItemModel) {
            ((SourceHeaderViewHolder) viewHolder).bind((SourceHeaderItemModel) item);
        } else if (item instanceof AttributeItemModel) {
            ((AttributeViewHolder) viewHolder).bind((AttributeItemModel) item);
        } else {
            throw new IllegalArgumentException("Failed to bind item at position: " + position + " of type: " + itemType);
        }
    }

    public void setResourceVariants(ResourceIdList variants) {
        // Null is treated as an empty list, and an equal list leaves the footer and the rows
        // untouched.
        if (variants == null) variants = ResourceIdList.empty();
        if (!footerItem.getResourceVariants().equals(variants)) {
            footerItem.setResourceVariants(variants);
            scheduleUpdate();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return idCache.getOrAddId(items.get(position).getItemId());
    }

    /**
     * The header and footer rows are added on every rebuild, so the list never has fewer than two
     * rows.
     */
    private void rebuildItems(List<Item> items) {
        items.clear();
        items.add(headerItem);

        // Each section numbers its shown attributes from 0. Example: header collapsed, runtime
        // attributes a, b and c with only b selected, and footer expanded with source attributes x
        // and y give the rows header, b(0), footer, x(0), y(1).
        int runtimeIndex = 0;
        int sourceIndex = 0;

        for (AttributeValue item : itemsSource.getItems()) {
            if (isExpandedItem(item.attribute)) {
                items.add(new AttributeItemModel(item, accentColor, isItemSelected(item.attribute), runtimeIndex));
                runtimeIndex++;
            }
        }
        items.add(footerItem);

        for (AttributeValue item : footerSource.getItems()) {
            if (isVisibleItem(item.attribute)) {
                items.add(new AttributeItemModel(item, accentColor, isItemSelected(item.attribute), sourceIndex));
                sourceIndex++;
            }
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(AttributeValue<?> item, boolean isSelected);
    }
    /**
     * Row contract used by DiffCallback and the caches: getItemType picks the holder, getItemId
     * identifies the row across rebuilds, and hasSameContent decides whether the row needs
     * rebinding.
     */
    public interface Item {
        Class getItemType();
        Object getItemId();
        boolean hasSameContent(Item item);
    }
}
