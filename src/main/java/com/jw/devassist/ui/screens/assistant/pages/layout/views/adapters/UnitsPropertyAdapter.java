/*
 * Builds the selection list of dimension units. Each unit is both the item value and, through
 * toString, its label, and the chosen unit is kept when the list is rebuilt.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views.adapters;

import app.util.dimen.DimensionConverter;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.properties.adapters.DataPropertyAdapter;
import com.jw.devassist.ui.properties.selection.SelectionState;

import java.util.Arrays;
import java.util.List;

@KeepNotObfuscated
public class UnitsPropertyAdapter
        extends DataPropertyAdapter<List<DimensionConverter.Unit>, SelectionState<CharSequence>, PropertyView<SelectionState<CharSequence>>>
{
    /**
     * A single holder is cleared and refilled on every rebuild.
     */
    private final SelectionState<CharSequence> unitOptions = new SelectionState<>();

    @Override
    protected String onGetPropertyName(List<DimensionConverter.Unit> value)
    {
        // An empty list gives no property name.
        return value.isEmpty() ? null : "with units";
    }

    @Override
    protected SelectionState<CharSequence> onGetPropertyValue(List<DimensionConverter.Unit> value)
    {
        // Saving the selection before clear() and restoring it afterwards keeps the user's choice
        // across data refreshes.
        Object selectedValue = unitOptions.getSelectedValue();
        unitOptions.clear();

        for (DimensionConverter.Unit unit : value)
            unitOptions.addItem(unit, unit.toString());

        unitOptions.setSelectedValue(selectedValue);
        return unitOptions;
    }

    @Override
    public void injectInEditData()
    {
        // Sample data offers dp, sp and px in that order.
        setData(Arrays.asList(DimensionConverter.Unit.dp, DimensionConverter.Unit.sp,
                DimensionConverter.Unit.px));
    }
}
