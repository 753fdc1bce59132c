/*
 * Orders positionables by width plus height of their bounds: a 10×20 rect ranks above a 15×14 one
 * (30 against 29).
 */
package app.ui.overlay.geometry;

import android.graphics.RectF;

public final class SizeComparator {

    public static int compare(Positionable o1, Positionable o2) {
        RectF a = o1.getBounds();
        RectF b = o2.getBounds();
        float sa = a.width() + a.height();
        float sb = b.width() + b.height();
        if (sa > sb) return 1;
        if (sa == sb) return 0;
        return -1;
    }
}
