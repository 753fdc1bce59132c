/*
 * Turns a Typeface style bit mask into a comma-separated label by testing each known bit in turn
 * and joining the names of the bits that are set.
 */
package app.core.assist.ui.format;

import android.content.Context;
import android.graphics.Typeface;

import app.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Formats text for describing the style of a text object:
 * 0 = "Normal", 1 = "Bold", 2 = "Italic" and 3 = "Bold, Italic"
 */
public class FontStyleFormatter {

    public FontStyleFormatter(Context context) {
    }

    public CharSequence describeStyle(Integer fontStyle) {
        // A null style gives null, not an empty label.
        if (fontStyle == null) return null;

        List<CharSequence> parts = new LinkedList<>();
        // Zero gets its own label, and any other value lists each set bit, so 3 (BOLD and ITALIC)
        // gives "Bold, Italic".
        if (fontStyle == Typeface.NORMAL) {
            parts.add("Normal");
        } else {
            if ((fontStyle & Typeface.BOLD) != 0) parts.add("Bold");
            if ((fontStyle & Typeface.ITALIC) != 0) parts.add("Italic");
            // Bits 8 and 4 are tested after BOLD and ITALIC, so 9 gives "Bold, Strike thru"; bits
            // other than 1, 2, 4 and 8 add no part.
            if ((fontStyle & 8) != 0) parts.add("Strike thru");
            if ((fontStyle & 4) != 0) parts.add("Underline");
        }

        return StringUtils.join(", ", parts);
    }
}
