/*
 * Row view for a float attribute, shown in the bottom slot as text formatted by NumberFormatter.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;
import app.core.assist.ui.format.NumberFormatter;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

public class FloatPropertyView extends AttributePropertyView<Float> {

    public static final Class<Float> valueType = Float.class;

    private TextView textView;

    @Override
    public Class<Float> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample 0.123 for alpha shows how fractional values are formatted.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.RuntimeAttributes.alpha, 0.123f)
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, Float value) {
        if (value != null) {
            getValueBottomView().setVisibility(VISIBLE);
            // floatValue unboxes only after the null check above, which would otherwise throw.
            textView.setText(NumberFormatter.format(value.floatValue()));
        } else {
            // Null hides the slot but leaves the old text in place until the next non-null bind.
            getValueBottomView().setVisibility(GONE);
        }
    }

    public FloatPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses the shared text layout that the color and drawable rows also inflate.
        inflate(context, R.layout.property_attribute_value_text, getValueBottomView());
        textView = findViewById(R.id.attributeValueTextView);
        readAttributes(context, attrs);
        showEditPreview();
    }
}
