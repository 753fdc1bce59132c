/*
 * A shape whose single reported value is its public radius field.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import com.jw.devassist.ui.screens.assistant.chart.annotation.ValueEntry;

public class RadiusShape extends ShapeBase implements ValueEntry {
    public float radius;

    @Override
    public float getValue() {
        return radius;
    }
}
