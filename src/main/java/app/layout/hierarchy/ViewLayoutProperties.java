/*
 * Collects every layout position at which one view was matched, and derives from them the list of
 * layout sources and a lookup by layout.
 */
package app.layout.hierarchy;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;
import app.viewstate.tree.ViewNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.Value;

/**
 * Correlates a single view with the layout positions (layout, position, class name, id and style)
 * at which it was matched.
 */
@Value
public class ViewLayoutProperties {
    @Nonnull
    ViewNode view;

    /**
     * The reference is final but the LinkedList is mutable; LayoutMatcher appends to it through
     * the getter, and the maps returned from fetchLayouts hold these same objects.
     */
    @Nonnull
    List<ViewLayoutPosition> matchedLayoutPositions;

    public ViewLayoutProperties(ViewNode view) {
        this.view = view;
        matchedLayoutPositions = new LinkedList<>();
    }

    public List<ViewLayoutPosition> getMatchedLayoutPositions() {
        return matchedLayoutPositions;
    }

    /**
     * Yields one ResourceId per position in insertion order, keeping duplicates; with no positions
     * it returns ResourceIdList.empty().
     */
    public ResourceIdList getLayoutMatches() {
        if (matchedLayoutPositions.isEmpty()) {
            return ResourceIdList.empty();
        }

        List<ResourceId> resourceIds = new ArrayList<>(matchedLayoutPositions.size());
        for (ViewLayoutPosition layoutPosition : matchedLayoutPositions) {
            resourceIds.add(layoutPosition.getLayout());
        }
        return new ResourceIdList(resourceIds);
    }

    public ViewNode getView() {
        return view;
    }

    @Nullable
    public ViewLayoutPosition findPositionForLayout(@Nonnull ResourceId layout) {
        for (ViewLayoutPosition position : matchedLayoutPositions) {
            if (Objects.equals(position.getLayout(), layout)) {
                return position;
            }
        }
        return null;
    }
}
