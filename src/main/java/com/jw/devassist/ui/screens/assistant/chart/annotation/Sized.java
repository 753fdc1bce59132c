package com.jw.devassist.ui.screens.assistant.chart.annotation;

/** Label + width and height. */
public interface Sized extends Labeled {
    /**
     * Width and height are formatted together as one header label.
     */
    float getWidth();
    float getHeight();
}
