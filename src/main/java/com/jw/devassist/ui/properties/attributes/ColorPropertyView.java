/*
 * Row view for a color: a swatch in the end slot and its hex text in the bottom slot, both taken
 * from the default color of the ColorStateList.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;
import app.core.assist.ui.format.HexColorFormatter;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

public class ColorPropertyView extends AttributePropertyView<ColorStateList> {

    public static final Class<ColorStateList> valueType = ColorStateList.class;

    private TextView hexView;
    private View swatchView;

    @Override
    public Class<ColorStateList> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample is ColorStateList.valueOf(0xFFFF0000), a single opaque red, so the preview
        // shows a red swatch and its hex form.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.RuntimeAttributes.textColor, ColorStateList.valueOf(0xFFFF0000))
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, ColorStateList value) {
        if (value != null) {
            // Only the default color is shown; colors for other states in the list are ignored.
            int color = value.getDefaultColor();
            getValueEndView().setVisibility(VISIBLE);
            getValueBottomView().setVisibility(VISIBLE);
            hexView.setText(HexColorFormatter.toHex(color));
            // Tints the swatch's existing background drawable, so the swatch layout must give that
            // view a background.
            swatchView.getBackground().setTint(color);
        } else {
            getValueEndView().setVisibility(GONE);
            getValueBottomView().setVisibility(GONE);
        }
    }

    public ColorPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.property_attribute_value_swatch, getValueEndView());
        inflate(context, R.layout.property_attribute_value_text, getValueBottomView());
        swatchView = findViewById(R.id.swatchView);
        // Only one text layout is inflated here, so this id lookup is unambiguous.
        hexView = findViewById(R.id.attributeValueTextView);
        readAttributes(context, attrs);
        showEditPreview();
    }
}
