/*
 * Contract for reading and changing which attributes are pinned, with listeners that are told
 * about pin changes.
 */
package com.jw.devassist.domain.assistant.pages.attribute;

import java.util.Set;

public interface AttributeStore
{
    Set<Attribute> getPinned();

    void setPinned(final Attribute att, final boolean pinned);

    void addListener(final PinnedAttributeStore.AttributeListener listener);

    void removeListener(final PinnedAttributeStore.AttributeListener listener);
}
