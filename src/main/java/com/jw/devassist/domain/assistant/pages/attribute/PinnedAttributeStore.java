/*
 * Keeps the in-memory set of pinned attributes, seeded from storage at construction and written
 * back through the same storage on every change. After construction, togglePinned is the only path
 * that changes the set: it saves the whole set first and then notifies each listener with the
 * attribute and its new state. Readers get a copy, so later changes never show through a returned
 * set.
 */
package com.jw.devassist.domain.assistant.pages.attribute;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.AttributeKey;
import app.core.assist.analytics.keys.PreferenceKey;
import app.listeners.ListenerList;
import c.d.a.c.analytics.Analytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PinnedAttributeStore implements AttributeStore
{
    /**
     * Read-only default set handed to storage when loading. It mixes runtime and source
     * attributes, and because their keys differ by prefix, runtime textColor and source textColor
     * are separate entries.
     */
    Set<Attribute> defaultPinned = Collections.unmodifiableSet(new HashSet<>(Arrays.asList
            (Attribute.RuntimeAttributes.accessibilityClass,
                    Attribute.RuntimeAttributes.accessibilityFlags,
                    Attribute.RuntimeAttributes.textColor,
                    Attribute.RuntimeAttributes.textStyle,
                    Attribute.SourceAttributes.viewClass,
                    Attribute.SourceAttributes.theme,
                    Attribute.SourceAttributes.style,
                    Attribute.SourceAttributes.fontFamily,
                    Attribute.SourceAttributes.typeface,
                    Attribute.SourceAttributes.textSize,
                    Attribute.SourceAttributes.textAppearance,
                    Attribute.SourceAttributes.textColor,
                    Attribute.SourceAttributes.textStyle,
                    Attribute.SourceAttributes.lineSpacingExtra,
                    Attribute.SourceAttributes.lineSpacingMultiplier,
                    Attribute.SourceAttributes.letterSpacing,
                    Attribute.SourceAttributes.textAlignment,
                    Attribute.SourceAttributes.inputType,
                    Attribute.SourceAttributes.ellipsize,
                    Attribute.SourceAttributes.background,
                    Attribute.SourceAttributes.foreground,
                    Attribute.SourceAttributes.drawable,
                    Attribute.SourceAttributes.src,
                    Attribute.SourceAttributes.tint,
                    Attribute.SourceAttributes.alpha)));

    private final AttributeStorage storage;

    private final Set<Attribute>                     pinned    = new HashSet<>();
    private final ListenerList<AttributeListener> listeners = new ListenerList<>();

    public PinnedAttributeStore(final AttributeStorage storage) {
        this.storage = storage;
        // storage must be assigned before this call; the returned set's elements are copied into
        // pinned, so later edits leave the storage's set untouched.
        this.pinned.addAll(this.storage.loadPinned(this.defaultPinned));

        // Logs one analytics event per pinned attribute at construction, carrying the attribute
        // key.
        for (final Attribute attr : this.pinned) {
            Analytics.logEvent(ActionType.has, PreferenceKey.assist_pinnedAttribute,
                    Analytics.param(AttributeKey.attribute_key, attr.getKey()));
        }
    }

    @Override
    public Set<Attribute> getPinned() {
        // Returns a read-only snapshot, so later toggles are not reflected in it and callers
        // cannot change the store through it.
        return Collections.unmodifiableSet(new HashSet<>(this.pinned));
    }

    @Override
    public void addListener(final AttributeListener listener) {
        this.listeners.addListener(listener);
    }

    @Override
    public void setPinned(final Attribute attribute, final boolean pinned) {
        // Toggles only when the requested state differs, so pinning an already pinned attribute
        // skips saving and notifying.
        if (pinned != this.pinned.contains(attribute)) {
            togglePinned(attribute);
        }
    }

    public void togglePinned(final Attribute attribute) {
        // Adds the attribute if absent, otherwise removes it
        if (this.pinned.add(attribute)) {
        } else if (this.pinned.remove(attribute)) {
        } else {
            return;
        }

        // Saves before notifying and hands storage the live set rather than a copy.
        this.storage.savePinned(this.pinned);

        for (final AttributeListener l : this.listeners.getListeners()) {
            // Each listener receives the state after the change: true when the attribute was just
            // added, false when it was removed.
            l.onPinnedChanged(attribute, this.pinned.contains(attribute));
        }
    }

    @Override
    public void removeListener(final AttributeListener listener) {
        this.listeners.removeListener(listener);
    }

    public interface AttributeListener {
        void onPinnedChanged(final Attribute att, final boolean pinned);
    }
}
