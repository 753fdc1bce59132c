/*
 * Static helpers for single lines of text. They give a line's box from its advance width and the
 * font metrics, the baseline for a box's top-left corner, and an outward-rounded invalidate of a
 * float rect.
 */
package graphics.geometry;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * Text measures for drawing single lines of text, and repainting of drawn areas.
 */
public final class TextMetrics {

    private TextMetrics() {
    }

    /**
     * The text's box at 0,0: its advance width by the font's line height. A null text measures
     * empty.
     */
    public static RectF measure(CharSequence text, Paint paint) {
        if (text == null) return new RectF();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height. The width is the
        // advance, not the ink bounds.
        return new RectF(0, 0, paint.measureText(text, 0, text.length()), metrics.descent - metrics.ascent);
    }

    /**
     * The baseline origin of a line of text whose box has its left top corner at left, top.
     */
    public static PointF baselineAt(float left, float top, Paint paint) {
        // For example, an ascent of -8 puts the baseline 8 below top.
        return new PointF(left, top - paint.getFontMetrics().ascent);
    }

    /**
     * Invalidates the rect, widened by margin on every side, in the view's coordinates.
     */
    public static void invalidateArea(View view, RectF rect, int margin) {
        // floor and ceil round outward, so edges at fractional positions are covered: 1.5..10.2
        // with a margin of 2 invalidates -1..13 horizontally.
        view.invalidate((int) Math.floor(rect.left) - margin, (int) Math.floor(rect.top) - margin,
                (int) Math.ceil(rect.right) + margin, (int) Math.ceil(rect.bottom) + margin);
    }
}
