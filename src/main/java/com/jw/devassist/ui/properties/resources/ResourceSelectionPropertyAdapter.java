/*
 * Turns a ResourceIdList into a selection property. Each value request empties and refills one
 * SelectionState held for the adapter's lifetime, through ResourceSelectionLoader. Only ids with
 * an entry name are kept, and the list's selected id is reapplied.
 */
package com.jw.devassist.ui.properties.resources;

import android.content.Context;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.properties.adapters.DataPropertyAdapter;
import com.jw.devassist.ui.properties.selection.SelectionState;

import java.util.Arrays;

@KeepNotObfuscated
public class ResourceSelectionPropertyAdapter
        extends DataPropertyAdapter<ResourceIdList, SelectionState<CharSequence>, PropertyView<SelectionState<CharSequence>>> {

    private SelectionState<CharSequence> selectionState = new SelectionState<>();

    public ResourceSelectionPropertyAdapter(Context context) {
    }

    @Override
    protected String onGetPropertyName(ResourceIdList data) {
      return null;
    }

    /**
     * Returns the shared field, not a new state, so a result kept from an earlier call changes
     * when the next call rewrites it.
     */
    @Override
    protected SelectionState<CharSequence> onGetPropertyValue(ResourceIdList data) {
        return ResourceSelectionLoader.populateSelection(selectionState, data);
    }

    @Override
    public void injectInEditData() {
        // Feeds a fixed list of two string resource ids through setData.
        setData(new ResourceIdList(Arrays.asList(
                ResourceId.ofString("com.package", "text1",1),
                ResourceId.ofString("com.package", "text2",2))));
    }
}
