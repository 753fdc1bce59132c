/*
 * Row view for a qualified class name: the bottom slot shows the package on one line and the
 * relative name on another.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;
import app.core.assist.ui.format.ClassNames;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

public class ClassPropertyView extends AttributePropertyView<QualifiedName> {

    /**
     * This is the same class this view is registered under in AttributePropertyViewFactory.
     */
    public static final Class<QualifiedName> valueType = QualifiedName.class;

    private TextView simpleNameView;
    private TextView fullNameView;

    @Override
    public Class<QualifiedName> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        setNameAndValue(name,
                new AttributeValue<>(Attribute.RuntimeAttributes.accessibilityClass, QualifiedName.of("com.jw.example.MyClass"))
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, QualifiedName value) {
        if (value != null) {
            getValueBottomView().setVisibility(VISIBLE);
            // An empty package hides the package line entirely instead of leaving a blank line,
            // although the text is still set.
            fullNameView.setVisibility(value.getPackage().isEmpty() ? GONE : VISIBLE);
            fullNameView.setText(ClassNames.breakableAtDots(value.getPackage()));
            simpleNameView.setText(value.getRelativeName());
        } else {
            getValueBottomView().setVisibility(GONE);
        }
    }

    public ClassPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already inflated and bound the shared layout, so the bottom
        // slot exists here, and findViewById then finds the two name views inside it.
        inflate(context, R.layout.property_attribute_value_class, getValueBottomView());
        simpleNameView = findViewById(R.id.simpleNameView);
        fullNameView = findViewById(R.id.fullNameView);
        // These run only after the value views are assigned, so any binding they trigger finds
        // them set.
        readAttributes(context, attrs);
        showEditPreview();
    }
}
