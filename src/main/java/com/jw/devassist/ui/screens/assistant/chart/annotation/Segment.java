/*
 * A line from start to end, drawn as a plain segment or arrow.
 */
package com.jw.devassist.ui.screens.assistant.chart.annotation;

import app.util.geometry.vector.PointWrapper;

public interface Segment {
    PointWrapper getStart();
    PointWrapper getEnd();
}
