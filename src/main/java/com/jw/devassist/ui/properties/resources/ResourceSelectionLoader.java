package com.jw.devassist.ui.properties.resources;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import com.jw.devassist.ui.properties.selection.SelectionState;

public final class ResourceSelectionLoader {

    /**
     * Empties the given state and refills it in place, then returns it. Items without an entry
     * name are skipped. The selected item is looked up among the kept ones, so skipped items do
     * not shift it; a skipped selected item leaves no selection.
     */
    public static SelectionState<CharSequence> populateSelection(
            SelectionState<CharSequence> state, ResourceIdList data) {

        state.clear();
        for (ResourceId item : data.getItems()) {
            if (item.getEntryName() != null) {
                state.addItem(item, item.getEntryName());
            }
        }
        state.setSelectedValue(data.getSelected());

        return state;
    }
}
