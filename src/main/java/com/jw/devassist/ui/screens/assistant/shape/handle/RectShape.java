/*
 * A shape that reports its size from its own width and height fields, which are set separately
 * from the inherited rect.
 */
package com.jw.devassist.ui.screens.assistant.shape.handle;

import com.jw.devassist.ui.screens.assistant.chart.annotation.Sized;

public class RectShape extends ShapeBase implements Sized {
    public float width;
    public float height;

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }
}
