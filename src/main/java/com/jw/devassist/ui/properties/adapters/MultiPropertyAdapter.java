/*
 * Base for adapters that feed a MultiPropertyView. Subclasses provide the property list and the
 * selection. The final attach and detach methods keep the view reference and call the subclass
 * hooks around it.
 */
package com.jw.devassist.ui.properties.adapters;

import com.jw.devassist.ui.properties.MultiPropertyView;
import com.jw.devassist.ui.properties.Property;

/**
 * Supplies the indexed properties and the selected index of the one MultiPropertyView it is
 * attached to.
 */
public abstract class MultiPropertyAdapter<Value, View extends MultiPropertyView<Value>> {

    private View view;

    public abstract int getPropertiesCount();

    public abstract Property<Value> getPropertyAt(int index);

    public abstract int getSelectedProperty();

    public abstract void setSelectedProperty(int index);

    public abstract void onSelectedPropertyChanged(int index);

    protected abstract void onViewAttached(View view);

    protected abstract void onViewDetaching(View view);

    public View getView() {
        return view;
    }

    public final void attachView(View view) {
        this.view = view;
        // The view is stored before the hook runs, so getView already returns it inside
        // onViewAttached; attaching again without detaching skips onViewDetaching for the old
        // view.
        onViewAttached(view);
    }

    public final void detachView() {
        // Detaching twice, or before any attach, does nothing; the hook still sees the view before
        // the reference is cleared.
        if (view != null) {
            onViewDetaching(view);
            view = null;
        }
    }
}
