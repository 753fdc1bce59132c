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
    private final DimensionOverlay dd;
    private final ArrowStyle styles;
    private final DimensionConverter dp;

    private final Paint primary, secondary;
    private final Path arrow, path;
    private final float ar; // arrowhead length
    private final float aa; // arrowhead angle in degrees

    /**
     * Scratch points reused by every drawArrow call, so draw calls must not overlap.
     */
    private final PointF tmp1 = new PointF(), tmp2 = new PointF();

    public static class ArrowStyle {
        public Paint linePaint;
        public Paint axisPaint;
        public Paint fillPaint;
        public Paint arrowPaint;     // highlighted point
        public Paint markerPaint;    // unhighlighted point
        public Paint highlightPaint;
        public Float radius;
    }

    public ArrowRenderer(final Context context, final DimensionOverlay dd, final ArrowStyle styles) {
        this.dd = dd;
        this.styles = styles;
        this.dp = new DimensionConverter(context);

        arrow = new Path();
        arrow.setFillType(Path.FillType.EVEN_ODD);
        path = new Path();

        // Head length is 8dp rounded to whole px; at density 2 that is 16px.
        ar = dp.dpToPxRounded(8);
        // Half the opening angle: each side sits 22.5° off the shaft, so the head spans 45°.
        aa = 22.5f;

        // Filled copies of the arrow line paints for the arrowheads.
        primary = styles.fillPaint != null ? new Paint(styles.fillPaint) : null;
        if (primary != null) primary.setStyle(Paint.Style.FILL);
        secondary = styles.highlightPaint != null ? new Paint(styles.highlightPaint) : null;
        if (secondary != null) secondary.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Later calls paint over earlier ones: top lines, then bottom arrows, left lines and right
        // arrows. A null line paint skips its list.
        drawSegments(canvas, dd.getAnchorGuideLines(), styles.axisPaint);
        drawArrows(canvas, dd.getAnchorConnectors(), styles.highlightPaint, secondary);
        drawSegments(canvas, dd.getTargetGuideLines(), styles.linePaint);
        drawArrows(canvas, dd.getTargetConnectors(), styles.fillPaint, primary);
        // then dot marks.
        drawPoints(canvas, dd.getOutlineSegments(), styles.radius, styles.markerPaint, styles.arrowPaint);
    }

    private void drawSegments(Canvas canvas, List<? extends Segment> outerDims, Paint paint) {
        if (paint == null) return;
        for (Segment line : outerDims) {
            path.reset();
            path.moveTo(line.getStart().getX(), line.getStart().getY());
            path.lineTo(line.getEnd().getX(), line.getEnd().getY());
            canvas.drawPath(path, paint);
        }
    }

    private void drawArrows(Canvas canvas, List<? extends Segment> outerDims, Paint paint, Paint paint2) {
        if (paint == null || paint2 == null) return;
        for (Segment line : outerDims) {
            drawArrow(canvas, line.getStart().getX(), line.getStart().getY(),
                              line.getEnd().getX(), line.getEnd().getY(),
                                      paint, paint2);
        }
    }

    private void drawArrow(Canvas canvas,
                           float h, float v, float dh, float dv,
                           Paint paint, Paint paint2)
    {
        // The shaft is drawn with the line paint, then the filled head covers its end.
        canvas.drawLine(h,v,dh,dv,paint);

        // Arrowhead at the end point.
        arrow.reset();
        arrow.moveTo(dh, dv);

        // Vector from the end back to the start, scaled to the head length,
        // rotated by +angle and offset to the end point.
        PointFUtils.set(tmp1, h, v);
        // tmp1 now runs from the end back towards the start, along the shaft.
        PointFUtils.subtractValues(tmp1, dh, dv);
        PointFUtils.setLength(tmp1, ar);
        PointFUtils.rotateDegrees(tmp1, aa);
        PointFUtils.copy(tmp2, tmp1);
        PointFUtils.offset(tmp2, dh, dv);
        arrow.lineTo(tmp2.x, tmp2.y);
        // rotate by -2 * angle for the other side
        PointFUtils.rotateDegrees(tmp1, -aa * 2);
        PointFUtils.copy(tmp2, tmp1);
        PointFUtils.offset(tmp2, dh, dv);
        arrow.lineTo(tmp2.x, tmp2.y);
        arrow.close();

        canvas.drawPath(arrow, paint2);
    }

    /**
     * A null radius disables all points. A null paint skips only its group. The list must be
     * non-null.
     */
    private void drawPoints(Canvas canvas, List<HighlightPoint> points, Float radius, Paint paint, Paint paint2) {
        if (radius == null) return;
        // Highlighted points first, the others on top.
        if (paint2 != null)
            for (var p : points) {
                if (p.isHighlighted())
                    canvas.drawCircle(p.getPosition().getX(), p.getPosition().getY(), radius, paint2);
            }
        if (paint != null)
            for (var p : points) {
                if (!p.isHighlighted())
                    canvas.drawCircle(p.getPosition().getX(), p.getPosition().getY(), radius, paint);
            }
    }
}
