/*
 * Draws the size headers and distance values of a DimensionOverlay as text labels with filled
 * backgrounds, each centred in the rectangle its item supplies. Two MultilineLabel renderers share
 * text paint, padding, corner radius and fixed width, and differ only in background: inner uses
 * highlightPaint and outer uses axisPaint. Each draw pass formats a number into a reused builder,
 * gives it to a renderer, positions that renderer and draws it, so one renderer serves many labels
 * in turn.
 */
package com.jw.devassist.ui.screens.assistant.chart.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.core.assist.ui.format.SizeFormatter;
import app.ui.overlay.Layer;
import app.ui.overlay.label.MultilineLabel;
import graphics.geometry.RectAnchors;
import graphics.geometry.TextMetrics;
import app.util.dimen.DimensionConverter;
import app.util.geometry.vector.FloatRect;

import java.util.List;

/**
 * Draws the size and value labels of a {@link DimensionOverlay}.
 * The header and entry bounds are measured once from sample texts
 * ("1000" x "1000" and "1000") formatted in px.
 */
public class LabelRenderer implements Layer {
    private final DimensionOverlay overlay;
    private final LabelStyle styles;
    private final SizeFormatter sizeFormatter;
    private final MultilineLabel inner, outer;

    private final SpannableStringBuilder entryText = new SpannableStringBuilder();
    private final SpannableStringBuilder headerText = new SpannableStringBuilder();
    private final FloatRect headerBounds;
    private final FloatRect entryBounds;

    /**
     * Unit used only when formatting in draw; headerBounds and entryBounds are measured in px in
     * the constructor and do not change with setUnit.
     */
    private DimensionConverter.Unit unit = DimensionConverter.Unit.px;
    public void setUnit(DimensionConverter.Unit unit) { this.unit = unit; }

    public FloatRect getHeaderBounds() { return headerBounds; }
    public FloatRect getEntryBounds() { return entryBounds; }

    public LabelRenderer(final Context context, final DimensionOverlay overlay, final LabelStyle styles)
    {
        this.overlay = overlay;
        // Must be assigned before the anonymous styles below are built, because their initializers
        // read LabelRenderer.this.styles and would otherwise see null.
        this.styles = styles;
        this.sizeFormatter = new SizeFormatter(context);

        // Anonymous MultilineStyle subclass whose instance initializer copies the shared settings;
        // this local shadows the field, which is why the field is set through this.outer.
        var outer = new MultilineLabel.MultilineStyle() {{
            this.textPaint = LabelRenderer.this.styles.textPaint;
            this.backgroundPaint = LabelRenderer.this.styles.axisPaint;
            this.paddingX = LabelRenderer.this.styles.paddingX;
            this.paddingY = LabelRenderer.this.styles.paddingY;
            this.cornerRadius = LabelRenderer.this.styles.cornerRadius;
            this.fixedWidth = LabelRenderer.this.styles.fixedWidth;
        }};

        this.outer = new MultilineLabel(context, outer);

        // Same settings as the outer style except the background, which is highlightPaint.
        var inner = new MultilineLabel.MultilineStyle() {{
            this.textPaint = LabelRenderer.this.styles.textPaint;
            this.backgroundPaint = LabelRenderer.this.styles.highlightPaint;
            this.paddingX = LabelRenderer.this.styles.paddingX;
            this.paddingY = LabelRenderer.this.styles.paddingY;
            this.cornerRadius = LabelRenderer.this.styles.cornerRadius;
            this.fixedWidth = LabelRenderer.this.styles.fixedWidth;
        }};

        this.inner = new MultilineLabel(context, inner);

        // Measured with colour -1 and px rather than the current textColor and unit, so these
        // bounds stay fixed for the renderer's lifetime.
        sizeFormatter.appendSize(1000f, 1000f, DimensionConverter.Unit.px, -1, headerText);
        headerBounds = new FloatRect(TextMetrics.measure(headerText, styles.textPaint));

        sizeFormatter.appendValue(1000f, DimensionConverter.Unit.px, -1, entryText);
        entryBounds = new FloatRect(TextMetrics.measure(entryText, styles.textPaint));
    }

    public static class LabelStyle
    {
        public Paint axisPaint, highlightPaint;
        public TextPaint textPaint;
        public int textColor;
        public float paddingX, paddingY, cornerRadius;
        public int fixedWidth = 0;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Inner labels go first, so outer labels paint over them wherever they overlap.
        drawHeader(canvas, overlay.getSecondSizeLabel(), inner);
        drawEntries(canvas, overlay.getAnchorDistanceLabels(), inner);
        drawHeader(canvas, overlay.getFirstSizeLabel(), outer);
        drawEntries(canvas, overlay.getTargetDistanceLabels(), outer);
    }

    /**
     * One renderer and one entryText builder serve every entry: text and position are overwritten
     * for each entry just before it draws.
     */
    private void drawEntries(Canvas canvas, List<? extends ValueEntry> entries, MultilineLabel renderer) {
        for (var e : entries) {
            sizeFormatter.appendValue(e.getValue(), unit, styles.textColor, entryText);
            renderer.setText(entryText);
            renderer.positionIn(e.getLabel().sharedRect(), RectAnchors.CENTER);
            renderer.draw(canvas);
        }
    }

    /**
     * A null item draws nothing; otherwise width and height are formatted in the current unit and
     * centred in the item's label rectangle.
     */
    private void drawHeader(Canvas canvas, Sized e, MultilineLabel renderer) {
        if (e != null) {
            sizeFormatter.appendSize(e.getWidth(), e.getHeight(), unit, styles.textColor, headerText);
            renderer.setText(headerText);
            renderer.positionIn(e.getLabel().sharedRect(), RectAnchors.CENTER);
            renderer.draw(canvas);
        }
    }
}
