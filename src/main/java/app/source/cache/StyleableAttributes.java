/*
 * Maps a framework attribute id to its index in a sorted table of supported attribute ids, so
 * callers can address attributes by a dense index. The table is sorted once during class
 * initialization, and getStyleableIndex binary-searches it, failing with a checked exception for
 * ids not in the table.
 */
package app.source.cache;

import java.util.Arrays;

public class StyleableAttributes {

    // @formatter:off
    static final int[] STYLEABLE_IDS = new int[] {
            android.R.attr.theme,
            android.R.attr.text,
            android.R.attr.contentDescription,
            android.R.attr.hint,
            android.R.attr.fontFamily,
            android.R.attr.typeface,
            android.R.attr.textSize,
            android.R.attr.textAppearance,
            android.R.attr.textColor,
            android.R.attr.textStyle,
            android.R.attr.lineSpacingExtra,
            android.R.attr.lineSpacingMultiplier,
            android.R.attr.letterSpacing,
            android.R.attr.textAlignment,
            android.R.attr.inputType,
            android.R.attr.ellipsize,
            android.R.attr.background,
            android.R.attr.foreground,
            android.R.attr.drawable,
            android.R.attr.src,
            android.R.attr.tint,
            android.R.attr.alpha,
            android.R.attr.elevation,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_weight,
            android.R.attr.layout_marginBottom,
            android.R.attr.layout_marginEnd,
            android.R.attr.layout_marginHorizontal,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginStart,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginVertical,
            android.R.attr.padding,
            android.R.attr.paddingBottom,
            android.R.attr.paddingEnd,
            android.R.attr.paddingHorizontal,
            android.R.attr.paddingLeft,
            android.R.attr.paddingRight,
            android.R.attr.paddingStart,
            android.R.attr.paddingTop,
            android.R.attr.paddingVertical,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginBottom,
            android.R.attr.layout_marginEnd,
            android.R.attr.layout_marginHorizontal,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginStart,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginVertical
    };
    // @formatter:on

    static {
        // Must run before any search: Arrays.binarySearch needs ascending order, and the indices
        // returned later refer to this sorted order, not to the listing order above. The array is
        // package-visible and mutable, so changing it after this sort would break the search.
        Arrays.sort( STYLEABLE_IDS );
    }

    /**
     * Example: for a sorted table {10, 20, 30}, id 20 returns 1, while id 25 makes binarySearch
     * return the negative insertion result -3, so the method throws.
     */
    public static int getStyleableIndex( int id ) throws Exception {
        int index = Arrays.binarySearch( STYLEABLE_IDS, id );
        if ( index >= 0 ) {
            return index;
        }
        // Thrown as a plain checked Exception, so every caller must catch or declare it.
        throw new Exception( "Styleable resource: " + id + " was not registered in StyleableAttributes, please register" +
                " it." );
    }
}
