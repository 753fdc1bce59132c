/*
 * Base adapter that turns a data object into an indexed list of properties for a MultiPropertyView
 * and keeps a selected index. Subclasses count and build properties from the data. setData or
 * onDataSourceChanged stores the data and rebuilds the whole list on the view. setSelectedProperty
 * stores the index and pushes it. When a view attaches, properties are pushed before the
 * selection, so the index refers to the current list.
 */
package com.jw.devassist.ui.properties.adapters;

import android.content.Context;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.devassist.ui.properties.MultiPropertyView;
import com.jw.devassist.ui.properties.Property;

import java.util.ArrayList;

/**
 * Adapter which provide multiple properties accessible based on index.
 *
 * @param <Data> Type of data source which provide data for display in adapter.
 * @param <Value> Type of value display in MultiPropertyView by this adapter.
 * @param <View> Type of view on which this adapter provide values.
 */
@KeepNotObfuscated
public abstract class DataMultiPropertyAdapter<Data, Value, View extends MultiPropertyView<Value>>
    extends MultiPropertyAdapter<Value, View> implements DataSourceListener<Data>
{
    private Data data;
    private int selectedIndex;
    /**
     * Scratch list reused for every push; it holds entries only while setProperties runs.
     */
    private ArrayList<Property<Value>> properties = new ArrayList<>();

    public DataMultiPropertyAdapter(Context context)
    {
    }

    protected abstract int countProperties(Data data);

    protected abstract Property<Value> createProperty(int index, Data data);

    protected void onDataLoaded(Data data)
    {
    }

    protected final void updateViewSelection()
    {
        // Does nothing without an attached view; the stored index is still applied when a view
        // attaches.
        View view = getView();
        if (view != null) {
            view.setSelectedProperty(getSelectedProperty());
        }
    }

    @Override
    public final int getPropertiesCount()
    {
        // With no data there are zero properties, and getPropertyAt returns null for any index.
        return data == null ? 0 : countProperties(data);
    }

    @Override
    public final Property<Value> getPropertyAt(int index)
    {
        return data == null ? null : createProperty(index, data);
    }

    @Override
    public final int getSelectedProperty()
    {
        return selectedIndex;
    }

    protected final void notifyDataChanged()
    {
        View view = getView();
        // onDataLoaded runs on every notification, even with no view attached, before any property
        // is built.
        onDataLoaded(data);
        if (view != null) {
            try {
                // The count is recomputed through countProperties on each loop pass, and each
                // property is newly built by createProperty. Example: data with three properties
                // adds indexes 0, 1 and 2.
                for (int index = 0; index < getPropertiesCount(); index++) {
                    properties.add(getPropertyAt(index));
                }
                view.setProperties(properties);
            } finally {
                // Cleared in finally, so a failing createProperty or setProperties leaves no stale
                // entries. A view must not keep this list after setProperties returns.
                properties.clear();
            }
        }
    }

    ///////////////////////////////////////////////////
    // DataSourceListener implementation
    ///////////////////////////////////////////////////

    @Override
    public void onDataSourceChanged(Data data)
    {
        setData(data);
    }

    @Override
    public void onSelectedPropertyChanged(int index)
    {
        // Stores the index only; unlike setSelectedProperty, it does not push it to the view.
        this.selectedIndex = index;
    }

    public final void setData(Data data)
    {
        this.data = data;
        notifyDataChanged();
    }

    @Override
    public final void setSelectedProperty(int index)
    {
        onSelectedPropertyChanged(index);
        updateViewSelection();
    }

    ///////////////////////////////////////////////////
    // MultiPropertyAdapter implementation
    ///////////////////////////////////////////////////

    @Override
    public void onViewAttached(View view)
    {
        // Properties go first, so the selection pushed next applies to the freshly set list.
        notifyDataChanged();
        updateViewSelection();
    }

    @Override
    public void onViewDetaching(View view)
    {
    }
}
