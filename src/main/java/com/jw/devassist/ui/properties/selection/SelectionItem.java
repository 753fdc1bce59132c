package com.jw.devassist.ui.properties.selection;

/**
 * Pairs the value reported on selection with the value shown for it.
 */
public class SelectionItem<DisplayValue> {
    /* Value that will be returned when selection change */
    public final Object value;
    public final DisplayValue displayValue;

    public SelectionItem(Object value, DisplayValue displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }
}
