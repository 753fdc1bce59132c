/*
 * Base shape with a public mutable point and rectangle. getLabel returns the single wrapper built
 * around that rectangle.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import android.graphics.PointF;
import android.graphics.RectF;

import app.util.geometry.vector.RectWrapper;

import com.jw.devassist.ui.screens.assistant.chart.annotation.Labeled;

public class ShapeBase implements Labeled {
    public final PointF point = new PointF();
    public final RectF rect = new RectF();

    private final RectWrapper rectValue = new RectWrapper(rect);

    @Override
    public RectWrapper getLabel() {
        return rectValue;
    }
}
