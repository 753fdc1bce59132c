package app.ui.overlay.geometry;

/**
 * A component that can produce a layout.
 */
public interface Layoutable {
    /**
     * Returns true when bounds changed, so containers such as LabelList know to readjust.
     */
    boolean layout();
}
