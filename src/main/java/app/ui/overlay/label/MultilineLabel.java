/*
 * Draws a block of possibly wrapped text on a rounded background, placed so that an anchor point
 * of its bounds lands on a given position. Setters only mark the text or position as changed.
 * layout, which draw calls first, rebuilds the StaticLayout when the text changed, or only
 * repositions the bounds when just the position changed. getBounds and moveTo expose the resulting
 * rectangle so a LabelList can shift it.
 */
package app.ui.overlay.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.ui.overlay.Layer;
import app.ui.overlay.geometry.Layoutable;
import app.ui.overlay.geometry.Positionable;
import app.util.geometry.vector.FloatPoint;

import graphics.geometry.RectAnchors;

/**
 * A floating multi-line text drawn on a rounded background and positioned around an
 * anchor point.
 */
public class MultilineLabel implements Layer, Positionable, Layoutable {

    /**
     * Static, so every label shares this scratch point; positionIn and positionBounds both write
     * into it.
     */
    private static PointF scratchPoint = new PointF();
    private static RectF scratchRect = new RectF();
    private MultilineLayout textLayout = new MultilineLayout();
    private CharSequence text;
    private MultilineStyle style;
    private boolean textChanged = true;
    private boolean positionChanged = true;
    private PointF position = new PointF();
    private PointF anchor = RectAnchors.CENTER.toPointF();

    public static class MultilineStyle {
        /**
         * A positive value wraps the text to this width; 0 lays it out at the measured width of
         * the whole text.
         */
        public int fixedWidth = 0;
        public float cornerRadius;
        public float paddingX;
        public float paddingY;
        public Paint backgroundPaint;
        public TextPaint textPaint;
    }

    public MultilineLabel(Context context, MultilineStyle style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(text) ? "<empty>" : text.toString();
    }

    public void positionIn(RectF source, FloatPoint floatPoint) {
        setPosition(RectAnchors.pointAt(source, floatPoint, scratchPoint));
    }

    @Override
    public boolean layout() {
        try {
            if (textChanged) {
                textLayout.layoutText();
                return true;
            } else if (positionChanged) {
                textLayout.positionBounds();
                return true;
            }

        } finally {
            // Both flags clear even on the text path, because layoutText already repositions the
            // bounds.
            textChanged = positionChanged = false;
        }
        return false;
    }

    public void setPosition(PointF pt) {
        setPosition(pt.x, pt.y);
    }

    public void setPosition(float positionX, float positionY) {
        positionChanged = true;
        this.position.set(positionX, positionY);
    }

    public void setText(CharSequence text) {
        textChanged = true;
        this.text = text;
    }

    /**
     * Get bounds of the label.
     */
    @Override
    public RectF getBounds() {
        return textLayout.bounds;
    }

    @Override
    public boolean moveTo(float x, float y) {
        // Moves the current bounds so their top-left is at (x, y); the next layout after a
        // position or text change recomputes them from position and anchor.
        textLayout.bounds.offset(x - textLayout.bounds.left, y - textLayout.bounds.top);
        return true;
    }

    public void draw(Canvas canvas) {
        layout();
        // With null text there is no layout, so nothing is drawn.
        if (textLayout.staticLayout == null) return;
        canvas.drawRoundRect(textLayout.bounds, style.cornerRadius, style.cornerRadius, style.backgroundPaint);
        canvas.save();
        canvas.translate(textLayout.bounds.left, textLayout.bounds.top);
        // After moving to the bounds' top-left, the padding offset places the text inside the
        // background's padding.
        canvas.translate(textLayout.contentOffset.x, textLayout.contentOffset.y);
        textLayout.staticLayout.draw(canvas);
        canvas.restore();
    }

    class MultilineLayout {

        StaticLayout staticLayout;
        final PointF contentOffset = new PointF();
        final RectF bounds = new RectF();

        void layoutText() {
            if (text != null) {
                // Without fixedWidth the width is the single-line width of the whole text, rounded
                // up to a whole pixel.
                int width = style.fixedWidth > 0 ? style.fixedWidth : (int) Math.ceil(style.textPaint.measureText(text, 0, text.length()));
                staticLayout = new StaticLayout(text, style.textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, -0f, false);
            } else {
                staticLayout = null;
            }
            contentOffset.set(0f, 0f);
            contentOffset.offset(style.paddingX, style.paddingY);

            positionBounds();
        }

        void positionBounds() {
            if (staticLayout != null) {
                bounds.set(0, 0, staticLayout.getWidth(), staticLayout.getHeight());
                // Negative insets grow the rect by the padding on every side: a 100×20 layout with
                // padding 4, 2 becomes -4, -2, 104, 22.
                bounds.inset(-style.paddingX, -style.paddingY);
                final PointF endAnchor = RectAnchors.resolvePoint(this.bounds, anchor, scratchPoint);
                // Moves the resolved anchor point onto position: if it resolves to (50, 10) and
                // position is (200, 300), the bounds shift by (150, 290).
                this.bounds.offset(position.x - endAnchor.x, position.y - endAnchor.y);
            }
        }
    }
}
