/*
 * Inflates the source header row, which holds a resource-variant header and a placeholder view.
 * bind copies the expanded state, accent colour and resource variants from a
 * SourceHeaderItemModel, routes expand and collapse to the adapter's footer click listener and
 * resource picks to its header listener, then shows either the header or the placeholder depending
 * on whether any variants exist. The model keeps this holder's bind as its change listener so
 * later changes rebind the row.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;
import com.jw.devassist.ui.screens.assistant.pages.element.views.items.model.SourceHeaderItemModel;
import com.jw.devassist.ui.views.ResourceExpandableHeaderView;

public class SourceHeaderViewHolder
        extends RecyclerView.ViewHolder {

    private final ItemsAdapter adapter;
    private final ResourceExpandableHeaderView resourcesHeaderView;
    private final View emptyView;

    public SourceHeaderViewHolder(ItemsAdapter adapter, ViewGroup parent) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.assistant_page_element_header_source,
                        parent, false));
        this.adapter = adapter;
        this.resourcesHeaderView = itemView.findViewById(R.id.resourcesHeaderView);
        this.emptyView = itemView.findViewById(R.id.emptyHeaderView);
    }

    public void bind(SourceHeaderItemModel model) {
        // Both listeners are detached before the state setters run, so any callbacks those setters
        // fire during binding do not reach the adapter.
        resourcesHeaderView.setExpandedCollapsedListener(null);
        resourcesHeaderView.setResourceSelectedListener(null);

        resourcesHeaderView.setExpanded(model.isExpanded());
        resourcesHeaderView.setResourceVariantsBackground(model.getAccentColor());
        resourcesHeaderView.setResourceVariants(model.getResourceVariants());

        // Expand and collapse here go to the adapter's footer click listener, not the header click
        // listener that the runtime header row uses.
        resourcesHeaderView.setExpandedCollapsedListener(adapter.getFooterClickListener());
        resourcesHeaderView.setResourceSelectedListener(adapter.getHeaderListener());

        // Exactly one of the two views is visible: with an empty variant list the header is GONE,
        // taking no space, and the placeholder shows instead.
        if (model.getResourceVariants().isEmpty()) {
            resourcesHeaderView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            resourcesHeaderView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        model.setChangeListener(this::bind);
    }
}
