/*
 * Static color helpers that resolve a resource color, replace the alpha byte, and build an evenly
 * spaced gradient between two ARGB colors.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

public class ColorUtils {

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The color with its alpha replaced, e.g. withAlpha(0x22, 0xFF1E88E5) gives 0x221E88E5.
     */
    public static int withAlpha(int alpha, int color) {
        // The alpha is clamped to 0..255 first so it can't spill into other bits; the low 24 bits
        // keep the color's RGB.
        return (clampByte(alpha) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Steps colors from start to end inclusive, each channel interpolated linearly.
     */
    public static int[] interpolateColors(int start, int end, int steps) {
        int[] colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            // A single step yields just start; with 3 steps the fractions are 0, 0.5 and 1, so red
            // 0 to 255 gives 0, 128 (127.5 rounded) and 255. Zero steps gives an empty array, and
            // a negative count throws from the array allocation.
            float f = steps > 1 ? (float) i / (steps - 1) : 0f;
            colors[i] = Color.argb(
                    mix(Color.alpha(start), Color.alpha(end), f),
                    mix(Color.red(start), Color.red(end), f),
                    mix(Color.green(start), Color.green(end), f),
                    mix(Color.blue(start), Color.blue(end), f));
        }
        return colors;
    }

    private static int mix(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }

    public static int clampByte(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
