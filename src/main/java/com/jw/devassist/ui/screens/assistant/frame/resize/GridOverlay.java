package com.jw.devassist.ui.screens.assistant.frame.resize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.util.dimen.DimensionConverter;
import app.ui.overlay.Layer;

import com.jw.devassist.ui.screens.assistant.pager.layout.Grid;

/**
 * Draws the snapping grid's lines across the whole canvas.
 */
public class GridOverlay implements Layer {
    private GridStyle style;
    private final DimensionConverter scale;
    private Grid grid;

    public GridOverlay(Context context, GridStyle style) {
        this.style = style;
        this.scale = new DimensionConverter(context);
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    /**
     * Draws nothing until a grid is set. A line that falls exactly on the canvas edge is still
     * drawn. A zero step draws no lines along that axis, as the snapper does not snap along it.
     */
    public void draw(Canvas canvas) {
        if (grid == null)
            return;

        float w = canvas.getWidth();
        float h = canvas.getHeight();

        DimensionConverter.Unit unit = grid.getUnit();
        float yStep = grid.getResolution().getHeight();
        float xStep = grid.getResolution().getWidth();

        float l = scale.toPx(unit, grid.getOffset().x);
        int k = 0;
        while (xStep > 0 && l <= w) {
            canvas.drawLine(l, 0, l, h, style.linePaint);
            // Later lines sit at whole multiples of the step from the offset, and k counts the
            // lines already drawn.
            l = scale.toPx(unit, grid.getOffset().x + ++k * xStep);
        }

        float t = scale.toPx(unit, grid.getOffset().y);
        k = 0;
        while (yStep > 0 && t <= h) {
            canvas.drawLine(0, t, w, t, style.linePaint);
            t = scale.toPx(unit, grid.getOffset().y + ++k * yStep);
        }
    }

    public static class GridStyle {
        public Paint linePaint;

    }

}
