/*
 * Draws outline and fill rectangles for a list of accessible view nodes on an overlay canvas, each
 * in its node's own transformed coordinate space. setItems and setSelected copy the caller's lists
 * into internal collections. draw then walks the items and skips hidden ones. It draws every other
 * item with the base PaintProvider, then draws selected items a second time with the selection
 * PaintProvider on top. Each PaintProvider supplies a per-node stroke paint and an optional fill
 * paint: SolidPaints gives only a hairline outline, while PatternPaints adds a tinted, tiled
 * line-pattern fill.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;

import app.ui.paint.ColorResolver;
import app.ui.paint.TargetPaint;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewNode;

import com.androwolf.developerassistant.R;

import graphics.geometry.ClipMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A renderer for a group of view nodes, drawing the selected ones with extra paints.
 */
public class ItemRenderer implements Layer {

    private final PaintProvider basePaints;
    private final PaintProvider selectionPaints;
    /**
     * Kept in DEPTH_ORDER by setItems, so draw paints later entries over earlier ones.
     */
    private final List<AccessibleViewNode> items = new ArrayList<>();
    /**
     * Membership tests rely on AccessibleViewNode's equals and hashCode. A node that is selected
     * but not in items is never drawn.
     */
    private final Set<AccessibleViewNode> selected = new HashSet<>();
    private final Set<AccessibleViewNode> hidden = new HashSet<>();
    private final RectF scratchRect = new RectF();
    /**
     * Decides how the stroke rectangle is adjusted for the stroke width before it is drawn.
     */
    private ClipMode clipMode = ClipMode.MIDDLE_INSIDE_CANVAS;

    public ItemRenderer(PaintProvider basePaints, PaintProvider selectionPaints) {
        this.basePaints = basePaints;
        this.selectionPaints = selectionPaints;
    }

    public void setSelected(List<AccessibleViewNode> selected) {
        this.selected.clear();
        // A null list just clears the selection.
        if (selected != null) this.selected.addAll(selected);
    }

    public void setItems(List<AccessibleViewNode> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
            // Sorted once here rather than on every draw; the comparator order sets the drawing
            // order.
            Collections.sort(this.items, ViewNode.DEPTH_ORDER);
        }
    }

    public void draw(Canvas canvas) {
        for (AccessibleViewNode item : items) {
            if (hidden.contains(item)) continue;
            // save and restore around the concat keep one node's transform from building up onto
            // the next node's.
            canvas.save();
            canvas.concat(item.getBounds().transform);
            drawItem(canvas, item, basePaints);
            // The selection pass runs after the base pass under the same transform, so its paints
            // land on top of the base ones.
            if (selected.contains(item)) drawItem(canvas, item, selectionPaints);
            canvas.restore();
        }
    }

    /**
     * A null paint from the provider skips that pass. The fill covers the full local rect. The
     * stroke rect is first adjusted by clipMode using the stroke width, in the shared scratchRect,
     * so the node's own bounds are not modified.
     */
    public void drawItem(Canvas canvas, AccessibleViewNode item, PaintProvider paintProvider) {
        Paint paint = paintProvider.fillPaint(item);
        if (paint != null) {
            canvas.drawRect(item.getBounds().bounds, paint);
        }
        paint = paintProvider.strokePaint(item);
        if (paint != null) {
            scratchRect.set(item.getBounds().bounds);
            clipMode.clip(scratchRect, paint.getStrokeWidth(), canvas);
            canvas.drawRect(scratchRect, paint);
        }
    }

    public interface PaintProvider {
        Paint strokePaint(AccessibleViewNode node);
        Paint fillPaint(AccessibleViewNode node);
    }

    /**
     * Outline-only provider: fillPaint always returns null, so drawItem skips the fill pass.
     */
    public static class SolidPaints implements PaintProvider {
        protected TargetPaint<AccessibleViewNode> stroke;

        public SolidPaints(Context context, int dominantColor, ColorResolver resolver) {
            stroke = new TargetPaint<AccessibleViewNode>(Paint.ANTI_ALIAS_FLAG);
            stroke.setColor(dominantColor);
            stroke.setStyle(Paint.Style.STROKE);
            // Width 0 makes a hairline, which Android draws one pixel wide whatever the canvas
            // transform, so outlines stay thin even on scaled nodes.
            stroke.setStrokeWidth(0);
            stroke.setColorResolver(resolver);
        }

        @Override
        public Paint strokePaint(AccessibleViewNode node) {
            return stroke.paintFor(node);
        }

        @Override
        public Paint fillPaint(AccessibleViewNode node) {
            return null;
        }
    }

    public static class PatternPaints implements PaintProvider {

        protected TargetPaint<AccessibleViewNode> stroke;
        protected TargetPaint<AccessibleViewNode> pattern;

        public PatternPaints(Context context, int dominantColor, ColorResolver resolver) {
            stroke = new TargetPaint<AccessibleViewNode>(new Paint(Paint.ANTI_ALIAS_FLAG));
            stroke.setColor(dominantColor);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(0);
            stroke.setColorResolver(resolver);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pattern_lines_black_24dp);
            // REPEAT on both axes tiles the pattern bitmap across the whole rectangle instead of
            // stretching its edge pixels.
            BitmapShader pixelShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            pattern = new TargetPaint<AccessibleViewNode>(new Paint(Paint.ANTI_ALIAS_FLAG));
            pattern.setStyle(Paint.Style.FILL);
            pattern.setShader(pixelShader);
            // SRC_IN keeps the bitmap's alpha but replaces its colour with dominantColor, tinting
            // the black line pattern to match the stroke.
            pattern.setColorFilter(new PorterDuffColorFilter(dominantColor, PorterDuff.Mode.SRC_IN));
            // 102 of 255 is 40% opacity, so the node underneath stays visible through the pattern.
            pattern.setAlpha(102);
            pattern.setColorResolver(resolver);


        }

        @Override
        public Paint strokePaint(AccessibleViewNode node) {
            return stroke.paintFor(node);
        }

        @Override
        public Paint fillPaint(AccessibleViewNode node) {
            return pattern.paintFor(node);
        }
    }
}
