/*
 * Defines typed attribute descriptors, each pairing a value class, a string key and a string
 * resource for its display name, and keeps them in two static registries, one for runtime
 * attributes and one for source attributes. Each registry fills itself during its own class
 * initialization, because every public constant is created through that registry's register
 * method, which builds a prefixed key, appends the attribute to a list and indexes it in a key
 * map. forKey turns a stored key back into its constant by asking the runtime registry first and
 * the source registry second. Because the prefixes differ, the same short name, such as textSize,
 * can appear in both registries without a clash.
 */
package com.jw.devassist.domain.assistant.pages.attribute;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.StringRes;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.value.CharSequenceList;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.Getter;

@Data
public final class Attribute<Type> {
    /**
     * Class of the value the attribute carries; for Void-typed attributes such as id, theme and
     * style the only possible value is null.
     */
    private final Class<Type> type;
    /**
     * Full registry key, which starts with element.runtime. or element.source. when the attribute
     * is created by either register method, for example element.source.padding.
     */
    @Getter
    private final String key;
    /**
     * Android string resource id for the display name, not the text itself, so callers must
     * resolve it through resources.
     */
    @StringRes
    private final int readableName;

    public Attribute(final Class<Type> type, final String key, @StringRes final int readableName) {
        this.type = type;
        this.key = key;
        this.readableName = readableName;
    }

    @StringRes
    public int getReadableName() {
        return this.readableName;
    }

    public Class<Type> getType() {
        return this.type;
    }

    /**
     * Looks the key up in the runtime registry and falls back to the source registry only when
     * that lookup returns null, so a key found in neither yields null. Calling each getByKey
     * initializes its nested class, so the maps are filled before the first lookup. Example:
     * element.source.tint misses the runtime map and is returned from the source map.
     */
    public static Attribute forKey(final String key) {
        final Attribute runtimeAttribute = RuntimeAttributes.getByKey(key);

        if (runtimeAttribute == null) {
            return SourceAttributes.getByKey(key);
        }

        return runtimeAttribute;
    }

    /**
     * Registry whose keys carry the element.runtime. prefix, filled as its constants are
     * initialized.
     */
    public static class RuntimeAttributes {
        /**
         * Declared without initializers so that register can create them on its first call. Static
         * initializers run in textual order, so an initializer here keeps working only while these
         * declarations stay above the constants; one placed below them would wipe out the
         * registrations.
         */
        private static List<Attribute> runtimeAttributes;
        private static Map<String, Attribute> runtimeAttributesByKey;

        public static final Attribute<Void> id =
                register(Void.class, "id", R.string.property_id);

        public static final Attribute<CharSequence> applicationPackage =
                register(CharSequence.class, "applicationPackage",
                        R.string.property_applicationPackage);

        public static final Attribute<QualifiedName> accessibilityClass =
                register(QualifiedName.class, "accessibilityClass",
                        R.string.property_accessibilityClass);

        public static final Attribute<DimensionValue> width =
                register(DimensionValue.class, "width", R.string.property_width);

        public static final Attribute<DimensionValue> height =
                register(DimensionValue.class, "height", R.string.property_height);

        public static final Attribute<CharSequenceList> accessibilityFlags =
                register(CharSequenceList.class, "accessibilityFlags", R.string.property_flags);

        public static final Attribute<ColorStateList> textColor =
                register(ColorStateList.class, "textColor", R.string.property_textColor);

        /**
         * Shares its short name with SourceAttributes.textSize, but its key is
         * element.runtime.textSize, so the two are distinct entries and unequal attributes.
         */
        public static final Attribute<DimensionValue> textSize =
                register(DimensionValue.class, "textSize", R.string.property_textSize);

        public static final Attribute<CharSequence> textStyle =
                register(CharSequence.class, "textStyle", R.string.property_textStyle);

        public static final Attribute<Float> alpha =
                register(Float.class, "alpha", R.string.property_alpha);

        public static final Attribute<DimensionValue> elevation =
                register(DimensionValue.class, "elevation", R.string.property_elevation);

        public static final Attribute<DimensionValue> absoluteElevation =
                register(DimensionValue.class, "absoluteElevation",
                        R.string.property_absoluteElevation);

        public static final Attribute<CharSequence> text =
                register(CharSequence.class, "text", R.string.property_text);

        public static final Attribute<CharSequence> contentDescription =
                register(CharSequence.class, "contentDescription",
                        R.string.property_contentDescription);

        public static final Attribute<CharSequence> hint =
                register(CharSequence.class, "hint", R.string.property_hint);

