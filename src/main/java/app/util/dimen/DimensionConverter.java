package app.util.dimen;

import android.content.Context;

/**
 * Helper to convert between px, dp and sp. All conversion methods operate on the same context provided in the
 * constructor.
 */
public class DimensionConverter {

    /**
     * The supported dimensions.
     */
    public enum Unit {px, dp, sp}

    private final Context context;

    public DimensionConverter(Context context) {
        this.context = context;
    }

    /**
     * Error thrown when dimension conversion fails for unsupported dimension types.
     */
    static class ConversionError extends Error {
        ConversionError(Unit fromDimen, Unit toDimen) {
            super("Conversion from " + fromDimen + " to  is not supported.");
        }
    }

    /**
     * e.g. 16dp at density 2.0 gives 32px. Metrics are read on every call, so density changes are
     * picked up.
     */
    public float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public float pxToDp(float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * scaledDensity includes the user's font scale, so sp and dp differ when that scale is not 1.
     */
    public float pxToSp(float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Converts a value in pixels into {@param dimen}.
     *
     * @param dimen the target dimension
     * @param d     the value in pixels
     * @return the converted value
     */
    public float fromPx(Unit dimen, float d) {
        switch (dimen) {
            case px:
                return d;
            case dp:
                return pxToDp(d);
            case sp:
                return pxToSp(d);
        }
        // Reached only if a Unit constant has no case above.
        throw new ConversionError(Unit.px, dimen);
    }

    /**
     * Converts a value given in {@param fromDimen} into pixels.
     *
     * @param fromDimen the dimension of the value
     * @param d         the value
     * @return the value in pixels
     */
    public float toPx(Unit fromDimen, float d) {
        switch (fromDimen) {
            case px:
                return d;
            case dp:
                return dpToPx(d);
            case sp:
                return spToPx(d);
        }
        throw new ConversionError(fromDimen, Unit.px);
    }

    // Utility

    public int dpToPxRounded(int dp) {
        return Math.round(dpToPx(dp));
    }

    /**
     * Converts a value in pixels into {@param toDimen}. Rounds the result.
     *
     * @param toDimen the target dimension
     * @param d       the value in pixels
     * @return the converted value
     */
    public int fromPxRounded(Unit toDimen, int d) {
        return Math.round(fromPx(toDimen, d));
    }

    // Creation

    public static DimensionConverter create(Context context) {
        return new DimensionConverter(context);
    }
}
