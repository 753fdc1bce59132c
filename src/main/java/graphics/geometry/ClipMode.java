/*
 * Strategies that shrink a stroked rect in place against the canvas clip before it is drawn; there
 * is a single mode.
 */
package graphics.geometry;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * How a stroked rect is fitted to the canvas before it is drawn.
 */
public enum ClipMode {
    /**
     * Keeps the middle of the stroke at least half a stroke (half a pixel for a hairline) inside
     * the canvas clip, so edges lying on the canvas border stay visible. A rect wholly outside the
     * clip is left as it is.
     */
    MIDDLE_INSIDE_CANVAS {
        // Reused by every call instead of a new Rect each time.
        private final Rect clip = new Rect();

        @Override
        public void clip(RectF rect, float strokeWidth, Canvas canvas) {
            // getClipBounds returns false for an empty clip, and rect is then left alone.
            if (!canvas.getClipBounds(clip)) return;
            // Example: a stroke of 4 on a 0,0,100,100 clip limits rect to 2..98. A hairline (0)
            // gives 0.5..99.5.
            float half = Math.max(strokeWidth, 1f) / 2;
            rect.intersect(clip.left + half, clip.top + half, clip.right - half, clip.bottom - half);
        }
    };

    /**
     * Adjusts rect in place, in the canvas's current coordinates.
     */
    public abstract void clip(RectF rect, float strokeWidth, Canvas canvas);
}
