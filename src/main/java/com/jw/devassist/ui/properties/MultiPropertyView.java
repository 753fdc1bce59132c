/*
 * Holds a list of name/value properties, one selected index and an optional adapter that is told
 * whenever the selection is set. The selection is only an index. It counts as present while it
 * lies inside the list, so the selected name and value read as null for an index outside the list
 * instead of throwing. Replacing the list re-selects an entry: an attached adapter's choice wins.
 * Without an adapter the index resets to 0 when the size changed and is kept otherwise.
 */
package com.jw.devassist.ui.properties;

import android.widget.FrameLayout;

import com.jw.devassist.ui.properties.adapters.MultiPropertyAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;

import java.util.ArrayList;
import java.util.Collection;

public abstract class MultiPropertyView<Value> extends FrameLayout {

    private MultiPropertyAdapter<Value, MultiPropertyView<Value>> adapter;
    private Alignment orientation;
    private ArrayList<Property<Value>> properties = new ArrayList<>();
    private int selectedIndex;


    protected MultiPropertyView() {
        super(null);
    }


    private boolean isValidIndex(int index) {
        return (0 <= index) && (index < properties.size());
    }


    public final boolean hasSelection() {
        return isValidIndex(selectedIndex);
    }


    public MultiPropertyAdapter<Value, MultiPropertyView<Value>> getAdapter() {
        return adapter;
    }


    public final Alignment getOrientation() {
        return orientation;
    }


    public final String getSelectedPropertyName() {
        if (hasSelection()) {
            return properties.get(selectedIndex).name;
        }
        return null;
    }


    public final Value getSelectedPropertyValue() {
        if (hasSelection()) {
            return properties.get(selectedIndex).value;
        }
        return null;
    }


    public void setAdapter(MultiPropertyAdapter<Value, MultiPropertyView<Value>> adapter) {

        // The old adapter lets go of this view before the new one is attached.
        if (this.adapter != null) {
            this.adapter.detachView();
        }

        if (adapter != null) {
            adapter.attachView(this);
        }

        this.adapter = adapter;
    }


    public void setOrientation(Alignment newOrientation) {
        this.orientation = newOrientation;
    }


    public void setProperties(Collection<Property<Value>> newProperties) {
        int oldSize = properties.size();
        properties.clear();
        properties.addAll(newProperties);

        if (this.adapter != null) {
            setSelectedProperty(this.adapter.getSelectedProperty());
        } else {
            if (newProperties.size() != oldSize) {
                // For example, three entries replaced by five reset the selection to 0, while five
                // replaced by five keep the current index.
                setSelectedProperty(0);
            } else {
                setSelectedProperty(selectedIndex);
            }
        }
    }


    public void setSelectedProperty(int index) {
        // Any int is stored, such as -1 or one past the end; hasSelection then reports false.
        selectedIndex = index;

        if (this.adapter != null) {
            this.adapter.onSelectedPropertyChanged(index);
        }
    }
}
