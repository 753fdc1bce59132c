/*
 * Immutable entry for the action spinner holding its kind, title and optional details. Lombok
 * supplies the all-fields constructor, the getters and equality over all three fields.
 */
package com.jw.devassist.ui.properties.actions;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
public final class ActionItem
{
    private final ActionType type;
    private final CharSequence title;
    private final CharSequence details;

    @Override
    public String toString()
    {
        return "Action(type=" + getType() + ", title=" + getTitle() + ", details=" + getDetails() + ")";
    }

    /**
     * Header entries are captions shown disabled in the drop-down; only Selectable entries can be
     * chosen.
     */
    public enum ActionType
    {
        Selectable,
        Header
    }
}
