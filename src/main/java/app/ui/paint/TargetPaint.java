/*
 * A Paint that hands out a variant for each target. A ColorResolver picks a color for a target,
 * and paintFor returns a copy of this paint in that color, cached by color so that targets sharing
 * a color share one Paint. With no resolver, a null target or a null color, this paint itself is
 * returned.
 */
package app.ui.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * A paint object that caches optionally associated paints for targets.
 */
public class TargetPaint<Target> extends Paint {
    private final Map<Integer, Paint> paintCache = new HashMap<>();
    private ColorResolver<Target> colorResolver;

    public TargetPaint(Paint paint) {
        super(paint);
    }

    public TargetPaint(int flags) {
        super(flags);
    }

    /**
     * Cached copies keep the settings this paint had when they were made, so this must be called
     * after changing them.
     */
    public void clearCache() {
        paintCache.clear();
    }

    public Paint paintFor(Target target) {
        if (target != null && colorResolver != null) {
            Integer color = colorResolver.resolve(target);
            if (color != null) {
                Paint paint = paintCache.get(color);
                if (paint == null) {
                    paint = new Paint(this);
                    paint.setColor(color);
                    // new Paint(this) copies the style and filters, and setColor also replaces the
                    // alpha, so the alpha is set again afterwards to keep this paint's alpha.
                    paint.setAlpha(getAlpha());

                    // tint with the resolved color if this paint has a PorterDuffColorFilter
                    if (getColorFilter() instanceof PorterDuffColorFilter) {
                        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    }

                    paintCache.put(color, paint);
                }
                return paint;
            }
        }
        return this;
    }

    public void setColorResolver(ColorResolver<Target> colorResolver) {
        this.colorResolver = colorResolver;
        // Clearing the cache drops the copies made under the old resolver.
        clearCache();
    }
}
