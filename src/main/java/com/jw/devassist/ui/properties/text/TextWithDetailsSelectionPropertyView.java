/*
 * Shows a named property whose value is picked from a spinner of TextWithDetails items, using the
 * same text-selection layout. The constructor inflates and binds the views, attaches a
 * DetailedTextSelectionAdapter, reads attributes and shows a preview, then listens for spinner
 * picks. User picks and calls to setSelectedPosition keep the spinner and the stored position in
 * step. Each side skips the update when the positions already match, which stops the two from
 * calling each other repeatedly.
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
import com.jw.devassist.ui.properties.text.adapters.DetailedTextSelectionAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;

public class TextWithDetailsSelectionPropertyView extends SelectionPropertyView<TextWithDetails> {

    protected LinearLayout containerView;
    protected TextView nameTextView;
    protected Spinner valueSpinner;
    private DetailedTextSelectionAdapter adapter;

    public TextWithDetailsSelectionPropertyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.property_text_selection,this);
        ButterKnife.bind(this);
        // The adapter must exist before onOrientationChanged or onPropertyChanged run, since both use it.
        adapter = new DetailedTextSelectionAdapter(context);
        valueSpinner.setAdapter(adapter);
        readAttributes(context, attributeSet);
        showEditPreview();
        valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The equality check breaks the cycle, because valueSpinner.setSelection inside
                // setSelectedPosition can report the same position back here.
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
        // setSelection runs only when the spinner shows a different position, so a pick that came
        // from the spinner itself does not set it again.
        if(selectedPosition != valueSpinner.getSelectedItemPosition()) {
            valueSpinner.setSelection(selectedPosition);
        }
    }

    @Override
    protected void setDisplayName(CharSequence name) {
        // Builds a two-item sample selection, each item carrying both a text and its details, and
        // pairs it with the name.
        SelectionState<TextWithDetails> sel = new SelectionState<>(new SelectionItem<>(null, new TextWithDetails("Text 1","Details 1")),new SelectionItem<>(null, new TextWithDetails("Text 2","Details 2")));
        setNameAndValue(name, sel);
    }

    @Override
    protected void onOrientationChanged(Alignment alignment) {
        alignment.applyGravity(containerView);
        alignment.applyTextAlignment(nameTextView);
        // The spinner and its adapter both receive the alignment, so the spinner and the detailed
        // rows the adapter builds match.
        OrientedSpinner.applyOrientation(valueSpinner,alignment);
        adapter.setOrientation(alignment);
    }

    @Override
    protected void onPropertyChanged(CharSequence name, boolean nameChanged, SelectionState<TextWithDetails> selection, boolean selectionChanged) {
        if(name != null) {
            containerView.setVisibility(VISIBLE);
            nameTextView.setText(name);

            // selectionChanged is not consulted, so the adapter is refilled on every call that has
            // a non-null name, even when only the name changed.
            if(selection != null) {
                valueSpinner.setVisibility(VISIBLE);
                adapter.replaceItems(selection.getDisplayValues());
            }
            else {
                // INVISIBLE keeps the spinner's layout space while the selection is null, and
                // clearing the adapter leaves the spinner with no items to show.
                valueSpinner.setVisibility(INVISIBLE);
                adapter.clear();
            }
        }
        else {
            containerView.setVisibility(GONE);
        }
    }
}
