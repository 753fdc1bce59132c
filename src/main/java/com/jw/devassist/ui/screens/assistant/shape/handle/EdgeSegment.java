/*
 * A line segment whose start and end points are public and mutable. Each point is exposed through
 * a PointWrapper built once around it, and getStart and getEnd return those same wrappers on every
 * call.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import android.graphics.PointF;

import app.util.geometry.vector.PointWrapper;

import com.jw.devassist.ui.screens.assistant.chart.annotation.Segment;

public class EdgeSegment implements Segment {
    public final PointF start = new PointF();
    public final PointF end = new PointF();

    private final PointWrapper startValue = new PointWrapper(start);
    private final PointWrapper endValue = new PointWrapper(end);

    @Override
    public PointWrapper getEnd() {
        return endValue;
    }

    @Override
    public PointWrapper getStart() {
        return startValue;
    }
}
