package com.jw.devassist.ui.screens.assistant.chart.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.ui.overlay.Layer;
import app.util.dimen.DimensionConverter;
import app.util.geometry.PointFUtils;

import java.util.List;

/**
 * Draws the lines, arrows and points of a {@link DimensionOverlay}.
 */
public class ArrowRenderer implements Layer {
    private final DimensionOverlay overlay;
    private final ArrowStyle styles;
    private final DimensionConverter dp;

    private final Paint primary, secondary;
    private final Path arrow, path;
    private final float arrowLength; // arrowhead length
    private final float arrowAngle; // arrowhead angle in degrees

    /**
     * Scratch points reused by every drawArrow call, so draw calls must not overlap.
     */
    private final PointF headSide = new PointF(), headPoint = new PointF();

    public static class ArrowStyle {
        public Paint linePaint;
        public Paint axisPaint;
        public Paint fillPaint;
        public Paint arrowPaint;     // highlighted point
        public Paint markerPaint;    // unhighlighted point
        public Paint highlightPaint;
        public Float radius;
    }

    public ArrowRenderer(final Context context, final DimensionOverlay overlay, final ArrowStyle styles) {
        this.overlay = overlay;
        this.styles = styles;
        this.dp = new DimensionConverter(context);

        arrow = new Path();
        arrow.setFillType(Path.FillType.EVEN_ODD);
        path = new Path();

        // Head length is 8dp rounded to whole px; at density 2 that is 16px.
        arrowLength = dp.dpToPxRounded(8);
        // Half the opening angle: each side sits 22.5° off the shaft, so the head spans 45°.
        arrowAngle = 22.5f;

        // Filled copies of the arrow line paints for the arrowheads.
        primary = styles.fillPaint != null ? new Paint(styles.fillPaint) : null;
        if (primary != null) primary.setStyle(Paint.Style.FILL);
        secondary = styles.highlightPaint != null ? new Paint(styles.highlightPaint) : null;
        if (secondary != null) secondary.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Later calls paint over earlier ones: anchor guide lines, then anchor arrows, target lines
        // and target arrows. A null line paint skips its list.
        drawSegments(canvas, overlay.getAnchorGuideLines(), styles.axisPaint);
        drawArrows(canvas, overlay.getAnchorConnectors(), styles.highlightPaint, secondary);
        drawSegments(canvas, overlay.getTargetGuideLines(), styles.linePaint);
        drawArrows(canvas, overlay.getTargetConnectors(), styles.fillPaint, primary);
        // then dot marks.
        drawPoints(canvas, overlay.getOutlineSegments(), styles.radius, styles.markerPaint, styles.arrowPaint);
    }

    private void drawSegments(Canvas canvas, List<? extends Segment> segments, Paint paint) {
        if (paint == null) return;
        for (Segment line : segments) {
            path.reset();
            path.moveTo(line.getStart().getX(), line.getStart().getY());
            path.lineTo(line.getEnd().getX(), line.getEnd().getY());
            canvas.drawPath(path, paint);
        }
    }

    private void drawArrows(Canvas canvas, List<? extends Segment> segments, Paint paint, Paint headPaint) {
        if (paint == null || headPaint == null) return;
        for (Segment line : segments) {
            drawArrow(canvas, line.getStart().getX(), line.getStart().getY(),
                              line.getEnd().getX(), line.getEnd().getY(),
                                      paint, headPaint);
        }
    }

    private void drawArrow(Canvas canvas,
                           float startX, float startY, float endX, float endY,
                           Paint paint, Paint headPaint)
    {
        // The shaft is drawn with the line paint, then the filled head covers its end.
        canvas.drawLine(startX,startY,endX,endY,paint);

        // Arrowhead at the end point.
        arrow.reset();
        arrow.moveTo(endX, endY);

        // Vector from the end back to the start, scaled to the head length,
        // rotated by +angle and offset to the end point.
        PointFUtils.set(headSide, startX, startY);
        // headSide now runs from the end back towards the start, along the shaft.
        PointFUtils.subtractValues(headSide, endX, endY);
        PointFUtils.setLength(headSide, arrowLength);
        PointFUtils.rotateDegrees(headSide, arrowAngle);
        PointFUtils.copy(headPoint, headSide);
        PointFUtils.offset(headPoint, endX, endY);
        arrow.lineTo(headPoint.x, headPoint.y);
        // rotate by -2 * angle for the other side
        PointFUtils.rotateDegrees(headSide, -arrowAngle * 2);
        PointFUtils.copy(headPoint, headSide);
        PointFUtils.offset(headPoint, endX, endY);
        arrow.lineTo(headPoint.x, headPoint.y);
        arrow.close();

        canvas.drawPath(arrow, headPaint);
    }

    /**
     * A null radius disables all points. A null paint skips only its group. The list must be
     * non-null.
     */
    private void drawPoints(Canvas canvas, List<HighlightPoint> points, Float radius, Paint paint, Paint highlightedPaint) {
        if (radius == null) return;
        // Highlighted points first, the others on top.
        if (highlightedPaint != null)
            for (var p : points) {
                if (p.isHighlighted())
                    canvas.drawCircle(p.getPosition().getX(), p.getPosition().getY(), radius, highlightedPaint);
            }
        if (paint != null)
            for (var p : points) {
                if (!p.isHighlighted())
                    canvas.drawCircle(p.getPosition().getX(), p.getPosition().getY(), radius, paint);
            }
    }
}
