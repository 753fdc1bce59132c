/*
 * Builds the choice list for the frame modes offered in the UI. Each incoming FrameMode is looked
 * up among fixed labelled options, and the current selection is kept across rebuilds.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views.adapters;

import android.content.Context;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.properties.adapters.DataPropertyAdapter;
import com.jw.devassist.ui.properties.selection.SelectionItem;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.properties.text.TextWithDetails;
import com.jw.devassist.ui.screens.assistant.pager.layout.FrameMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@KeepNotObfuscated
public class FrameModesPropertyAdapter
        extends DataPropertyAdapter<List<FrameMode>, SelectionState<TextWithDetails>, PropertyView<SelectionState<TextWithDetails>>>
{
    /**
     * One SelectionState is reused and returned on every rebuild rather than created anew.
     */
    private final SelectionState<TextWithDetails> selectionValue = new SelectionState<>();
    /**
     * Only View and Crop get options; any other mode is skipped and logged.
     */
    private final Map<FrameMode, SelectionItem<TextWithDetails>> optionsByMode = new HashMap<>();

    public FrameModesPropertyAdapter(Context context)
    {
        optionsByMode.put(FrameMode.View, new SelectionItem<>(FrameMode.View, new TextWithDetails(
                "View", "Tap on a given view to select it’s borders")));

        optionsByMode.put(FrameMode.Crop, new SelectionItem<>(FrameMode.Crop, new TextWithDetails(
                "Crop", "Select custom area using draggable guides")));
    }

    @Override
    protected String onGetPropertyName(List<FrameMode> value)
    {
        // An empty mode list gives no property name; any non-empty list is titled "Select".
        return value.isEmpty() ? null : "Select";
    }

    @Override
    protected SelectionState<TextWithDetails> onGetPropertyValue(List<FrameMode> value)
    {
        // The selected value is saved before clear() and put back afterwards, so refreshing the
        // list keeps the user's choice.
        Object selectedValue = selectionValue.getSelectedValue();
        selectionValue.clear();

        for (FrameMode frameMode : value)
        {
            if (optionsByMode.containsKey(frameMode))
                selectionValue.addItem(optionsByMode.get(frameMode));
            else if (Logger.d())
                Logger.d(FrameModesPropertyAdapter.class.getSimpleName(), "Not supported choice: " + frameMode);
        }

        selectionValue.setSelectedValue(selectedValue);
        return selectionValue;
    }

    @Override
    public void injectInEditData()
    {
        // Sample data lists every FrameMode value, so unsupported ones show up in the log.
        setData(Arrays.asList(FrameMode.values()));
    }
}