        /**
         * Creates the attribute with the key element.runtime.<name>, records it in both the list
         * and the key map, and returns it for assignment to a constant. A repeated name in this
         * class throws an Error while the class initializes; the JVM reports this as
         * ExceptionInInitializerError and the class cannot be used.
         */
        private static <Type> Attribute<Type> register(final Class<Type> type,
                final String name,
                @StringRes final int readableName) {
            // Both collections are created together here, so a non-null list implies a non-null
            // map.
            if (runtimeAttributes == null) {
                runtimeAttributes = new LinkedList<>();

                runtimeAttributesByKey = new HashMap<>();
            }

            final Attribute<Type> attribute =
                    new Attribute<>(type, "element." + "runtime" + "." + name, readableName);

            runtimeAttributes.add(attribute);

            // Map.put returns the previous mapping, so a non-null result means the key was already
            // registered. The check runs after the list append, but the thrown Error aborts
            // initialization anyway.
            if (runtimeAttributesByKey.put(attribute.getKey(), attribute) != null) {
                throw new Error(
                        "Two different attributes share the same attribute key! Every attribute "
                                + "should feature an unique key");
            }

            return attribute;
        }

        /**
         * Returns the registered constant for a full key such as element.runtime.alpha, or null
         * for an unknown key or a bare name like alpha.
         */
        public static Attribute getByKey(final String key) {
            return runtimeAttributesByKey.get(key);
        }
    }

    /**
     * Registry whose keys carry the element.source. prefix; unlike the runtime registry, it also
     * exposes its attributes as an ordered read-only list.
     */
    public static class SourceAttributes {

        /**
         * The same textual-order rule as in RuntimeAttributes applies: these stay uninitialized so
         * that the first register call creates them.
         */
        private static List<Attribute> attributes;
        /**
         * Read-only view over attributes, created at the same time as that list. As a view rather
         * than a copy, it reflects every later registration.
         */
        private static List<Attribute> attributeView;
        private static Map<String, Attribute> attributesByKey;

        public static final Attribute<QualifiedName> viewClass =
                register(QualifiedName.class, "viewClass", R.string.property_viewClass);

        public static final Attribute<Void> theme =
                register(Void.class, "theme", R.string.property_theme);

        public static final Attribute<Void> style =
                register(Void.class, "style", R.string.property_style);

        public static final Attribute<DimensionValue> layoutWidth =
                register(DimensionValue.class, "layoutWidth", R.string.property_layoutWidth);

        public static final Attribute<DimensionValue> layoutHeight =
                register(DimensionValue.class, "layoutHeight", R.string.property_layoutHeight);

        public static final Attribute<Float> layoutWeight =
                register(Float.class, "layoutWeight", R.string.property_layoutWeight);

        public static final Attribute<Void> textAppearance =
                register(Void.class, "textAppearance", R.string.property_textAppearance);

        public static final Attribute<CharSequence> fontFamily =
                register(CharSequence.class, "fontFamily", R.string.property_fontFamily);

        public static final Attribute<CharSequence> typeface =
                register(CharSequence.class, "typeface", R.string.property_typeface);

        public static final Attribute<DimensionValue> textSize =
                register(DimensionValue.class, "textSize", R.string.property_textSize);

        public static final Attribute<ColorStateList> textColor =
                register(ColorStateList.class, "textColor", R.string.property_textColor);

        public static final Attribute<CharSequence> textStyle =
                register(CharSequence.class, "textStyle", R.string.property_textStyle);

        public static final Attribute<DimensionValue> lineSpacingExtra =
                register(DimensionValue.class, "lineSpacingExtra",
                        R.string.property_lineSpacingExtra);

        public static final Attribute<Float> lineSpacingMultiplier =
                register(Float.class, "lineSpacingMultiplier",
                        R.string.property_lineSpacingMultiplier);

        public static final Attribute<Float> letterSpacing =
                register(Float.class, "letterSpacing", R.string.property_letterSpacing);

        public static final Attribute<CharSequence> textAlignment =
                register(CharSequence.class, "textAlignment", R.string.property_textAlignment);

        public static final Attribute<CharSequence> inputType =
                register(CharSequence.class, "inputType", R.string.property_inputType);

        public static final Attribute<CharSequence> ellipsize =
                register(CharSequence.class, "ellipsize", R.string.property_ellipsize);

        public static final Attribute<Drawable> background =
                register(Drawable.class, "background", R.string.property_background);

        public static final Attribute<Drawable> foreground =
                register(Drawable.class, "foreground", R.string.property_foreground);

        public static final Attribute<Drawable> drawable =
                register(Drawable.class, "drawable", R.string.property_drawable);

        public static final Attribute<Drawable> src =
                register(Drawable.class, "src", R.string.property_imageSrc);

        public static final Attribute<ColorStateList> tint =
                register(ColorStateList.class, "tint", R.string.property_tint);

