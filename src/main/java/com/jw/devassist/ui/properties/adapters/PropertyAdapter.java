/*
 * Base for adapters that feed a single PropertyView; its attach and detach methods keep the view
 * reference around the subclass hooks.
 */
package com.jw.devassist.ui.properties.adapters;

import com.jw.devassist.ui.properties.PropertyView;

/**
 * Supplies the name and value of the one PropertyView it is attached to.
 */
public abstract class PropertyAdapter<Value, View extends PropertyView<Value>> {

    private View view;

    public abstract CharSequence getPropertyName();

    public abstract Value getValue();

    protected abstract void onViewAttached(View view);

    protected abstract void onViewDetaching(View view);

    /**
     * Sample data for the layout editor; none by default.
     */
    public void injectInEditData() {
    }

    public View getView() {
        return view;
    }

    public final void attachView(View view) {
        this.view = view;
        // getView already returns the view inside onViewAttached.
        onViewAttached(view);
    }

    public final void detachView() {
        // Does nothing when no view is attached; getView still returns the view inside
        // onViewDetaching.
        if (view != null) {
            onViewDetaching(view);
            view = null;
        }
    }
}
