package app.ui.overlay;

/**
 * A marker for layers drawn on the overlay.
 */
public interface Layer {

}
