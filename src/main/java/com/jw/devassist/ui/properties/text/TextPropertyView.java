/*
 * Displays one named text property as a name view and a value view inside a single container. The
 * constructor inflates the layout and binds the views before reading XML attributes and showing an
 * edit preview. The overridden hooks then fill the two texts, align them and the container to the
 * current Alignment, or hide everything when there is no name.
 */
package com.jw.devassist.ui.properties.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.views.orientation.Alignment;

public class TextPropertyView extends PropertyView<CharSequence> {

    protected LinearLayout containerView;
    protected TextView nameTextView;
    protected TextView valueTextView;

    public TextPropertyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating and binding must come before readAttributes and showEditPreview, because the
        // hooks those calls may reach use the bound fields.
        inflate(context, R.layout.property_text, this);
        ButterKnife.bind(this);
        readAttributes(context, attributeSet);
        showEditPreview();
    }

    @Override
    protected void setDisplayName(CharSequence name) {
        // Pairs the given name with a fixed placeholder value rather than a real one.
        setNameAndValue(name,"Value");
    }

    @Override
    protected void onOrientationChanged(Alignment orientation) {
        orientation.applyGravity(containerView);
        orientation.applyTextAlignment(nameTextView);
        orientation.applyTextAlignment(valueTextView);
    }

    @Override
    protected void onPropertyChanged(CharSequence name, boolean nameChanged, CharSequence value, boolean valueChanged) {
        // A null name hides the whole container whatever the value. Otherwise both texts are set
        // on every call, and the two changed flags are not consulted.
        if(name != null) {
            containerView.setVisibility(VISIBLE);
            nameTextView.setText(name);
            valueTextView.setText(value);
        }
        else {
            containerView.setVisibility(GONE);
        }
    }
}
