/*
 * Builds a map of a layout node's source attributes by resolving its XML AttributeSet against a
 * theme and the default style for the view's class, keeping each value together with the resource
 * it came from. resolve obtains the node's AttributeSet through LayoutCache and always hands it
 * back to LayoutCache.closeParser, while resolveWithSet works on a set the caller owns. The class
 * name selects a default style attribute from two static lookup tables, and obtainStyledAttributes
 * applies it so that styles supplied by the theme appear in the result. Typed parse helpers read
 * each attribute, and the first value stored for each attribute is kept in a map returned as an
 * unmodifiable SourceAttributesCache; missing inputs yield an empty cache.
 */
package app.source.cache;

import static app.source.cache.StyleableAttributeEnums.ELLIPSIZE_MODES;
import static app.source.cache.StyleableAttributeEnums.INPUT_TYPES;
import static app.source.cache.StyleableAttributeEnums.TEXT_ALIGNMENTS;
import static app.source.cache.StyleableAttributeEnums.TEXT_STYLES;
import static app.source.cache.StyleableAttributeEnums.TYPEFACES;
import static com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue.DimensionType.LayoutSize;
import static com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue.DimensionType.Offset;
import static com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue.DimensionType.Size;
import static com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue.DimensionType.TextSize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute.SourceAttributes;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue.DimensionType;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

