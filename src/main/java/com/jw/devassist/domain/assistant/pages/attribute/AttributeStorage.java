/*
 * Contract for saving the pinned attribute set and for loading it, given a default set.
 */
package com.jw.devassist.domain.assistant.pages.attribute;

import java.util.Set;

public interface AttributeStorage
{
    Set<Attribute> loadPinned(final Set<Attribute> defaultPinned);

    void savePinned(final Set<Attribute> pinnedAttributes);
}
