/*
 * Row view with no value slots: only the name and any resource ids from the base class appear. It
 * is also the factory's fallback for unmatched value classes.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

public class VoidPropertyView extends AttributePropertyView<Void> {

    public static final Class<Void> valueType = Void.class;

    public VoidPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        showEditPreview();
    }

    @Override
    public Class<Void> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample carries a null value and a style resource id, so only base-class content can
        // appear.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.SourceAttributes.style, null, ResourceId.ofString(null, "style", 1))
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, Void value) {

    }
}
