/*
 * Tells DiffUtil how two snapshots of ItemsAdapter rows relate. Rows are the same item when their
 * item ids are equal, and unchanged when hasSameContent says so.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.attributes;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public class DiffCallback extends DiffUtil.Callback {
    private final List<ItemsAdapter.Item> oldItems;
    private final List<ItemsAdapter.Item> newItems;

    public DiffCallback(List<ItemsAdapter.Item> oldItems, List<ItemsAdapter.Item> newItems) {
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
        ItemsAdapter.Item oldItem = oldItems.get(oldItemPosition);
        ItemsAdapter.Item newItem = newItems.get(newItemPosition);

        // DiffUtil asks this only for pairs that areItemsTheSame already matched, so
        // hasSameContent compares two versions of one row.
        return oldItem.hasSameContent(newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ItemsAdapter.Item oldItem = oldItems.get(oldItemPosition);
        ItemsAdapter.Item newItem = newItems.get(newItemPosition);

        // Objects.equals makes two null ids count as the same item and avoids dereferencing null.
        return Objects.equals(oldItem.getItemId(), newItem.getItemId());
    }
}
