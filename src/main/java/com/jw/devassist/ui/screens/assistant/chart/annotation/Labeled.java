/*
 * Supplies the rectangle that LabelRenderer centres a label in.
 */
package com.jw.devassist.ui.screens.assistant.chart.annotation;

import app.util.geometry.vector.RectWrapper;

public interface Labeled {
    RectWrapper getLabel();
}
