/*
 * Holds an integer attribute value with a readable name and uses such pairs to build static lookup
 * tables, one per typeface or text attribute, that turn a raw value into its name. Each table is
 * built once during class initialization by toMap, which collapses the pairs into a HashMap keyed
 * by value.
 */
package app.source.cache;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Equality and hash code cover both fields; the lint suppression silences the suggestion to use
 * SparseArray for the Integer-keyed maps below.
 */
@ToString
@EqualsAndHashCode
@SuppressLint( "UseSparseArrays" )
public final class StyleableAttributeEnums {
    @Getter
    private final int attributeValue;
    @Getter
    private final String readableName;

    /**
     * Typeface
     */
    public static final Map<Integer, String> TYPEFACES = toMap( new StyleableAttributeEnums( 0, "normal" ),
        new StyleableAttributeEnums( 1, "sans" ), new StyleableAttributeEnums( 2, "serif" ),
        new StyleableAttributeEnums( 3, "monospace" ) );

    /**
     * A value absent from a table makes Map.get return null, so callers must handle unknown
     * values.
     */
    public static final Map<Integer, String> TEXT_STYLES = toMap( new StyleableAttributeEnums( 0, "normal" ),
        new StyleableAttributeEnums( 1, "bold" ), new StyleableAttributeEnums( 2, "italic" ) );

    public static final Map<Integer, String> TEXT_ALIGNMENTS = toMap( new StyleableAttributeEnums( 0, "inherit" ),
        new StyleableAttributeEnums( 1, "gravity" ), new StyleableAttributeEnums( 2, "textStart" ),
        new StyleableAttributeEnums( 3, "textEnd" ), new StyleableAttributeEnums( 4, "center" ), new
            StyleableAttributeEnums( 5, "viewStart" ), new StyleableAttributeEnums( 6, "viewEnd" ) );

    /**
     * Keys are matched exactly, so a raw value equal to none of those listed has no name here.
     */
    public static final Map<Integer, String> INPUT_TYPES = toMap( new StyleableAttributeEnums( 0, "none" ),
        new StyleableAttributeEnums( 1, "text" ), new StyleableAttributeEnums( 4097, "textCapCharacters" ), new
            StyleableAttributeEnums( 8193, "textCapWords" ), new StyleableAttributeEnums( 16385,
            "textCapSentences" ), new StyleableAttributeEnums( 32769, "textAutoCorrect" ), new
            StyleableAttributeEnums( 65537, "textAutoComplete" ), new StyleableAttributeEnums( 131073,
            "textMultiLine" ), new StyleableAttributeEnums( 262145, "textImeMultiLine" ), new
            StyleableAttributeEnums( 524289, "textNoSuggestions" ), new StyleableAttributeEnums( 17, "textUri" ), new
            StyleableAttributeEnums( 33, "textEmailAddress" ), new StyleableAttributeEnums( 49, "textEmailSubject" ),
        new StyleableAttributeEnums( 65, "textShortMessage" ), new StyleableAttributeEnums( 81, "textLongMessage" ),
        new StyleableAttributeEnums( 97, "textPersonName" ), new StyleableAttributeEnums( 113, "textPostalAddress" ),
        new StyleableAttributeEnums( 129, "textPassword" ), new StyleableAttributeEnums( 145,
            "textVisiblePassword" ), new StyleableAttributeEnums( 161, "textWebEditText" ), new
            StyleableAttributeEnums( 177, "textFilter" ), new StyleableAttributeEnums( 193, "textPhonetic" ), new
            StyleableAttributeEnums( 209, "textWebEmailAddress" ), new StyleableAttributeEnums( 225,
            "textWebPassword" ), new StyleableAttributeEnums( 2, "number" ), new StyleableAttributeEnums( 4098,
            "numberSigned" ), new StyleableAttributeEnums( 8194, "numberDecimal" ), new StyleableAttributeEnums( 18,
            "numberPassword" ), new StyleableAttributeEnums( 3, "phone" ), new StyleableAttributeEnums( 4,
            "datetime" ), new StyleableAttributeEnums( 20, "date" ), new StyleableAttributeEnums( 36, "time" ) );

    /**
     * Each table is a plain mutable HashMap; the final modifier fixes only the reference, not the
     * entries.
     */
    public static final Map<Integer, String> ELLIPSIZE_MODES = toMap( new StyleableAttributeEnums( 0, "none" ), new
            StyleableAttributeEnums( 1, "start" ), new StyleableAttributeEnums( 2, "middle" ), new
            StyleableAttributeEnums( 3, "end" ), new StyleableAttributeEnums( 4, "marquee" ) );

    public StyleableAttributeEnums( int attributeValue, String readableName ) {
        this.attributeValue = attributeValue;
        this.readableName = readableName;
    }

    /**
     * Sized to the argument count; if two pairs share a value, the later put replaces the earlier
     * name, so (0, "a") then (0, "b") leaves 0 mapped to "b". With no arguments it returns an
     * empty map.
     */
    public static Map<Integer, String> toMap( StyleableAttributeEnums... attrEnums ) {
        Map<Integer, String> resultMap = new HashMap<>( attrEnums.length );
        for ( StyleableAttributeEnums attrEnum : attrEnums ) {
            resultMap.put( attrEnum.attributeValue, attrEnum.readableName );
        }
        return resultMap;
    }

    public String getReadableName() {
        return readableName;
    }
}
