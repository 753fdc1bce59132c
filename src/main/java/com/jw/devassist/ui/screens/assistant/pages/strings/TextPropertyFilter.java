/*
 * Turns each TextProperty into a list filter that keeps only nodes whose chosen text is non-empty,
 * so the strings overlay can single out nodes that carry text, a hint or a content description.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings;

import android.text.TextUtils;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

public enum TextPropertyFilter implements FilteredList.Filter<AccessibleViewNode> {
    Text(TextProperty.Text),
    Hint(TextProperty.Hint),
    ContentDescription(TextProperty.ContentDescription);

    private final TextProperty property;

    TextPropertyFilter(TextProperty property) {
        this.property = property;
    }

    @Override
    public boolean isSatisfiedBy(AccessibleViewNode item) {
        CharSequence text = property.getText(item);
        // TextUtils.isEmpty is true for null and for length zero, so a null node, a missing value
        // and "" are all rejected.
        return !TextUtils.isEmpty(text);
    }

    /**
     * Maps a property to the filter constant of the same name; a null property throws
     * NullPointerException from the switch.
     */
    public static TextPropertyFilter forProperty(TextProperty property) {
        switch (property) {
            case Text: return Text;
            case Hint: return Hint;
            case ContentDescription: return ContentDescription;
        }
        throw new Error("Not supported case: " + property);
    }
}