        public static final Attribute<Float> alpha =
                register(Float.class, "alpha", R.string.property_alpha);

        public static final Attribute<DimensionValue> elevation =
                register(DimensionValue.class, "elevation", R.string.property_elevation);

        public static final Attribute<DimensionValue> padding =
                register(DimensionValue.class, "padding", R.string.property_padding);

        public static final Attribute<DimensionValue> paddingTop =
                register(DimensionValue.class, "paddingTop", R.string.property_paddingTop);

        public static final Attribute<DimensionValue> paddingRight =
                register(DimensionValue.class, "paddingRight", R.string.property_paddingRight);

        public static final Attribute<DimensionValue> paddingEnd =
                register(DimensionValue.class, "paddingEnd", R.string.property_paddingEnd);

        public static final Attribute<DimensionValue> paddingBottom =
                register(DimensionValue.class, "paddingBottom", R.string.property_paddingBottom);

        public static final Attribute<DimensionValue> paddingLeft =
                register(DimensionValue.class, "paddingLeft", R.string.property_paddingLeft);

        public static final Attribute<DimensionValue> paddingStart =
                register(DimensionValue.class, "paddingStart", R.string.property_paddingStart);

        public static final Attribute<DimensionValue> paddingHorizontal =
                register(DimensionValue.class, "paddingHorizontal",
                        R.string.property_paddingHorizontal);

        public static final Attribute<DimensionValue> paddingVertical =
                register(DimensionValue.class, "paddingVertical", R.string.property_paddingVertical);

        public static final Attribute<DimensionValue> layoutMargin =
                register(DimensionValue.class, "layoutMargin", R.string.property_layoutMargin);

        public static final Attribute<DimensionValue> layoutMarginTop =
                register(DimensionValue.class, "layoutMarginTop", R.string.property_layoutMarginTop);

        public static final Attribute<DimensionValue> layoutMarginRight =
                register(DimensionValue.class, "layoutMarginRight",
                        R.string.property_layoutMarginRight);

        public static final Attribute<DimensionValue> layoutMarginEnd =
                register(DimensionValue.class, "layoutMarginEnd", R.string.property_layoutMarginEnd);

        public static final Attribute<DimensionValue> layoutMarginBottom =
                register(DimensionValue.class, "layoutMarginBottom",
                        R.string.property_layoutMarginBottom);

        public static final Attribute<DimensionValue> layoutMarginLeft =
                register(DimensionValue.class, "layoutMarginLeft",
                        R.string.property_layoutMarginLeft);

        public static final Attribute<DimensionValue> layoutMarginStart =
                register(DimensionValue.class, "layoutMarginStart",
                        R.string.property_layoutMarginStart);

        public static final Attribute<DimensionValue> layoutMarginHorizontal =
                register(DimensionValue.class, "layoutMarginHorizontal",
                        R.string.property_layoutMarginHorizontal);

        public static final Attribute<DimensionValue> layoutMarginVertical =
                register(DimensionValue.class, "layoutMarginVertical",
                        R.string.property_layoutMarginVertical);

        public static final Attribute<CharSequence> text =
                register(CharSequence.class, "text", R.string.property_text);

        public static final Attribute<CharSequence> contentDescription =
                register(CharSequence.class, "contentDescription",
                        R.string.property_contentDescription);

        public static final Attribute<CharSequence> hint =
                register(CharSequence.class, "hint", R.string.property_hint);

        /**
         * Works like the runtime register but prefixes keys with element.source., so padding
         * becomes element.source.padding, and it throws an Error on a repeated name.
         */
        private static <Type> Attribute<Type> register(final Class<Type> type,
                final String name,
                @StringRes final int readableName) {
            if (attributes == null) {
                attributes = new LinkedList<>();
                attributeView = Collections.unmodifiableList(attributes);

                attributesByKey = new HashMap<>();
            }

            final Attribute<Type> attribute =
                    new Attribute<>(type, "element." + "source" + "." + name, readableName);

            attributes.add(attribute);

            if (attributesByKey.put(attribute.getKey(), attribute) != null) {
                throw new Error(
                        "Two different attributes share the same attribute key! Every attribute "
                                + "should feature an unique key");
            }

            return attribute;
        }

        /**
         * Returns the read-only view in registration order, which is the field declaration order
         * above, so reordering the constants reorders this list; callers cannot add or remove
         * entries.
         */
        public static List<Attribute> getAll() {
            return attributeView;
        }

        /**
         * Resolves only element.source. keys, so runtime keys return null here and are handled by
         * Attribute.forKey.
         */
        public static Attribute getByKey(final String key) {
            return attributesByKey.get(key);
        }
    }
}
