/*
 * Holds an ordered list of values, a parallel list of display values and a selected index. Both
 * lists change together through setItems, addItem and clear, and size tracks their length; callers
 * get read-only live views of them. The selected index is stored as given and checked only when
 * read, so the selected getters return null whenever it falls outside 0 to size - 1.
 */
package com.jw.devassist.ui.properties.selection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectionState<DisplayValue> {
    private List<Object> values = new ArrayList<>();
    private List<DisplayValue> displayValues = new ArrayList<>();
    /**
     * These are live read-only wrappers: later adds and clears show through them, but callers
     * cannot modify the lists through them.
     */
    private List<Object> unmodifiableValues = Collections.unmodifiableList(values);
    private List<DisplayValue> unmodifiableDisplayValues = Collections.unmodifiableList(displayValues);
    private int size = 0;
    /**
     * -1 means no selection; any other out-of-range value behaves the same when read.
     */
    private int selectedPosition = -1;

    @SafeVarargs
    public SelectionState(SelectionItem<DisplayValue>... items) {
        // With no items, the state is empty and has no selection.
        setItems(Arrays.asList(items));
    }

    /**
     * Lets a subclass refuse equality with its parent type. equals checks this on the other object
     * so that the comparison stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SelectionState;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < getSize();
    }

    public DisplayValue getSelectedDisplayValue() {
        return hasSelection() ? displayValues.get(getSelectedPosition()) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Object getSelectedValue() {
        return hasSelection() ? values.get(getSelectedPosition()) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SelectionState)) {
            return false;
        }
        SelectionState<?> other = (SelectionState<?>) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Two states are equal only when values, display values, size and selected index all
        // match, so a different selection alone makes them differ.
        List<Object> thisValues = getValues();
        List<Object> otherValues = other.getValues();
        if (thisValues == null ? otherValues != null : !thisValues.equals(otherValues)) {
            return false;
        }
        List<DisplayValue> thisDisplayValues = getDisplayValues();
        List<?> otherDisplayValues = other.getDisplayValues();
        if (thisDisplayValues == null ? otherDisplayValues != null : !thisDisplayValues.equals(otherDisplayValues)) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        return getSelectedPosition() == other.getSelectedPosition();
    }

    public List<Object> getValues() {
        return unmodifiableValues;
    }

    public boolean hasSelection() {
        return isValidPosition(selectedPosition);
    }

    public int getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal states get equal hashes.
        int result = 1;
        List<Object> thisValues = getValues();
        result = result * 59 + (thisValues == null ? 43 : thisValues.hashCode());
        List<DisplayValue> thisDisplayValues = getDisplayValues();
        result = result * 59 + (thisDisplayValues == null ? 43 : thisDisplayValues.hashCode());
        result = result * 59 + size;
        result = result * 59 + getSelectedPosition();
        return result;
    }

    public void clear() {
        // The selected index is kept. With size 0, hasSelection is false until new items, or a new
        // selection, make the index valid again.
        values.clear();
        displayValues.clear();
        size = 0;
    }

    public List<DisplayValue> getDisplayValues() {
        return unmodifiableDisplayValues;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int indexOf(Object value) {
        return values.indexOf(value);
    }

    public void setSelectedValue(Object value) {
        setSelectedPosition(indexOf(value));
    }

    public void setItems(List<SelectionItem<DisplayValue>> items) {
        // Replaces the items rather than appending to them; a null list leaves the state empty.
        clear();
        if (items != null) {
            for (SelectionItem<DisplayValue> item : items) {
                values.add(item.value);
                displayValues.add(item.displayValue);
            }
            size = items.size();
        }
    }

    public void addItem(SelectionItem<DisplayValue> item) {
        addItem(item.value, item.displayValue);
    }

    /**
     * Appends at the end, so existing positions and the current selection keep their meaning.
     */
    public void addItem(Object value, DisplayValue displayValue) {
        values.add(value);
        displayValues.add(displayValue);
        size++;
    }

    public DisplayValue getDisplayValue(int position) {
        if (isValidPosition(position)) {
            return displayValues.get(position);
        }
        return null;
    }
}
