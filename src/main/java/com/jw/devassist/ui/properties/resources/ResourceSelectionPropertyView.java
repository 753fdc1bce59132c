/*
 * Shows resource ids as a selection: a ResourceView displays the selected id, and a spinner backed
 * by VariantsSpinnerAdapter lets the user switch ids. New values arrive through onPropertyChanged,
 * which type-checks them, refills the adapter and then reapplies the state's selected position.
 * Selection moves both ways through setSelectedPosition: spinner picks call it, and it moves the
 * spinner, notifies listeners through the base class and updates the ResourceView.
 */
package com.jw.devassist.ui.properties.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.resource.cache.ResourceId;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.selection.SelectionItem;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.views.ResourceView;
import com.jw.devassist.ui.views.orientation.Alignment;

import java.util.ArrayList;
import java.util.List;

public class ResourceSelectionPropertyView extends SelectionPropertyView<CharSequence> {

    private VariantsSpinnerAdapter variantsAdapter;
    protected LinearLayout containerView;
    protected ResourceView resourceView;
    protected Spinner resourceVariantsSpinner;

    public ResourceSelectionPropertyView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        // Inflation has to come before binding, because bind looks the three view fields up inside
        // the inflated layout. The spinner adapter is built after bind because it needs the bound
        // spinner.
        inflate(context, R.layout.property_resource_selection, this);
        ButterKnife.bind(this);

        variantsAdapter = new VariantsSpinnerAdapter(resourceVariantsSpinner);
        resourceVariantsSpinner.setAdapter(variantsAdapter);
        readAttributes(context, attrs);
        showEditPreview();

        resourceVariantsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions that are already selected are skipped, so the spinner.setSelection
                // call inside setSelectedPosition does not start a second round of notifications.
                if (position != getSelectedPosition()) {
                    setSelectedPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setSelectedPosition(AdapterView.INVALID_POSITION);
            }
        });
    }

    private List<ResourceId> toResourceList(SelectionState<CharSequence> selection) {
        List<ResourceId> list = new ArrayList<>(selection.getSize());
        for (Object o : selection.getValues()) {
            // This cast holds for values that passed validateSelectionValues, which allows only
            // ResourceId or null.
            ResourceId id = (ResourceId) o;
            list.add(id);
        }
        return list;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        // The base class stores the position and notifies listeners first. The spinner is moved
        // only when it differs, and the ResourceView then shows the selected value, or null when
        // nothing is selected.
        super.setSelectedPosition(selectedPosition);

        if (selectedPosition != resourceVariantsSpinner.getSelectedItemPosition()) {
            resourceVariantsSpinner.setSelection(selectedPosition);
        }

        resourceView.setResource((ResourceId) getSelectedValue());
    }

    @Override
    protected void setDisplayName(CharSequence displayName) {

        // Pairs the name with a one-item state holding a fixed id labelled id/testResource. Its
        // selected position stays -1, because the varargs constructor sets no selection.
        setNameAndValue(displayName,
                new SelectionState<>(new SelectionItem<CharSequence>(
                    ResourceId.ofId(null, "testResource", null), "id/testResource")));
    }

    @Override
    protected void onOrientationChanged(Alignment alignment) {
        alignment.applyGravity(containerView);
        alignment.applyLayoutDirection(containerView);
    }

    @Override
    protected void onPropertyChanged(CharSequence propertyName, boolean nameChanged,
                                     SelectionState<CharSequence> propertyValue, boolean valueChanged) {
        // Validation runs before the adapter is touched, so a non-ResourceId value throws with the
        // spinner unchanged. The spinner shows only for two or more values; with a single value it
        // is gone and only the ResourceView shows it.
        validateSelectionValues(propertyValue);

        if (propertyValue != null) {
            resourceVariantsSpinner.setVisibility(propertyValue.getSize() > 1
                    ? VISIBLE : GONE);
            variantsAdapter.setItems(toResourceList(propertyValue));
        } else {
            resourceVariantsSpinner.setVisibility(GONE);
            variantsAdapter.clear();
        }

        setSelectedPosition(propertyValue == null ? -1 :
                propertyValue.getSelectedPosition());
    }

    private void validateSelectionValues(SelectionState<CharSequence> propertyValue) {
        if (propertyValue != null) {
            for (Object value : propertyValue.getValues()) {
                if (value != null && !(value instanceof ResourceId)) {
                    throw new IllegalArgumentException("Expecting type of selection values: " +
                            ResourceId.class.getName());
                }
            }
        }
    }
}
