/*
 * Declares an animatable progress value and exposes it as an Android Property named
 * selectionProgress, so an ObjectAnimator can drive any implementation. HighlightListener reports
 * when a highlightable becomes active or inactive.
 */
package app.ui.overlay.geometry;

import android.util.Property;

/**
 * A geometry with an animatable selection progress.
 */
public interface Highlightable {

    void setProgress(float progress);

    float getProgress();

    static final Property<Highlightable, Float> PROGRESS = new Property<Highlightable, Float>(Float.class, "selectionProgress") {
        @Override
        public Float get(Highlightable highlightable) {
            return highlightable.getProgress();
        }

        @Override
        public void set(Highlightable highlightable, Float progress) {
            highlightable.setProgress(progress);
        }
    };

    interface HighlightListener {
        void onHighlightChanged(Highlightable highlightable, boolean isActive);
    }
}
