/*
 * Turns a list of grids into a selection list whose labels give each grid's cell size in a chosen
 * display unit. Labels are rebuilt when the data changes or when setDisplayUnit is called, and the
 * selected grid is kept across rebuilds.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views.adapters;

import android.content.Context;
import android.util.SizeF;

import app.util.dimen.DimensionConverter;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.properties.adapters.DataPropertyAdapter;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.screens.assistant.pager.layout.Grid;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutGrid;
import app.core.assist.ui.format.SizeFormatter;

import java.util.Collections;
import java.util.List;

@KeepNotObfuscated
public class GridsPropertyAdapter
        extends DataPropertyAdapter<List<Grid>, SelectionState<CharSequence>, PropertyView<SelectionState<CharSequence>>>
{
    private final SizeFormatter sizeFormatter;
    /**
     * Reused and returned on every rebuild, like the holders in the other adapters.
     */
    private final SelectionState<CharSequence> valueHolder = new SelectionState<>();
    private final DimensionConverter unitConverter;
    /**
     * Defaults to dp; it only changes the label text, not the grids.
     */
    private DimensionConverter.Unit displayUnit = DimensionConverter.Unit.dp;

    public GridsPropertyAdapter(Context context)
    {
        sizeFormatter = new SizeFormatter(context);
        unitConverter = new DimensionConverter(context);
    }

    @Override
    protected String onGetPropertyName(List<Grid> value)
    {
        // An empty list gives no property name.
        return value.isEmpty() ? null : "on grid";
    }

    @Override
    protected SelectionState<CharSequence> onGetPropertyValue(List<Grid> value)
    {
        // The previous selection is saved before clearing and restored after the items are
        // re-added.
        Object selectedValue = valueHolder.getSelectedValue();
        valueHolder.clear();

        for (Grid grid : value)
            valueHolder.addItem(grid, describeGrid(grid));

        valueHolder.setSelectedValue(selectedValue);
        return valueHolder;
    }

    @Override
    public void injectInEditData()
    {
        LayoutGrid.LayoutGridBuilder model = LayoutGrid.builder();
        // Sample data is a single grid with 8 by 8 dp cells.
        model.setResolution(new SizeF(8, 8));
        model.setUnit(DimensionConverter.Unit.dp);
        setData(Collections.<Grid>singletonList(model.build()));
    }

    public void setDisplayUnit(DimensionConverter.Unit unit)
    {
        displayUnit = unit;
        // Triggers a rebuild so every label is reformatted in the new unit.
        notifyDataChanged();
    }

    protected CharSequence describeGrid(Grid grid)
    {
        if (grid == null)
            return "none";

        // Resolution is read in the grid's own unit and converted into pixels before formatting.
        float pixelWidth = unitConverter.toPx(grid.getUnit(), grid.getResolution().getWidth());
        float pixelHeight = unitConverter.toPx(grid.getUnit(), grid.getResolution().getHeight());

        // Example: an 8 by 8 dp grid on a screen with density 2 becomes 16 by 16 px, then is
        // formatted in displayUnit, so with dp it reads 8 by 8 again.
        return sizeFormatter.formatSize(pixelWidth, pixelHeight, displayUnit);
    }
}
