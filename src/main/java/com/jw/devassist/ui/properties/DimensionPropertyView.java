/*
 * A property view that shows a name and a dimension value formatted in a chosen unit, using a
 * shared text layout whose three views are bound on construction. Subclasses supply format, which
 * writes into the shared valueBuilder using the current unit. onPropertyChanged hides the whole
 * container when both name and formatted value are null. When only the name is null, it hides just
 * the name. When only the value is null, the value is made invisible but keeps its space. Changing
 * the unit renders the current name and value again.
 */
package com.jw.devassist.ui.properties;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.core.assist.ui.format.SizeFormatter;
import app.util.dimen.DimensionConverter;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.orientation.Alignment;

public abstract class DimensionPropertyView<Value> extends PropertyView<Value> {

    protected final SpannableStringBuilder valueBuilder;
    protected LinearLayout containerView;
    protected TextView nameTextView;
    protected final SizeFormatter formatter;
    protected TextView valueTextView;
    private DimensionConverter.Unit valueUnit;


    public DimensionPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before readAttributes runs below, because that call reaches format, which
        // appends into this builder.
        valueBuilder = new SpannableStringBuilder();

        FrameLayout.inflate(context, R.layout.property_text, this);

        // Binding must come before readAttributes and showEditPreview, since both reach
        // onPropertyChanged, which touches the bound views.
        ButterKnife.bind(this);

        formatter = new SizeFormatter(context);

        // Pixels are the unit until setPropertyValueUnits changes it.
        valueUnit = DimensionConverter.Unit.px;

        readAttributes(context, attrs);

        showEditPreview();
    }


    private void setFormattedValue(CharSequence value) {
        if (value != null) {
            valueTextView.setText(value);
            valueTextView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the value's space, so the name does not shift when
            // the value disappears.
            valueTextView.setVisibility(INVISIBLE);
        }
    }


    @Override
    protected void setDisplayName(CharSequence name) {
        // Pairs the name with the subclass's sample value, so the editor preview shows a value;
        // the base class would pass null.
        setNameAndValue(name, getInEditPropertyValue());
    }


    protected Value getInEditPropertyValue() {
        return null;
    }


    protected abstract CharSequence format(Value value, DimensionConverter.Unit unit);


    public DimensionConverter.Unit getPropertyValueUnit() {
        return valueUnit;
    }


    protected int getSecondaryTextColor() {
        return nameTextView.getCurrentTextColor();
    }


    public void setPropertyValueUnits(DimensionConverter.Unit unit) {
        valueUnit = unit;
        // Sets the same name and value again so onPropertyChanged formats the value in the new
        // unit.
        setNameAndValue(getPropertyName(), getPropertyValue());
    }


    @Override
    protected void onOrientationChanged(Alignment orientation) {
        orientation.applyGravity(containerView);
        orientation.applyTextAlignment(nameTextView);
        orientation.applyTextAlignment(valueTextView);
    }


    @Override
    protected void onPropertyChanged(CharSequence propertyName,
                                     boolean propertyNameChanged,
                                     Value propertyValue,
                                     boolean propertyValueChanged) {

        CharSequence name = propertyName;
        CharSequence value = format(getPropertyValue(), getPropertyValueUnit());

        if ((name == null) && (value == null)) {
            containerView.setVisibility(GONE);
        } else {
            containerView.setVisibility(VISIBLE);

            if (name != null) {
                nameTextView.setVisibility(VISIBLE);
                nameTextView.setText(name);
            } else {
                nameTextView.setVisibility(GONE);
            }

            setFormattedValue(value);
        }
    }
}
