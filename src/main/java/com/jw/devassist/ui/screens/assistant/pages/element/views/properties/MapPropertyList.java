/*
 * Turns a map of attribute values into a list ordered by Attribute.SourceAttributes.getAll(),
 * rebuilt lazily on the first getItems call after setValues receives a different map. Attributes
 * absent from the map or mapped to null are skipped, and map keys outside that set never appear.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.properties;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MapPropertyList {

    private final List<AttributeValue<?>> items;
    private final List<AttributeValue<?>> readOnlyItems;
    private Map<Attribute, AttributeValue> values;
    private boolean dirty;

    public MapPropertyList() {
        this.items = new LinkedList<>();
        this.readOnlyItems = Collections.unmodifiableList(items);
        this.values = Collections.emptyMap();
    }

    public void setValues(Map<Attribute, AttributeValue> values) {
        if (values != this.values) {
            // Null becomes an empty map so getItems can call get without a check; because the test
            // is by identity, mutating the same map object does not mark the list dirty.
            this.values = values == null ? Collections.emptyMap() : values;
            this.dirty = true;
        }
    }

    public List<AttributeValue<?>> getItems() {
        if (!dirty) {
            return readOnlyItems;
        }

        dirty = false;
        items.clear();

        for (Attribute attribute : Attribute.SourceAttributes.getAll()) {
            AttributeValue<?> value = values.get(attribute);

            if (value != null) {
                items.add(value);
            }
        }

        return readOnlyItems;
    }
}
