/*
 * Shows one of several CharSequence properties: a spinner lists them and a text view shows the
 * value of the one picked. Each override lets MultiPropertyView handle the call first, then copies
 * the result onto the spinner, the adapter and the value text. Orientation is passed on to both
 * the spinner and the adapter, and an empty property collection hides the whole container instead
 * of loading the adapter.
 */
package com.jw.devassist.ui.properties.text;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jw.devassist.ui.properties.MultiPropertyView;
import com.jw.devassist.ui.properties.Property;
import com.jw.devassist.ui.properties.text.adapters.BaseTextSelectionAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;

import java.util.Collection;

public class TextPropertySelectionPropertyView extends
        MultiPropertyView<CharSequence> {

    protected LinearLayout containerView;
    protected OrientedSpinner spinner;
    protected TextView valueTextView;
    private BaseTextSelectionAdapter adapter;

    @Override
    public void setOrientation(Alignment orientation) {
        super.setOrientation(orientation);
        spinner.setOrientation(orientation);
        adapter.setOrientation(orientation);
    }

    @Override
    public void setProperties(Collection<Property<CharSequence>> properties) {
        super.setProperties(properties);
        // On an empty collection the adapter is not touched, so it keeps whatever items it held
        // before; only the container's visibility changes.
        if(!properties.isEmpty()) {
            containerView.setVisibility(VISIBLE);
            adapter.setItems(properties);
        }
        else {
            containerView.setVisibility(GONE);
        }
    }

    @Override
    public void setSelectedProperty(int position) {
        super.setSelectedProperty(position);
        spinner.setSelection(position);
        // The value is read after both super.setSelectedProperty and the spinner move, so the text
        // follows whatever property the new position now points at.
        valueTextView.setText(getSelectedPropertyValue());
    }
}
