/*
 * Shows a named property whose value is picked from a list of texts in a spinner. The constructor
 * inflates and binds the views, attaches a TextSelectionAdapter, reads attributes and shows a
 * preview, then listens for spinner picks. Selection moves both ways: a user pick goes through
 * setSelectedPosition, and a call to setSelectedPosition moves the spinner. Each side skips the
 * update when the positions already match, so neither keeps triggering the other.
 */
package com.jw.devassist.ui.properties.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.selection.SelectionItem;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.properties.text.adapters.TextSelectionAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;

public class TextSelectionPropertyView extends SelectionPropertyView<CharSequence> {

    protected LinearLayout containerView;
    protected TextView nameTextView;
    protected Spinner valueSpinner;
    private TextSelectionAdapter adapter;

    public TextSelectionPropertyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.property_text_selection,this);
        ButterKnife.bind(this);
        // The adapter must exist before onOrientationChanged or onPropertyChanged run, since both use it.
        adapter = new TextSelectionAdapter(context);
        valueSpinner.setAdapter(adapter);
        readAttributes(context, attributeSet);
        showEditPreview();
        valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The equality check ends the round trip: setSelectedPosition calls
                // valueSpinner.setSelection, which can report the same position back to this
                // listener.
                if(position != getSelectedPosition()) {
                    setSelectedPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // The spinner reports nothing selected, for example when its list becomes empty;
                // INVALID_POSITION (-1) records that no item is chosen.
                setSelectedPosition(AdapterView.INVALID_POSITION);
            }
        });
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        // The spinner is moved only when it shows a different position. For example, a user pick
        // of 2 arrives with the spinner already at 2, so setSelection is skipped.
        if(selectedPosition != valueSpinner.getSelectedItemPosition()) {
            valueSpinner.setSelection(selectedPosition);
        }
    }

    @Override
    protected void setDisplayName(CharSequence name) {
        // Builds a two-item sample selection to pair with the name.
        SelectionState<CharSequence> sel = new SelectionState<>(new SelectionItem<CharSequence>(null, "Text 1"),new SelectionItem<CharSequence>(null, "Test 2"));
        setNameAndValue(name, sel);
    }

    @Override
    protected void onOrientationChanged(Alignment alignment) {
        alignment.applyGravity(containerView);
        alignment.applyTextAlignment(nameTextView);
        // Both the spinner itself and its adapter are given the alignment, so the spinner and the
        // rows the adapter builds follow the same setting.
        OrientedSpinner.applyOrientation(valueSpinner,alignment);
        adapter.setOrientation(alignment);
    }

    @Override
    protected void onPropertyChanged(CharSequence name, boolean nameChanged, SelectionState<CharSequence> selection, boolean selectionChanged) {
        if(name != null) {
            containerView.setVisibility(VISIBLE);
            nameTextView.setText(name);
            // The item list is rebuilt only when the selection changed; a change to the name alone
            // leaves the adapter and the spinner untouched.
            if(selectionChanged) {
                if (selection != null) {
                    valueSpinner.setVisibility(VISIBLE);
                    adapter.replaceItems(selection.getDisplayValues());
                } else {
                    // INVISIBLE rather than GONE keeps the spinner's space in the layout while no
                    // selection exists.
                    valueSpinner.setVisibility(INVISIBLE);
                    adapter.clear();
                }
            }
        }
        else {
            containerView.setVisibility(GONE);
        }
    }
}
