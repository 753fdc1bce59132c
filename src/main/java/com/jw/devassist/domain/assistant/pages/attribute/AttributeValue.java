/*
 * Holds one attribute's value together with the resource ids attached to it, and either part may
 * be absent. The static factories return null instead of an empty holder, while the constructors
 * always build an instance and turn a null single resource into an empty list.
 */
package com.jw.devassist.domain.assistant.pages.attribute;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import lombok.Data;

@Data
public class AttributeValue<Value> {
    public final ResourceIdList resources;
    public final Value                 value;
    public final Attribute<Value>      attribute;

    public AttributeValue(final Attribute<Value> attribute, final Value value) {
        this(attribute, value, ResourceIdList.empty());
    }

    /**
     * A null resource becomes an empty list, so resources is non-null on this path and toString
     * can call size on it.
     */
    public AttributeValue(final Attribute<Value> attribute, final Value value, final
    ResourceId
                resource) {
        this(attribute, value,
                resource == null ? ResourceIdList.empty() : new ResourceIdList(resource));
    }

    public AttributeValue(final Attribute<Value> attribute,
            final Value value,
            final ResourceIdList resources) {
        this.attribute = attribute;
        this.resources = resources;
        this.value = value;
    }

    /**
     * Returns null for an empty list; otherwise the value is null and only the resources are kept.
     */
    public static <Value> AttributeValue<Value> ofResources(final Attribute<Value> attribute,
            final ResourceIdList resources) {
        return resources.isEmpty() ? null : new AttributeValue<>(attribute, null, resources);
    }

    /**
     * Treats both a null reference and a resource whose isNullId is true as missing and returns
     * null; otherwise it wraps the resource in a one-item list.
     */
    public static <Value> AttributeValue<Value> ofResource(final Attribute<Value> attribute,
            final ResourceId resource) {
        return resource == null || resource.isNullId() ? null : ofResources(attribute, new
                ResourceIdList(
                resource));
    }

    public static <Value> AttributeValue<Value> ofValue(final Attribute<Value> attribute, final
    Value value) {
        return value == null ? null : new AttributeValue<>(attribute, value);
    }

    /**
     * Prints a single resource as resource: <item> and two or more as resources: <list>; with no
     * resources only the value appears, as in {value: null}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append("value: ");
        sb.append(this.value == null ? "null" : this.value);

        if (this.resources.size() == 1) {
            sb.append(", resource: ");
            sb.append(this.resources.getItems().get(0));
        } else if (this.resources.size() > 1) {
            sb.append(", resources: ");
            sb.append(this.resources);
        }

        sb.append("}");
        return sb.toString();
    }
}
