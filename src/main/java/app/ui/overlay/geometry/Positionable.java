package app.ui.overlay.geometry;

import android.graphics.RectF;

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
}
