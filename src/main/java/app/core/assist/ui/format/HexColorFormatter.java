/*
 * Formats a color int as "#" plus eight zero-padded upper-case hex digits, so 0x00FF00 gives
 * #0000FF00.
 */
package app.core.assist.ui.format;

import java.util.Locale;

public class HexColorFormatter {
    public static String toHex(int color) {
        return String.format(Locale.US, "#%08x", color).toUpperCase(Locale.US);
    }
}
