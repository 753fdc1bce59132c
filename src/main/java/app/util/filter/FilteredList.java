/*
 * Keeps a filtered copy of a source list. Changing the source or the filters only marks the list
 * dirty, and the filtering pass runs on the next getItems, contains or refresh call. An item is
 * kept when every filter accepts it; with no filters the whole source is copied. Results go into
 * one backing list, which callers see through a read-only view, and into a hash set that contains
 * fills lazily.
 */
package app.util.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** A caching list that lazily updates itself based on a given list of filters. */
public class FilteredList<Item> {
    public interface Filter<Item> {
        boolean isSatisfiedBy(Item item);
    }

    /**
     * Filters run in insertion order, and passesAll stops at the first one that rejects an item.
     */
    private final List<Filter<Item>> filters = new LinkedList<>();
    private final List<Item> items = new ArrayList<>();
    private final Set<Item> itemSet = new HashSet<>();
    private final List<Filter<Item>> readOnlyFilters;
    /**
     * getItems returns this same view object every time, so a list obtained earlier shows later
     * refreshes rather than being a snapshot.
     */
    private final List<Item> readOnlyItems;
    private boolean dirty;
    private List<Item> source;

    @SafeVarargs
    public FilteredList(Filter<Item>... newFilters) {
        this.readOnlyFilters = Collections.unmodifiableList(filters);
        this.readOnlyItems = Collections.unmodifiableList(items);
        this.source = Collections.emptyList();
        this.dirty = false;
        addFilters(newFilters);
    }

    /** Refreshes the filtered list and checks whether it contains a given {@param item}. */
    public boolean contains(Item item) {
        refresh();
        // The lookup set is cleared on every refresh and rebuilt here on demand
        if (itemSet.isEmpty())
            itemSet.addAll(items);
        return itemSet.contains(item);
    }

    /** Sets the list to be filtered. */
    public void setSource(List<Item> source) {
        // A null source is stored as an empty list so that filter can iterate without a null
        // check. The list is kept by reference, so later changes made to it are picked up only
        // after something marks this list dirty.
        this.source = source == null ? Collections.emptyList() : source;
        dirty = true;
    }

    /** Gets the filtered list of items. */
    public List<Item> getItems() {
        refresh();
        return readOnlyItems;
    }

    public void clearFilters() {
        this.filters.clear();
        dirty = true;
    }

    public void addFilter(Filter<Item> filter) {
        this.filters.add(filter);
        dirty = true;
    }

    @SafeVarargs
    public final void addFilters(Filter<Item>... newFilters) {
        for (Filter<Item> filter : newFilters)
            addFilter(filter);
    }

    public boolean hasSameFilters(List<Filter<Item>> newFilters) {
        // Uses List.equals, so it matches only the same filters in the same order, each compared
        // by its own equals.
        return this.filters.equals(newFilters);
    }

    protected void refresh() {
        if (!dirty) return;
        dirty = false;
        filter(source, items);
    }

    protected List<Item> filter(List<Item> from, List<Item> to) {
        to.clear();
        // Clearing the lookup set on each pass keeps contains from answering with items left over
        // from an earlier pass.
        itemSet.clear();
        if (!filters.isEmpty()) {
            for (Item item : from) {
                if (passesAll(item))
                    to.add(item);
            }
        } else to.addAll(from);
        return to;
    }

    public boolean passesAll(Item item) {
        for (Filter<Item> filter : filters) {
            if (!filter.isSatisfiedBy(item)) return false;
        }
        return true;
    }

    public void reset() {
        clearFilters();
        source = Collections.emptyList();
        items.clear();
        // items is emptied at once, and the dirty flag makes the next refresh filter the empty
        // source, which also clears the lookup set.
        dirty = true;
    }
}
