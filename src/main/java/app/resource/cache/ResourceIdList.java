/*
 * Holds a read-only list of ResourceId values plus a selected position, and reports the selection
 * with a fallback when that position lies outside the list. Equality and hashing cover both the
 * items and the reported selected index.
 */
package app.resource.cache;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ResourceIdList {

    private final List<ResourceId> items;

    private int index;

    public ResourceIdList(ResourceId... items) {
        this(Arrays.asList(items));
    }

    public ResourceIdList(List<ResourceId> items) {
        // unmodifiableList is a view, so changes the caller makes to the given list remain visible
        // here.
        this.items = Collections.unmodifiableList(items);
    }

    public static ResourceIdList empty() {
        return new ResourceIdList(Collections.<ResourceId>emptyList());
    }

    /**
     * When index is out of range the first item is returned, or null for an empty list, while
     * getSelectedIndex then reports -1.
     */
    public ResourceId getSelected() {
        ResourceId out = null;
        if (index >= 0 && index < items.size())
            out = items.get(index);
        else if (!items.isEmpty())
            out = items.get(0);
        return out;
    }

    public int getSelectedIndex() {
        return (index >= 0 && index < items.size()) ? index : -1;
    }

    public List<ResourceId> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    protected boolean canEqual(Object other) {
        return other instanceof ResourceIdList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResourceIdList)) {
            return false;
        }
        ResourceIdList other = (ResourceIdList) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<ResourceId> thisItems = getItems();
        List<ResourceId> otherItems = other.getItems();
        if (thisItems == null ? otherItems != null : !thisItems.equals(otherItems)) {
            return false;
        }
        return getSelectedIndex() == other.getSelectedIndex();
    }

    /**
     * E.g. an empty list (hash 1) with index 0: (59 + 1) * 59 + 0 = 3540.
     */
    @Override
    public int hashCode() {
        List<ResourceId> thisItems = getItems();
        int result = 59 + (thisItems == null ? 43 : thisItems.hashCode());
        return result * 59 + getSelectedIndex();
    }

    @Override
    public String toString() {
        return items.toString();
    }

}
