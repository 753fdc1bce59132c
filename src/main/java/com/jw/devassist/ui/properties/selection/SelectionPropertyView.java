/*
 * Base for property views whose value is a SelectionState. It reads the selection from the current
 * property value and reports changes to registered listeners. setSelectedPosition is the one path
 * that writes the selection; setSelectedValue maps a value to its index first. notifyListeners
 * turns each change into either a cleared or a changed callback.
 */
package com.jw.devassist.ui.properties.selection;

import android.content.Context;
import android.util.AttributeSet;

import com.jw.devassist.ui.properties.PropertyView;

import java.util.LinkedList;
import java.util.List;

public abstract class SelectionPropertyView<DisplayValue> extends PropertyView<SelectionState<DisplayValue>> {

    private List<SelectionListener<DisplayValue>> listeners = new LinkedList<>();

    public interface SelectionListener<DisplayValue> {
        void onSelectionCleared(SelectionState<DisplayValue> selection);

        void onSelectionChanged(SelectionState<DisplayValue> selection,
                                int oldSelectedPosition, int newSelectedPosition, Object value);
    }

    public SelectionPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners already present, compared by equals, are not added again, so each is called once
     * per change.
     */
    public void addListener(SelectionListener<DisplayValue> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final DisplayValue getSelectedDisplayValue() {
        SelectionState<DisplayValue> state = getPropertyValue();
        return state == null ? null : state.getSelectedDisplayValue();
    }

    public final int getSelectedPosition() {
        SelectionState<DisplayValue> state = getPropertyValue();
        return state == null ? -1 : state.getSelectedPosition();
    }

    public final Object getSelectedValue() {
        SelectionState<DisplayValue> state = getPropertyValue();
        return state == null ? null : state.getSelectedValue();
    }

    public void setSelectedPosition(int selectedPosition) {
        SelectionState<DisplayValue> state = getPropertyValue();
        if (state != null) {
            // The new position is read back from the state rather than taken from the argument.
            // Without a state, listeners still get a cleared callback, with -1 for both positions.
            int oldSelectedPosition = state.getSelectedPosition();
            state.setSelectedPosition(selectedPosition);
            notifyListeners(state, oldSelectedPosition, state.getSelectedPosition(), state.getSelectedValue());
        } else {
            notifyListeners(null, -1, -1, null);
        }
    }

    public final void setSelectedValue(Object value) {
        SelectionState<DisplayValue> state = getPropertyValue();
        // A value that is absent, compared by equals, becomes -1 and so produces a cleared
        // callback.
        setSelectedPosition(state != null ? state.indexOf(value) : -1);
    }

    protected void notifyListeners(SelectionState<DisplayValue> selection,
                                   int oldSelectedPosition, int newSelectedPosition, Object value) {

        // A selected null value also counts as cleared. So does an out-of-range position, for
        // instance 5 in a three-item state, because the state then reports no selected value.
        if (selection == null || value == null || newSelectedPosition == -1) {
            for (SelectionListener<DisplayValue> listener : listeners) {
                listener.onSelectionCleared(selection);
            }
        } else {
            for (SelectionListener<DisplayValue> listener : listeners) {
                listener.onSelectionChanged(selection, oldSelectedPosition, newSelectedPosition, value);
            }
        }
    }
}
