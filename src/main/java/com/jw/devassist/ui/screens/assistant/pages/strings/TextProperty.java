/*
 * Picks which of a view node's three text attributes to read, mapping each constant to the
 * matching getter on AccessibleViewNode.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings;

import app.viewstate.tree.AccessibleViewNode;

public enum TextProperty {

    Text,

    Hint,

    ContentDescription;

    /**
     * Returns null for a null node. Hint reads the node's hint.
     */
    public CharSequence getText(AccessibleViewNode item) {
        if (item == null) return null;
        switch (this) {
            case Text:
                return item.getText();
            case Hint:
                return item.getHint();
            case ContentDescription:
                return item.getContentDescription();
        }
        // Reached only if a constant is added without a case here, because the switch covers all
        // three.
        throw new Error("Not implemented case");
    }

}
