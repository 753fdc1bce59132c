/*
 * Lists the action verbs, such as start, view or obtain, used as analytics keys.
 */
package app.core.assist.analytics.keys;

public enum ActionType {
    start,
    end,
    view,
    select,
    obtain,
    release,
    has
}
