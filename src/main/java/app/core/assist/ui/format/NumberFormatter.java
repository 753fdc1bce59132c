/*
 * Formats floats with a number format for the US locale, so grouping uses commas and the decimal
 * mark is a period.
 */
package app.core.assist.ui.format;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {
    private final static NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);

    public static String format(float value) {
        return formatter.format(value);
    }
}