import app.layout.hierarchy.ViewLayoutPosition;
import app.layout.tree.LayoutCache;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourcesCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ThemeAttributeResolver {

    /**
     * Log tag, the simple class name, used for every warning written here.
     */
    private static final String TAG = ThemeAttributeResolver.class.getSimpleName();

    /**
     * Maps a framework widget's fully qualified class name to the id of the theme attribute
     * holding its default style; lookups are exact, so a subclass of Button finds no entry.
     */
    private static final Map<String, Integer> FRAMEWORK_STYLE_ATTRS;

    static {
        // Filled once in the static initializer and then wrapped unmodifiable, so the table cannot
        // change after class loading.
        Map<String, Integer> fwStyles = new HashMap<>();
        fwStyles.put("android.widget.Button", android.R.attr.buttonStyle);
        fwStyles.put("android.widget.ToggleButton", android.R.attr.buttonStyleToggle);
        fwStyles.put("android.widget.Switch", android.R.attr.switchStyle);
        fwStyles.put("android.app.MediaRouteButton", android.R.attr.mediaRouteButtonStyle);
        fwStyles.put("android.widget.AbsListView", android.R.attr.absListViewStyle);
        fwStyles.put("android.widget.AutoCompleteTextView", android.R.attr.autoCompleteTextViewStyle);
        fwStyles.put("android.widget.CheckBox", android.R.attr.checkboxStyle);
        fwStyles.put("android.widget.CheckedTextView", android.R.attr.checkedTextViewStyle);
        fwStyles.put("android.widget.EditText", android.R.attr.editTextStyle);
        fwStyles.put("android.widget.ExpandableListView", android.R.attr.expandableListViewStyle);
        fwStyles.put("android.widget.Gallery", android.R.attr.galleryStyle);
        fwStyles.put("android.widget.GridView", android.R.attr.gridViewStyle);
        fwStyles.put("android.widget.ImageButton", android.R.attr.imageButtonStyle);
        fwStyles.put("android.widget.ListView", android.R.attr.listViewStyle);
        fwStyles.put("android.widget.PopupWindow", android.R.attr.popupWindowStyle);
        fwStyles.put("android.widget.ProgressBar", android.R.attr.progressBarStyle);
        fwStyles.put("android.widget.SeekBar", android.R.attr.seekBarStyle);
        fwStyles.put("android.widget.RatingBar", android.R.attr.ratingBarStyle);
        fwStyles.put("android.widget.RadioButton", android.R.attr.radioButtonStyle);
        fwStyles.put("android.widget.ScrollView", android.R.attr.scrollViewStyle);
        fwStyles.put("android.widget.HorizontalScrollView", android.R.attr.horizontalScrollViewStyle);
        fwStyles.put("android.widget.Spinner", android.R.attr.spinnerStyle);
        fwStyles.put("android.widget.TabWidget", android.R.attr.tabWidgetStyle);
        fwStyles.put("android.widget.TextView", android.R.attr.textViewStyle);
        fwStyles.put("android.webkit.WebView", android.R.attr.webViewStyle);
        fwStyles.put("android.widget.ListPopupWindow", android.R.attr.listPopupWindowStyle);
        fwStyles.put("android.widget.PopupMenu", android.R.attr.popupMenuStyle);
        fwStyles.put("android.widget.Toolbar", android.R.attr.toolbarStyle);
        fwStyles.put("android.widget.SearchView", android.R.attr.searchViewStyle);
        fwStyles.put("android.widget.NumberPicker", android.R.attr.numberPickerStyle);
        fwStyles.put("android.widget.CalendarView", android.R.attr.calendarViewStyle);
        fwStyles.put("android.widget.TimePicker", android.R.attr.timePickerStyle);
        fwStyles.put("android.widget.DatePicker", android.R.attr.datePickerStyle);
        FRAMEWORK_STYLE_ATTRS = Collections.unmodifiableMap(fwStyles);
    }

    /**
     * Maps Material and AppCompat class names to the name, not the id, of their default-style
     * theme attribute; resolveStyleAttr finds the id at lookup time through getIdentifier, so a
     * name such as buttonStyle can also match the framework attribute of the same name.
     */
    private static final Map<String, String> MATERIAL_STYLE_ATTRS;
    static {
        // Several values, like editTextStyle for both TextInputEditText and AppCompatEditText, are
        // shared; repeated values are fine because only the keys must be unique.
        Map<String, String> matStyles = new HashMap<>();
        matStyles.put("com.google.android.material.bottomappbar.BottomAppBar", "bottomAppBarStyle");
        matStyles.put("com.google.android.material.bottomnavigation.BottomNavigationView", "bottomNavigationStyle");
        matStyles.put("com.google.android.material.chip.Chip", "chipStyle");
        matStyles.put("com.google.android.material.chip.ChipGroup", "chipGroupStyle");
        matStyles.put("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton", "extendedFloatingActionButtonStyle");
        matStyles.put("com.google.android.material.floatingactionbutton.FloatingActionButton", "floatingActionButtonStyle");
        matStyles.put("com.google.android.material.button.MaterialButton", "materialButtonStyle");
        matStyles.put("com.google.android.material.button.MaterialButtonToggleGroup", "materialButtonToggleGroupStyle");
        matStyles.put("com.google.android.material.card.MaterialCardView", "materialCardViewStyle");
        matStyles.put("com.google.android.material.navigation.NavigationView", "navigationViewStyle");
        matStyles.put("com.google.android.material.switchmaterial.SwitchMaterial", "switchStyle");
        matStyles.put("com.google.android.material.tabs.TabLayout", "tabStyle");
        matStyles.put("com.google.android.material.textfield.TextInputLayout", "textInputStyle");
        matStyles.put("com.google.android.material.textfield.TextInputEditText", "editTextStyle");
        // AppCompat widgets
        matStyles.put("androidx.appcompat.widget.SearchView", "searchViewStyle");
        matStyles.put("androidx.appcompat.widget.Toolbar", "toolbarStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatImageButton", "imageButtonStyle");
        matStyles.put("androidx.appcompat.widget.ActionBarContextView", "actionModeStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatAutoCompleteTextView", "autoCompleteTextViewStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatButton", "buttonStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatCheckBox", "checkboxStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatEditText", "editTextStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatRadioButton", "radioButtonStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatRatingBar", "ratingBarStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatSeekBar", "seekBarStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatSpinner", "spinnerStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatTextView", "textViewStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatCheckedTextView", "checkedTextViewStyle");
        matStyles.put("androidx.appcompat.widget.AppCompatToggleButton", "buttonStyleToggle");
        matStyles.put("androidx.cardview.widget.CardView", "cardViewStyle");
        MATERIAL_STYLE_ATTRS = Collections.unmodifiableMap(matStyles);
    }

    /**
     * Fetches the node's AttributeSet itself and owns its lifetime, leaving the actual parsing to
     * resolveWithSet.
     */
    public SourceAttributesCache resolve(ResourcesCache resourcesCache, ViewLayoutPosition nodePosition, ResourceId themePref) {
        // A null cache leaves both Resources and the attribute set null, which resolveWithSet
        // turns into an empty cache.
        Resources res = resourcesCache != null ? resourcesCache.getResources() : null;

        AttributeSet attributes = res != null ? LayoutCache.getNodeAttributes(res, nodePosition) : null;
        try {
            return resolveWithSet(resourcesCache, nodePosition, attributes, themePref);
        } finally {
            // Runs whether parsing returned normally or threw, and also when no set was obtained,
            // in which case null is passed.
            LayoutCache.closeParser(attributes);
        }
    }

    /**
     * Parse attributes from an already obtained {@link AttributeSet}.
     * <p>
     * The attribute set is not closed by this method.
     */
    public SourceAttributesCache resolveWithSet(ResourcesCache resourcesCache, ViewLayoutPosition nodePosition, AttributeSet attributes, ResourceId themePref) {
        // Each missing input gives an empty cache instead of an exception, so callers handle
        // "nothing known" and "nothing set" the same way.
        if (resourcesCache == null) {
            return SourceAttributesCache.builder().build();
        }
        Resources res = resourcesCache.getResources();
        Context context = resourcesCache.getContext();
        if (context == null || res == null || attributes == null) {
            return SourceAttributesCache.builder().build();
        }
        // With a preferred theme, the context is wrapped so that ?attr references and the default
        // style below resolve against that theme instead of the context's own.
        if (!themePref.isNullId()) {
            context = new ContextThemeWrapper(context, themePref.getResourceId());
        }

        // Keyed by attribute; addAttribute keeps the first value stored for a key, so the order of
        // the calls below decides which source wins.
        Map<Attribute, AttributeValue> attrs = new HashMap<>();
        // Resolve the default style attribute for this view class so that the theme's
        // style entries (e.g. ?attr/buttonStyle) are applied by obtainStyledAttributes.
        int defStyleAttr = resolveStyleAttr(context, nodePosition.getClassName());
        // defStyleRes is 0, so values come from the XML set, its style attribute and the style
        // that the theme assigns to defStyleAttr; a defStyleAttr of 0 skips the theme-default
        // layer. The array is indexed by position in STYLEABLE_IDS, which is why every parse
        // helper first converts its android.R.attr id with getStyleableIndex.
        TypedArray type = context.obtainStyledAttributes(attributes, StyleableAttributes.STYLEABLE_IDS, defStyleAttr, 0);
        // Any exception below that the helpers do not catch ends parsing early; attributes added
        // before it stay in the result.
        try {
            // viewClass is not derived from the styleable array
            if (nodePosition.getClassName() != null) {
                // Added first and taken from the node itself, so it is present even when every
                // later parse fails.
                addAttribute(attrs, new AttributeValue<>(SourceAttributes.viewClass,
                        QualifiedName.of(nodePosition.getClassName())));
            }

            // ── Layout / structural ──────────────────────────────────────────

            // Attribute 'theme' is a reference always
            AttributeValue theme = parseEmpty(res, type, android.R.attr.theme, SourceAttributes.theme);
            // When neither the XML nor a style sets android:theme, the preferred theme is recorded
            // with a null value and the preference as its source.
            if (theme == null && !themePref.isNullId()) {
                theme = new AttributeValue<>(SourceAttributes.theme, null, themePref);
            }
            addAttribute(attrs, theme);

            // Attribute 'style' comes either from the node's style or from the theme's default style attribute
            if (nodePosition.getStyle() != null) {
                // An explicit style on the node takes precedence; the theme default is consulted
                // only when the node has no style and a default style attribute was found.
                addAttribute(attrs, new AttributeValue<>(SourceAttributes.style, null, nodePosition.getStyle()));
            } else if (defStyleAttr != 0) {
                // Reads which style resource the theme assigns to defStyleAttr, for example the
                // one behind buttonStyle for android.widget.Button; a null result means nothing is
                // recorded for style.
                ResourceId styleRef = ResourceId.fromThemeAttribute(context.getTheme(), defStyleAttr, false);
                if (styleRef != null) {
                    addAttribute(attrs, new AttributeValue<>(SourceAttributes.style, null, styleRef));
                }
            }

            // Width and height are converted to pixels by getDimension; a value that is not a
            // dimension makes the helper return null, and the attribute is left out.
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_width, SourceAttributes.layoutWidth, LayoutSize));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_height, SourceAttributes.layoutHeight, LayoutSize));
            // layout_weight is read as a float, so a weight of 1 is stored as 1.0f.
            addAttribute(attrs, parseFloat(res, type, android.R.attr.layout_weight, SourceAttributes.layoutWeight));

            // Margins and paddings carry the Offset type, elevation carries Size and text metrics
            // carry TextSize; the type is stored in the DimensionValue next to the pixel value.
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_margin, SourceAttributes.layoutMargin, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginBottom, SourceAttributes.layoutMarginBottom, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginEnd, SourceAttributes.layoutMarginEnd, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginHorizontal, SourceAttributes.layoutMarginHorizontal, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginLeft, SourceAttributes.layoutMarginLeft, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginRight, SourceAttributes.layoutMarginRight, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginStart, SourceAttributes.layoutMarginStart, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginTop, SourceAttributes.layoutMarginTop, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.layout_marginVertical, SourceAttributes.layoutMarginVertical, Offset));

            // ── Visual / layout ──────────────────────────────────────────────

            addAttribute(attrs, parseFloat(res, type, android.R.attr.alpha, SourceAttributes.alpha));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.elevation, SourceAttributes.elevation, Size));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.padding, SourceAttributes.padding, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingBottom, SourceAttributes.paddingBottom, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingEnd, SourceAttributes.paddingEnd, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingHorizontal, SourceAttributes.paddingHorizontal, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingLeft, SourceAttributes.paddingLeft, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingRight, SourceAttributes.paddingRight, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingStart, SourceAttributes.paddingStart, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingTop, SourceAttributes.paddingTop, Offset));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.paddingVertical, SourceAttributes.paddingVertical, Offset));

            // ── Text ─────────────────────────────────────────────────────────

            addAttribute(attrs, parseText(res, type, android.R.attr.text, SourceAttributes.text));
            // parseText keeps any styled spans of the text, whereas fontFamily below goes through
            // getString and is stored as a plain String.
            addAttribute(attrs, parseText(res, type, android.R.attr.contentDescription, SourceAttributes.contentDescription));
            addAttribute(attrs, parseText(res, type, android.R.attr.hint, SourceAttributes.hint));

            addAttribute(attrs, parseString(res, type, android.R.attr.fontFamily, SourceAttributes.fontFamily));
            // Enum-like attributes are stored as integers, and the mapped helper turns the raw int
            // into a name through one of the StyleableAttributeEnums tables.
            addAttribute(attrs, parseMappedString(res, type, android.R.attr.typeface, SourceAttributes.typeface, TYPEFACES));

            addAttribute(attrs, parseDimension(res, type, android.R.attr.textSize, SourceAttributes.textSize, TextSize));
            // Only the source of textAppearance is kept, because its value is a style reference
            // rather than a readable value.
            addAttribute(attrs, parseEmpty(res, type, android.R.attr.textAppearance, SourceAttributes.textAppearance));
            addAttribute(attrs, parseDimension(res, type, android.R.attr.lineSpacingExtra, SourceAttributes.lineSpacingExtra, TextSize));
            addAttribute(attrs, parseFloat(res, type, android.R.attr.lineSpacingMultiplier, SourceAttributes.lineSpacingMultiplier));
            addAttribute(attrs, parseFloat(res, type, android.R.attr.letterSpacing, SourceAttributes.letterSpacing));

            // textColor and tint are read as ColorStateList, so both a plain color and a selector
            // resource produce a list.
            addAttribute(attrs, parseColorStateList(res, type, android.R.attr.textColor, SourceAttributes.textColor));
            addAttribute(attrs, parseMappedString(res, type, android.R.attr.textStyle, SourceAttributes.textStyle, TEXT_STYLES));
            addAttribute(attrs, parseMappedString(res, type, android.R.attr.textAlignment, SourceAttributes.textAlignment, TEXT_ALIGNMENTS));
            // inputType is looked up as one key, so a combined flag value gets a name only if that
            // exact integer is in INPUT_TYPES.
            addAttribute(attrs, parseMappedString(res, type, android.R.attr.inputType, SourceAttributes.inputType, INPUT_TYPES));
            addAttribute(attrs, parseMappedString(res, type, android.R.attr.ellipsize, SourceAttributes.ellipsize, ELLIPSIZE_MODES));

            // ── Drawables ────────────────────────────────────────────────────

            addAttribute(attrs, parseDrawable(res, type, android.R.attr.background, SourceAttributes.background));
            // Drawables are loaded through the TypedArray, and parseDrawable skips any value that
            // cannot become a drawable.
            addAttribute(attrs, parseDrawable(res, type, android.R.attr.foreground, SourceAttributes.foreground));
            addAttribute(attrs, parseDrawable(res, type, android.R.attr.drawable, SourceAttributes.drawable));
            addAttribute(attrs, parseDrawable(res, type, android.R.attr.src, SourceAttributes.src));

            addAttribute(attrs, parseColorStateList(res, type, android.R.attr.tint, SourceAttributes.tint));

        } catch (Exception exp) {
            // Logged as a warning rather than rethrown, so a failing attribute produces a partial
            // cache instead of none.
            Logger.w(TAG, "Failure during resolving styled attributes", exp);
        } finally {
            // Returns the TypedArray for reuse; it must not be read after this point, which is why
            // every value is extracted inside the try.
            type.recycle();
        }

        SourceAttributesCache.SourceAttributesCacheBuilder cacheBuilder = SourceAttributesCache.builder();
        // attrs is local and not kept anywhere else, so once wrapped it can no longer be changed
        // by anyone.
        cacheBuilder.attributes(Collections.unmodifiableMap(attrs));
        return cacheBuilder.build();
    }

    /**
     * Adds a parsed value unless the helper returned null or the attribute already has an entry;
     * in the second case a warning is logged and the earlier value is kept.
     */
    private void addAttribute(Map<Attribute, AttributeValue> attrs, AttributeValue attr) {
        if (attr == null) {
            return;
        }
        if (attrs.containsKey(attr.attribute)) {
            Logger.w(TAG, "Attribute " + attr.attribute + " was registered already, skipping.");
            return;
        }
        attrs.put(attr.attribute, attr);
    }

    /**
     * Returns the appropriate defStyleAttr for the given full class name.
     * <p>
     * Framework widgets use {@code android.R.attr.*Style}.
     * Material and AppCompat widgets are resolved by attr name, first in the app package,
     * then in the {@code android} package.
     * Returns 0 for unknown widgets.
     */
    private static int resolveStyleAttr(Context context, String className) {
        // The framework table is checked first and an exact match returns its android.R.attr id
        // directly. For AppCompatButton, the name buttonStyle is looked up as an attr of the app
        // package and, if absent there, as android:buttonStyle. If neither exists, or the class is
        // in no table, 0 is returned and no default style is applied.
        if (className == null) return 0;
        // Framework check first (exact matches in a flat map).
        Integer fwAttr = FRAMEWORK_STYLE_ATTRS.get(className);
        if (fwAttr != null) return fwAttr;
        // Try Material/AppCompat: resolve by attr name in the app package.
        String matAttrName = MATERIAL_STYLE_ATTRS.get(className);
        if (matAttrName != null) {
            // getIdentifier returns 0 when the name is unknown in that package, and that 0
            // triggers the fallback.
            int attrId = context.getResources().getIdentifier(matAttrName, "attr", context.getPackageName());
            if (attrId != 0) return attrId;
            // Fall back to the "android" package
            attrId = context.getResources().getIdentifier(matAttrName, "attr", "android");
            return attrId != 0 ? attrId : 0;
        }
        return 0;
    }

    /**
     * Reads the value as a String, dropping any styling; the source reference comes from
     * getThemeRef for the same index.
     */
    private static AttributeValue<CharSequence> parseString(Resources res, TypedArray type, int idx, Attribute<CharSequence> attr) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        // hasValue is false when neither the XML, a style nor the theme supplied the attribute;
        // null is then returned, and addAttribute skips it.
        if (type.hasValue(idx)) {
            return new AttributeValue<>(attr, type.getString(idx), getThemeRef(res, type, idx));
        }
        return null;
    }

    private static AttributeValue<CharSequence> parseText(Resources res, TypedArray type, int idx, Attribute<CharSequence> attr) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            return new AttributeValue<>(attr, type.getText(idx), getThemeRef(res, type, idx));
        }
        return null;
    }

    /**
     * Records that an attribute is set and where it comes from without reading any value, for
     * attributes where only the reference matters.
     */
    private static AttributeValue<Void> parseEmpty(Resources res, TypedArray type, int idx, Attribute<Void> attr) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            return new AttributeValue<>(attr, null, getThemeRef(res, type, idx));
        }
        return null;
    }

    /**
     * The default 0 passed to getFloat is reached only after hasValue, so it never stands in for
     * an unset attribute.
     */
    private static AttributeValue<Float> parseFloat(Resources res, TypedArray type, int idx, Attribute<Float> attr) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            return new AttributeValue<>(attr, type.getFloat(idx, 0), getThemeRef(res, type, idx));
        }
        return null;
    }

    private static AttributeValue<DimensionValue> parseDimension(Resources res, TypedArray type, int idx, Attribute<DimensionValue> attr, DimensionType dimType) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            try {
                // getDimension scales units to pixels with the current display metrics; an
                // attribute holding a type that is not a dimension throws
                // UnsupportedOperationException, which is caught below.
                DimensionValue dim = new DimensionValue(type.getDimension(idx, 0f), dimType);
                return new AttributeValue<>(attr, dim, getThemeRef(res, type, idx));
            } catch (UnsupportedOperationException exp) {
                // SKIP: Exception is present when the attribute is not a dimension
                return null;
            }
        }
        return null;
    }

    /**
     * Other exceptions from these helpers are not caught here and reach the catch in
     * resolveWithSet.
     */
    private static AttributeValue<CharSequence> parseMappedString(Resources res, TypedArray type, int idx, Attribute<CharSequence> attr, Map<Integer, String> mappings) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            // The default 0 is used only if the stored value cannot be read as an int.
            int rawValue = type.getInt(idx, 0);
            // A raw value with no entry yields a null name, but the attribute is still recorded
            // with its source reference.
            String value = mappings.get(rawValue);
            return new AttributeValue<>(attr, value, getThemeRef(res, type, idx));
        }
        return null;
    }

    private static AttributeValue<Drawable> parseDrawable(Resources res, TypedArray type, int idx, Attribute<Drawable> attr) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            try {
                // getDrawable loads the drawable using the TypedArray's resources and theme.
                Drawable value = type.getDrawable(idx);
                return new AttributeValue<>(attr, value, getThemeRef(res, type, idx));
            } catch (UnsupportedOperationException exp) {
                // SKIP: Exception is present when the attribute is not a drawable
                return null;
            }
        }
        return null;
    }

    private static AttributeValue<ColorStateList> parseColorStateList(Resources res, TypedArray type, int idx, Attribute<ColorStateList> attr) throws Exception {
        idx = StyleableAttributes.getStyleableIndex(idx);
        if (type.hasValue(idx)) {
            try {
                // getColorStateList wraps a single color into a one-state list and inflates a
                // selector resource as it is.
                return new AttributeValue<>(attr, type.getColorStateList(idx), getThemeRef(res, type, idx));
            } catch (UnsupportedOperationException exp) {
                // SKIP: Exception is present when the attribute is not a ColorStateList
                return null;
            }
        }
        return null;
    }

    /**
     * index is the styleable index, not an attribute id. getResourceId gives 0 when
     * the value is a literal rather than a resource reference.
     */
    private static ResourceId getThemeRef(Resources res, TypedArray type, int index) {
        // For a value written as a literal, such as 16dp, the id is 0; for a reference such as
        // @dimen/x it is that resource's id.
        int id = type.getResourceId(index, 0);
        // Turning the id into a reference is left to ResourceId, and a 0 id is passed through
        // unchanged.
        return ResourceId.fromResourceId(res, id);
    }
}
