/*
 * Maps three horizontal alignments onto Android view settings: text alignment, LinearLayout
 * gravity and layout direction. Each constant carries an int (Start 0, Center 1, End 2) that
 * fromValue turns back into the constant. applyLayoutDirection keeps the configured direction for
 * Start and Center and reverses it for End.
 */
package com.jw.devassist.ui.views.orientation;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal alignment of a UI item, relative to the layout direction.
 */
public enum Alignment {
    Start(0),
    Center(1),
    End(2);

    /**
     * Package-private and not final; fromValue matches against it.
     */
    int value;
    Alignment(int value) {
        this.value = value;
    }

    /**
     * Looks up the alignment for the value given.
     * @param value stored value of an alignment
     * @return Corresponding Alignment
     * @throws IllegalArgumentException in case no mapped value found.
     */
    public static Alignment fromValue(int value) {
        // Linear scan over the three constants: fromValue(1) returns Center, while 3 or -1 match
        // nothing and reach the throw below.
        for (Alignment alignment : Alignment.values()) {
            if (alignment.value == value) {
                return alignment;
            }
        }

        // Thrown without a message for any int other than 0, 1 or 2.
        throw new IllegalArgumentException();
    }

    /**
     * Uses view-relative start and end, so under a right-to-left layout Start text sits on the
     * right.
     */
    public void applyTextAlignment(View textView) {
        switch (this) {
            case Start: {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                break;
            }

            case Center: {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                break;
            }

            case End: {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                break;
            }

            default: throw new IllegalArgumentException("Not supported case: " + this);
        }
    }

    public void applyGravity(LinearLayout layout) {
        switch (this) {
            case Start: {
                layout.setGravity(Gravity.START);
                break;
            }

            case Center: {
                layout.setGravity(Gravity.CENTER);
                break;
            }

            case End: {
                layout.setGravity(Gravity.END);
                break;
            }

            default: throw new IllegalArgumentException("Not supported case: " + this);
        }
    }

    public void applyLayoutDirection(View view) {

        // Reads the direction from the resources' configuration, not from the view's own resolved
        // direction.
        final Configuration config = view.getResources().getConfiguration();

        switch (this) {
            case Start: {
                view.setLayoutDirection(config.getLayoutDirection());
                break;
            }
            case Center: {
                view.setLayoutDirection(config.getLayoutDirection());
                break;
            }
            // In a left-to-right configuration End sets RTL, so content placed at the view's start
            // ends up on the right.
            case End: {
                // Flips the configured layout direction.
                view.setLayoutDirection(config.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR
                        ? View.LAYOUT_DIRECTION_LTR
                        : View.LAYOUT_DIRECTION_RTL);
                break;
            }

            default: throw new IllegalArgumentException("Not supported case: " + this);
        }
    }
}
