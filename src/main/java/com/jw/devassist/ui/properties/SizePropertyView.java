/*
 * Shows a width and height pair, appended with one unit into the shared builder, with 100 by 200
 * as its editor preview size. A null size returns null, so the base class hides the value text.
 */
package com.jw.devassist.ui.properties;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SizeF;

import app.util.dimen.DimensionConverter;

public class SizePropertyView extends DimensionPropertyView<SizeF> {

    public SizePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected CharSequence format(SizeF size, DimensionConverter.Unit displayUnit) {
        if (size != null) {
            formatter.appendSize(size.getWidth(), size.getHeight(), displayUnit,
                    getSecondaryTextColor(), valueBuilder);
            return valueBuilder;
        }
        return null;
    }


    @Override
    protected SizeF getInEditPropertyValue() {
        return new SizeF(100, 200);
    }
}
