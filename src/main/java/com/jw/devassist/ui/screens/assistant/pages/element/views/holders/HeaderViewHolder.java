/*
 * Inflates the runtime header row and binds its expanded state from a RuntimeHeaderItemModel,
 * routing expand and collapse events to the adapter's header click listener.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;
import com.jw.devassist.ui.screens.assistant.pages.element.views.items.model.RuntimeHeaderItemModel;
import com.jw.devassist.ui.views.ResourceExpandableHeaderView;

public class HeaderViewHolder
        extends RecyclerView.ViewHolder {

    private final ItemsAdapter adapter;
    private final ResourceExpandableHeaderView headerView;

    public HeaderViewHolder(ItemsAdapter adapter, ViewGroup parent) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.assistant_page_element_header_runtime,
                        parent, false));
        this.adapter = adapter;
        this.headerView = itemView.findViewById(R.id.headerView);
    }

    public void bind(RuntimeHeaderItemModel model) {
        // The listener is detached first, so any callback that setExpanded fires here is not
        // delivered to the adapter.
        headerView.setExpandedCollapsedListener(null);
        headerView.setExpanded(model.isExpanded());
        headerView.setExpandedCollapsedListener(adapter.getHeaderClickListener());
        // Registers this holder's bind as the model's change listener, so a model change re-runs
        // this whole method against the same header view.
        model.setChangeListener(this::bind);
    }
}
