/*
 * Attribute row that shows a CharSequence value in a TextView inflated into the base view's bottom
 * value area, and shows that area only for a non-null value. The constructor builds the views,
 * then reads the XML attributes and shows the edit preview. getType reports the static valueType.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

/**
 * Row for a CharSequence value, shown as plain text.
 */
public class TextPropertyView extends AttributePropertyView<CharSequence> {

    public static final Class<CharSequence> valueType = CharSequence.class;

    private TextView textView;

    @Override
    public Class<CharSequence> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample value goes through setNameAndValue, so the name and the sample are shown by
        // the same path as real data.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.RuntimeAttributes.text, "Value")
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, CharSequence value) {
        if (value != null) {
            getValueBottomView().setVisibility(VISIBLE);
            // The value is set as given, so any styling spans in the CharSequence are kept.
            textView.setText(value);
        } else {
            // A null value hides the bottom area.
            getValueBottomView().setVisibility(GONE);
        }
    }

    public TextPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before the lookup, since findViewById only finds views already in
        // this row.
        inflate(context, R.layout.property_attribute_value_text, getValueBottomView());
        textView = findViewById(R.id.attributeValueTextView);
        readAttributes(context, attrs);
        showEditPreview();
    }
}
