/*
 * Shows one float distance, appended with its unit into the shared builder, and uses 8 as the
 * editor preview value.
 */
package com.jw.devassist.ui.properties;

import android.content.Context;
import android.util.AttributeSet;

import app.util.dimen.DimensionConverter;

public class DistancePropertyView extends DimensionPropertyView<Float> {

    public DistancePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected CharSequence format(Float distance, DimensionConverter.Unit unit) {
        // A null distance returns null, which makes the base class hide the value text.
        if (distance != null) {
            formatter.appendValue(distance, unit, getSecondaryTextColor(), valueBuilder);
            return valueBuilder;
        }
        return null;
    }


    @Override
    protected Float getInEditPropertyValue() {
        return 8.f;
    }
}
