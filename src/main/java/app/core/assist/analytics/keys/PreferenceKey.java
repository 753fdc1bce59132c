/*
 * Names preference keys that are tracked, such as the pinned assist attribute.
 */
package app.core.assist.analytics.keys;

public enum PreferenceKey {
    license_,
    assist_pinnedAttribute
}
