/*
 * Lists the attribute names, such as item_name, that go with analytics keys.
 */
package app.core.assist.analytics.keys;

public enum AttributeKey {
    boolean_value,
    item_name,
    attribute_key
}
