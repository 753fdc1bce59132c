package app.ui.overlay.geometry;

import android.graphics.RectF;

import java.util.Comparator;

/**
 * A positionable and sizeable geometry backed up by {@link RectF}.
 */
public interface Positionable {

    /** Get the positionable's bounds. */
    RectF getBounds();

    /**
     * Move to the given x/y position of the Positionable's origin.
     *
     * @return true if the move was applied
     */
    boolean moveTo(float x, float y);

    boolean SIZE_ORDER_READY = Positionable.initSizeOrder();

    static boolean initSizeOrder() {
        Comparator<Positionable> comparator = SizeComparator::compare;
        return true;
    }
}
