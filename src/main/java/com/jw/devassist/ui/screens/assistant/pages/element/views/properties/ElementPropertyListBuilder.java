/*
 * Builds the list of runtime attribute values shown for a selected accessibility view node.
 * setElement stores the node and marks the cached list dirty only when a different instance is
 * given; getItems rebuilds lazily on its first call after that, filling a fixed, ordered set of
 * attributes from the node and dropping entries that come out null. Every call returns the same
 * unmodifiable view of one shared backing list, so a list a caller already holds changes its
 * contents after a later rebuild.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.properties;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import app.core.assist.ui.format.ClassNames;
import app.core.assist.ui.format.FontStyleFormatter;
import app.viewstate.tree.AccessibilityFlags;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.CharSequenceList;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class ElementPropertyListBuilder {
    /**
     * Backing list reused across rebuilds; readOnlyItems wraps it as a live read-only view rather
     * than a copy.
     */
    private final List<AttributeValue<?>> items;
    private final List<AttributeValue<?>> readOnlyItems;
    private final FontStyleFormatter textFormatter;
    private AccessibleViewNode element;
    /**
     * True when the element changed since the last build; it starts false, so getItems before any
     * setElement returns an empty list.
     */
    private boolean dirty;

    public ElementPropertyListBuilder(Context context) {
        this.items = new LinkedList<>();
        this.readOnlyItems = Collections.unmodifiableList(items);
        this.textFormatter = new FontStyleFormatter(context);
    }

    public void setElement(AccessibleViewNode element) {
        // Identity comparison: passing the same node object again does not trigger a rebuild even
        // if its properties have changed.
        if (this.element != element) {
            this.element = element;
            this.dirty = true;
        }
    }

    public List<AttributeValue<?>> getItems() {
        if (!dirty) {
            return readOnlyItems;
        }

        // The flag is reset before the null check, so setting the element to null yields an empty
        // list that stays cached until another element is set.
        dirty = false;
        items.clear();

        if (element == null) {
            return readOnlyItems;
        }

        // Offset is the dimension type for width, height, elevation and absolute elevation; only
        // text size uses the TextSize type.
        DimensionValue.DimensionType type = DimensionValue.DimensionType.Offset;
        items.add(AttributeValue.ofResource(Attribute.RuntimeAttributes.id, element.getResourceId()));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.applicationPackage, ClassNames.breakableAtDots(element.getPackageName())));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.accessibilityClass, QualifiedName.of(element.getAccessibilityClassName())));
        // Width and height come from the mapped bounds rectangle, not from the node's raw bounds.
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.width, DimensionValue.of(Float.valueOf(element.getBounds().mappedBounds.width()), type)));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.height, DimensionValue.of(Float.valueOf(element.getBounds().mappedBounds.height()), type)));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.accessibilityFlags, buildStateLabels(element.getVisibility(), AccessibilityFlags.fromNode(element))));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.textColor, toColorStateList(element.getTextColor())));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.textSize, DimensionValue.of(element.getTextSize(), DimensionValue.DimensionType.TextSize)));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.textStyle, textFormatter.describeStyle(element.getTextStyle())));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.alpha, Float.valueOf(element.getOpacity())));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.elevation, DimensionValue.of(Float.valueOf(element.getElevation()), type)));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.absoluteElevation, DimensionValue.of(Float.valueOf(element.getTotalElevation()), type)));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.text, element.getText()));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.contentDescription, element.getContentDescription()));
        items.add(AttributeValue.ofValue(Attribute.RuntimeAttributes.hint, element.getHint()));

        // Filter out any unknown/null values
        ListIterator<AttributeValue<?>> iterator = items.listIterator();

        // Removing through the iterator deletes the entry just returned by next and avoids the
        // ConcurrentModificationException that removing from the list directly inside this loop
        // would raise.
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }

        return readOnlyItems;
    }

    /**
     * A null colour stays null; otherwise the int becomes a single-colour state list used for
     * every state.
     */
    private static ColorStateList toColorStateList(Integer color) {
        return color != null ? ColorStateList.valueOf(color) : null;
    }

    /**
     * Example: a visible, enabled node that is focusable and clickable gives "visible", "enabled",
     * "focusable", "clickable". With null flags it returns null, so the row carries no label list
     * at all.
     */
    private static CharSequenceList buildStateLabels(int visibility,
                                                     AccessibilityFlags accessibilityFlags) {
        List<CharSequence> labels = new LinkedList<>();
        // visibilityName returns null for an unrecognised value, and that null is added to the
        // labels as it is.
        labels.add(visibilityName(visibility));

        if (accessibilityFlags != null) {
            // Enabled always contributes one of two words; every other flag is added only when
            // true, in this fixed order.
            labels.add(accessibilityFlags.isEnabled() ? "enabled" : "disabled");
            if (accessibilityFlags.isFocusable()) labels.add("focusable");
            if (accessibilityFlags.isFocused()) labels.add("focused");
            if (accessibilityFlags.isClickable()) labels.add("clickable");
            if (accessibilityFlags.isLongClickable()) labels.add("longClickable");
            if (accessibilityFlags.isCheckable()) labels.add("checkable");
            if (accessibilityFlags.isChecked()) labels.add("checked");
            if (accessibilityFlags.isSelected()) labels.add("selected");

            return new CharSequenceList(labels);
        } else {
            return null;
        }
    }

    private static CharSequence visibilityName(int visibility) {
        // Maps only the three View visibility constants to words; any other value gives null.
        switch (visibility) {
            case View.VISIBLE:
                return "visible";
            case View.INVISIBLE:
                return "invisible";
            case View.GONE:
                return "gone";
            default:
                return null;
        }
    }
}
