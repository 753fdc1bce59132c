/*
 * Base for property adapters whose data is a view-tree node; it keeps the Context it was built
 * with and supplies sample node data for edit previews.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views;

import android.content.Context;

import androidx.annotation.NonNull;

import app.viewstate.tree.AccessibleViewNode;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.properties.adapters.DataPropertyAdapter;
import com.jw.devassist.ui.views.overlay.SampleViewInfo;

@KeepNotObfuscated
public abstract class ViewStatePropertyAdapter<Value, View extends PropertyView<Value>>
    extends DataPropertyAdapter<AccessibleViewNode, Value, View> {
    private final Context context;

    public ViewStatePropertyAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    public void injectInEditData() {
        // Sends SampleViewInfo.SAMPLE through the normal setData path, so subclasses see it in
        // onSetData like any other node.
        setData(SampleViewInfo.SAMPLE);
    }
}
