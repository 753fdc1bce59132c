/*
 * Keeps a list of labels inside a content frame. layout first lays out every element. It then runs
 * BoundsAdjuster and returns true if any element reported a change, the frame was set, or
 * invalidate was called. BoundsAdjuster shifts each label that sticks out of the frame back
 * inside, one axis at a time.
 */
package app.ui.overlay.label;

import android.graphics.RectF;

import app.ui.overlay.geometry.Layoutable;
import app.ui.overlay.geometry.Positionable;

import com.jw.base.utils.log.Logger;

import java.util.LinkedList;

/**
 * A list of labels that are kept inside a content frame on layout.
 */
public class LabelList<Element extends Positionable & Layoutable> extends LinkedList<Element> implements Layoutable {

    private final static String TAG = LabelList.class.getSimpleName();

    final LabelList.BoundsAdjuster adjuster = new LabelList.BoundsAdjuster();

    final RectF contentFrame = new RectF();
    /**
     * Set by setContentFrame, invalidate or any changed element; cleared only when an adjustment
     * pass runs.
     */
    boolean needsLayout = false;

    public void setContentFrame(int left, int top, int right, int bottom) {
        contentFrame.set(left, top, right, bottom);
        needsLayout = true;
    }

    @Override
    public boolean layout() {
        for (Element item : this) {
            // Not short-circuited: every element is laid out even after one has reported a change.
            if (item.layout()) needsLayout = true;
        }
        if (needsLayout) {
            needsLayout = false;
            adjuster.adjust();
            return true;
        }
        return false;
    }

    public void invalidate() {
        needsLayout = true;
    }

    /**
     * Shifts labels that stick out of the content frame back inside it, where they fit.
     */
    class BoundsAdjuster {

        void adjust() {
            if (Logger.d()) Logger.d(TAG, "Layout.update: content frame: " + contentFrame);

            final RectF current = new RectF();
            for (Element label : LabelList.this) {

                current.set(label.getBounds());

                // A label wider than the frame is left where it is on that axis, since it cannot
                // fit either way.
                if (current.width() <= LabelList.this.contentFrame.width()) {
                    if (current.left < contentFrame.left) {
                        // The left edge is checked first. With a frame of 0..100, a label at
                        // 90..120 shifts by -20 to 70..100, and one at -5..25 moves to 0..30.
                        current.offset(contentFrame.left - current.left, 0);
                        if (Logger.d()) Logger.d(TAG, "Layout.update: moved label: " + label + " to: " + current);
                    } else if (current.right > contentFrame.right) {

                        current.offset(contentFrame.right - current.right, 0);
                        if (Logger.d()) Logger.d(TAG, "Layout.update: moved label: " + label + " to: " + current);
                    }
                }
                if (current.height() <= LabelList.this.contentFrame.height()) {
                    if (current.top < contentFrame.top) {

                        current.offset(0, contentFrame.top - current.top);
                        if (Logger.d()) Logger.d(TAG, "Layout.update: moved label: " + label + " to: " + current);
                    } else if (current.bottom > contentFrame.bottom) {

                        current.offset(0, contentFrame.bottom - current.bottom);
                        if (Logger.d()) Logger.d(TAG, "Layout.update: moved label: " + label + " to: " + current);
                    }
                }
                // Called for every label, moved or not; moveTo puts the label's left and top at
                // these coordinates.
                label.moveTo(current.left, current.top);
            }
        }
    }
}
