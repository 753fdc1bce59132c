package com.jw.devassist.ui.screens.assistant.chart.annotation;

/** Label + numeric value. */
public interface ValueEntry extends Labeled {
    /**
     * Formatted by LabelRenderer in its current unit and centred on getLabel().
     */
    float getValue();
}
