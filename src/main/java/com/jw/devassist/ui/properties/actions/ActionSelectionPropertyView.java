/*
 * Turns a spinner into an action selector. Item 0 must be a Header that rests as the shown
 * selection. Choosing any other item records its position and then snaps the spinner back to 0.
 * The property name arrives through onPropertyChanged and becomes the adapter's override text, so
 * the closed spinner shows the name instead of the chosen item. Alignment changes go to the
 * container, the spinner and the adapter together.
 */
package com.jw.devassist.ui.properties.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.selection.SelectionItem;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.views.orientation.Alignment;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;

public class ActionSelectionPropertyView extends SelectionPropertyView<ActionItem>
{
    protected LinearLayout containerView;
    protected Spinner valueSpinner;
    private ActionAdapter actionAdapter;

    public ActionSelectionPropertyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The layout must be inflated before ButterKnife.bind, which looks up containerView and
        // valueSpinner inside it.
        inflate(context, R.layout.property_action_selection, this);
        ButterKnife.bind(this);

        actionAdapter = new ActionAdapter(context);
        valueSpinner.setAdapter(actionAdapter);

        readAttributes(context, attrs);
        showEditPreview();

        valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ActionItem action = actionAdapter.getItem(position);
                // A header is never recorded as the selected position. handleItemSelected still
                // runs for every position, so any non-header pick snaps back.
                if (action != null && action.getType() != ActionItem.ActionType.Header) {
                    setSelectedPosition(position);
                }
                handleItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the stored position becomes INVALID_POSITION (-1).
                setSelectedPosition(AdapterView.INVALID_POSITION);
            }
        });
    }

    @Override
    public void setSelectedPosition(int position)
    {
        super.setSelectedPosition(position);
    }

    @Override
    protected void setDisplayName(CharSequence name)
    {
        // Builds a fixed three-item state whose first entry is the required header, rather than
        // deriving items from the name.
        SelectionState<ActionItem> state = new SelectionState<>(
            new SelectionItem<>(1, new ActionItem(ActionItem.ActionType.Header, "Select action:", null)),
            new SelectionItem<>(2, new ActionItem(ActionItem.ActionType.Selectable, "Action 1", "Description 1")),
            new SelectionItem<>(3, new ActionItem(ActionItem.ActionType.Selectable, "Action 2", "Description 2"))
        );
        setNameAndValue(name, state);
    }

    @Override
    protected void onOrientationChanged(Alignment alignment)
    {
        alignment.applyGravity(containerView);
        OrientedSpinner.applyOrientation(valueSpinner, alignment);
        actionAdapter.setOrientation(alignment);
    }

    @Override
    protected void onPropertyChanged(CharSequence name, boolean isOverrideTextChanged, SelectionState<ActionItem> value, boolean isItemsChanged)
    {
        // The whole container is hidden only when both name and items are absent.
        if (name == null && value == null) {
            containerView.setVisibility(GONE);
            return;
        }
        containerView.setVisibility(VISIBLE);

        if (isOverrideTextChanged) {
            actionAdapter.setOverrideText(name);
        }

        if (isItemsChanged) {
            if (value != null) {
                // The header check runs before replaceItems, so a list without a leading header
                // throws and never reaches the adapter.
                validateHeader(0, value);

                valueSpinner.setVisibility(VISIBLE);
                actionAdapter.replaceItems(value.getDisplayValues());
            } else {
                // INVISIBLE rather than GONE keeps the spinner's space in the layout while it has
                // no items.
                valueSpinner.setVisibility(INVISIBLE);
                actionAdapter.clear();
            }
        }
    }

    protected void handleItemSelected(int position)
    {
        // Position 0 is the header resting state and needs no reset. Any other pick re-checks the
        // current state and moves the spinner back to 0. A later report for position 0 then
        // records nothing and does nothing here.
        if (position != 0) {
            SelectionState<ActionItem> state = getPropertyValue();
            validateHeader(0, state);
            valueSpinner.setSelection(0);
        }
    }

    protected void validateHeader(int index, SelectionState<ActionItem> state)
    {
        // Null or empty states pass; otherwise the item at index must be a Header. Example: a
        // state starting with the Selectable "Action 1" throws IllegalArgumentException.
        if (state != null && state.getSize() > 0 &&
                state.getDisplayValue(index).getType() != ActionItem.ActionType.Header) {
            throw new IllegalArgumentException("The first action needs to be of a header type. " +
                    "Underlying implementation needs this extra not selectable item to force spinner to work like an action selector.");
        }
    }
}
