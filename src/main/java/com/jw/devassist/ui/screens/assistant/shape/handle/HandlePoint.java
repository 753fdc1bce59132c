/*
 * A corner handle: a mutable position plus a selected flag, which isHighlighted reports.
 * getPosition returns the one wrapper built around position.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import android.graphics.PointF;

import app.util.geometry.vector.PointWrapper;

import com.jw.devassist.ui.screens.assistant.chart.annotation.HighlightPoint;

public class HandlePoint implements HighlightPoint {
    public final PointF position = new PointF();
    public boolean selected = false;

    private final PointWrapper positionValue = new PointWrapper(position);

    @Override
    public boolean isHighlighted() {
        return selected;
    }

    @Override
    public PointWrapper getPosition() {
        return positionValue;
    }
}
