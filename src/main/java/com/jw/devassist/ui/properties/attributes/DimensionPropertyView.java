/*
 * Row view for a dimension: the bottom slot shows a formatted number and a separate unit label,
 * both produced by SizeFormatter from the value's pixel amount and unit.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;
import app.core.assist.ui.format.SizeFormatter;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;

public class DimensionPropertyView extends AttributePropertyView<DimensionValue> {

    public static final Class<DimensionValue> valueType = DimensionValue.class;

    private TextView valueView;
    private TextView unitView;
    /**
     * Created in the constructor from the context, before the first bind can use it.
     */
    private SizeFormatter formatter;

    @Override
    public Class<DimensionValue> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample is a 16-unit Offset dimension tied to the elevation attribute.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.SourceAttributes.elevation, new DimensionValue(16, DimensionValue.DimensionType.Offset))
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, DimensionValue value) {
        if (value != null) {
            getValueBottomView().setVisibility(VISIBLE);
            // The number and the unit label are derived from the same unit, so the two stay
            // consistent for any value.
            valueView.setText(formatter.formatValue(value.pixelValue(), value.unit()));
            unitView.setText(formatter.unitLabel(value.unit()));
        } else {
            // A null value hides both texts at once, since they share the bottom slot.
            getValueBottomView().setVisibility(GONE);
        }
    }

    public DimensionPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.property_attribute_value_dimension, getValueBottomView());
        valueView = findViewById(R.id.valueView);
        unitView = findViewById(R.id.unitView);
        formatter = new SizeFormatter(context);
        readAttributes(context, attrs);
        showEditPreview();
    }
}
