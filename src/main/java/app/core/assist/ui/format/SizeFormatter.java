package app.core.assist.ui.format;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.util.dimen.DimensionConverter;

/**
 * A size formatter that uses a {@link DimensionConverter} for conversions.
 */
public class SizeFormatter {
    private final DimensionConverter converter;

    public SizeFormatter(Context context) {
        converter = new DimensionConverter(context);
    }

    /**
     * Returns a short string of the form "x x y" where x and y are the
     * values converted with the given unit.
     */
    public String formatSize(float x, float y, DimensionConverter.Unit unit) {
        // Both values go through fromPx and Math.round, so the result holds whole numbers and no
        // unit label.
        return formatValue(x, unit) + " x " + formatValue(y, unit);
    }

    public String formatValue(float value, DimensionConverter.Unit unit) {
        return Integer.toString(roundedUnitValue(value, unit));
    }

    /**
     * Fills the given builder with the x and y values, separated by a colored
     * "x" and followed by the colored unit label, and returns the builder.
     */
    public CharSequence appendSize(float x, float y, DimensionConverter.Unit unit, int color, SpannableStringBuilder sb) {
        // The caller's builder is reused, so its text and spans are reset before it is filled
        // again.
        sb.clear();
        sb.clearSpans();
        // Unlike formatSize, there are no spaces around the colored "x" and none before the unit
        // label.
        sb.append(formatValue(x, unit))
                .append("x", colorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(formatValue(y, unit))
                .append(unitLabel(unit), colorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Formats the given pixels to the specified {@link DimensionConverter.Unit}.
     */
    public String formatPixels(int pixels, DimensionConverter.Unit unit) {
        // Unlike formatValue, rounding here is left to the converter's fromPxRounded.
        return Integer.toString(unitValueOf(pixels, unit));
    }

    /**
     * Returns the string form of the given unit.
     */
    public String unitLabel(DimensionConverter.Unit unit) {
        return unit.toString();
    }

    /**
     * Fills the given builder with the value followed by the colored unit label.
     */
    public CharSequence appendValue(float value, DimensionConverter.Unit unit, int color, SpannableStringBuilder sb) {
        sb.clear();
        sb.clearSpans();
        sb.append(formatValue(value, unit))
                .append(unitLabel(unit), colorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Returns the rounded value converted with the given unit.
     */
    protected int roundedUnitValue(float value, DimensionConverter.Unit unit) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(converter.fromPx(unit, value));
    }

    /**
     * Returns the pixel value converted with the given unit.
     */
    protected int unitValueOf(int pixels, DimensionConverter.Unit unit) {
        return converter.fromPxRounded(unit, pixels);
    }

    protected static ForegroundColorSpan colorSpan(int color) {
        // Each append needs its own span object. Setting one span twice would move it and drop the
        // first coloring.
        return new ForegroundColorSpan(color);
    }
}
