/*
 * Row view for a list of flag names: each entry becomes its own item view in a FlexboxLayout
 * inside the bottom slot. The last shown list is kept in currentFlags, so binding an equal list
 * again does no view work.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;
import com.google.android.flexbox.FlexboxLayout;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.CharSequenceList;

import java.util.Objects;

public class FlagsPropertyView extends AttributePropertyView<CharSequenceList> {

    public static final Class<CharSequenceList> valueType = CharSequenceList.class;

    /**
     * The list behind the item views now in flagsContainer, or null when none are shown.
     */
    private CharSequenceList currentFlags;
    private FlexboxLayout flagsContainer;
    private LayoutInflater inflater;

    @Override
    public Class<CharSequenceList> getType() {
        return valueType;
    }

    // Shows a sample value under the given name
    @Override
    protected void setDisplayName(CharSequence name) {
        // The sample list First, Second yields two item views.
        setNameAndValue(name,
                new AttributeValue<>(Attribute.RuntimeAttributes.accessibilityFlags, new CharSequenceList("First", "Second"))
        );
    }

    @Override
    protected void bindValue(ResourceIdList resources, CharSequenceList value) {
        if (value != null) {
            // Rebuild the flag views only when the flags differ from the shown ones
            if (!Objects.equals(value, currentFlags)) {
                // Stored before rebuilding so the next bind compares against the list now shown.
                currentFlags = value;
                flagsContainer.removeAllViews();
                // Item order follows list order; an empty list leaves the container empty but the
                // slot visible.
                for (CharSequence flag : value) {
                    // Inflated with the container as parent but not attached, so each item gets
                    // FlexboxLayout layout params before addView.
                    View flagView = inflater.inflate(R.layout.property_attribute_value_flags_item, flagsContainer, false);
                    ((TextView) flagView.findViewById(R.id.flagTextView)).setText(flag);
                    flagsContainer.addView(flagView);
                }
            }

            getValueBottomView().setVisibility(VISIBLE);
        } else {
            // A null value hides the area and drops all flag views, so the next list is rebuilt.
            getValueBottomView().setVisibility(GONE);
            flagsContainer.removeAllViews();
            currentFlags = null;
        }
    }

    public FlagsPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.property_attribute_value_flags, getValueBottomView());
        flagsContainer = findViewById(R.id.flagsContainer);
        // Reused for every rebuild of the item views.
        inflater = LayoutInflater.from(context);
        readAttributes(context, attrs);
        showEditPreview();
    }
}
