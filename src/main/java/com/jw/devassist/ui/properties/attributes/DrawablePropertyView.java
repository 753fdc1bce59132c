/*
 * Row view for a drawable: the end slot shows the drawable itself and the bottom slot names its
 * runtime class.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

public class DrawablePropertyView extends AttributePropertyView<Drawable> {

    public static final Class<Drawable> valueType = Drawable.class;

    private ImageView previewView;
    private TextView nameView;

    @Override
    public Class<Drawable> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample is a ColorDrawable, so the preview is a red fill and the label reads
        // ColorDrawable.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.SourceAttributes.src, new ColorDrawable(0xFFFF0000))
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, Drawable value) {
        if (value != null) {
            getValueEndView().setVisibility(VISIBLE);
            getValueBottomView().setVisibility(VISIBLE);
            previewView.setImageDrawable(value);
            // getSimpleName gives the concrete class, such as BitmapDrawable, not Drawable; an
            // anonymous class yields an empty name.
            nameView.setText(value.getClass().getSimpleName());
        } else {
            // Both slots hide together so that no stale preview or label stays visible.
            getValueEndView().setVisibility(GONE);
            getValueBottomView().setVisibility(GONE);
        }
    }

    public DrawablePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The preview goes to the end slot and the class-name text to the bottom slot; the text id
        // is looked up only after both are inflated.
        inflate(context, R.layout.property_attribute_value_preview, getValueEndView());
        inflate(context, R.layout.property_attribute_value_text, getValueBottomView());
        previewView = findViewById(R.id.previewView);
        nameView = findViewById(R.id.attributeValueTextView);
        readAttributes(context, attrs);
        showEditPreview();
    }
}
