package com.jw.devassist.ui.properties.attributes;

import android.widget.TextView;

import app.resource.cache.ResourceIdList;
import app.core.assist.ui.format.ClassNames;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

/**
 * Row for a QualifiedName value, shown in the bottom value area.
 */
public class ClassPropertyView extends AttributePropertyView<QualifiedName> {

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
        // A null value hides the bottom area.
        if (value != null) {
            getValueBottomView().setVisibility(VISIBLE);
            // The package line is hidden when the package is empty, for example for a class in the
            // default package.
            fullNameView.setVisibility(value.getPackage().isEmpty() ? GONE : VISIBLE);
            fullNameView.setText(ClassNames.simpleNameOf(value.getPackage()));
            // The relative name is always shown for a non-null value.
            simpleNameView.setText(value.getRelativeName());
        } else {
            getValueBottomView().setVisibility(GONE);
        }
    }

    protected ClassPropertyView() {
        super(null, null);
    }
}
