package app.ui.overlay;

import android.graphics.Canvas;

/**
 * A layer drawn on the overlay.
 */
public interface Layer {

    void draw(Canvas canvas);
}
