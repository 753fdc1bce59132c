/*
 * A drawable dot position whose flag picks highlighted or plain paint.
 */
package com.jw.devassist.ui.screens.assistant.chart.annotation;

import app.util.geometry.vector.PointWrapper;

public interface HighlightPoint {
    boolean isHighlighted();
    PointWrapper getPosition();
}
