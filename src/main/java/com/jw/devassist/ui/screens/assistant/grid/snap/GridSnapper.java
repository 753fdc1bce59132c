/*
 * Snaps screen coordinates to a grid whose cell size and origin offset come from a Grid, converted
 * from the grid's unit into pixels by the DimensionConverter. snapPoint applies the horizontal
 * snap to x and the vertical snap to y, and each of those calls snapToGrid with the matching cell
 * dimension and offset.
 */
package com.jw.devassist.ui.screens.assistant.grid.snap;

import android.graphics.PointF;

import app.util.dimen.DimensionConverter;

import com.jw.devassist.ui.screens.assistant.pager.layout.Grid;

public class GridSnapper {

    private final DimensionConverter converter;

    public GridSnapper(DimensionConverter converter) {
        this.converter = converter;
    }

    // Rounds value to a multiple of size shifted by offset; a zero size leaves value unchanged.
    public float snapToGrid(float value, float size, float offset) {
        // Example: value 37, size 10, offset 2 gives (37 - 2) / 10 = 3.5, which rounds to 4, so
        // the result is 4 * 10 + 2 = 42. The outer Math.round returns an int, so every result is a
        // whole pixel.
        return Math.round(size != 0 ? Math.round((value - offset) / size) * size + offset : value);
    }

    public float snapHorizontal(float x, Grid g) {
        return snapToGrid(x, width(g), leftOffset(g));
    }

    public float snapVertical(float y, Grid g) {

        return snapToGrid(y, height(g), topOffset(g));
    }

    /**
     * Changes the given PointF in place and returns that same instance, so callers that keep the
     * point see the snapped values.
     */
    public PointF snapPoint(PointF p, Grid g) {

        p.x = snapHorizontal(p.x, g);
        p.y = snapVertical(p.y, g);
        return p;
    }

    private float height(Grid g) {
        return converter.toPx(g.getUnit(), g.getResolution().getHeight());
    }


    private float width(Grid g) {
        return converter.toPx(g.getUnit(), g.getResolution().getWidth());
    }


    private float leftOffset(Grid g) {
        return converter.toPx(g.getUnit(), g.getOffset().x);
    }

    private float topOffset(Grid g) {
        return converter.toPx(g.getUnit(), g.getOffset().y);
    }
}
