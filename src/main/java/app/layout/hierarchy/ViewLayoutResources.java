/*
 * Pairs a root view with the layout resource variants chosen for it, held as a ResourceIdList
 * built from the given list.
 */
package app.layout.hierarchy;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;
import app.viewstate.tree.ViewNode;

import java.util.List;

import javax.annotation.Nonnull;

import lombok.Value;

/**
 * Mapping with list of resource variants currently known to a single view.
 */
@Value
public class ViewLayoutResources {

    @Nonnull
    ViewNode view;

    @Nonnull
    ResourceIdList resourceVariants;

    /**
     * LayoutMatcher passes the sources of the kept matches in ranked order, so the first variant
     * is the top match.
     */
    public ViewLayoutResources(@Nonnull ViewNode view, @Nonnull List<ResourceId> resourceVariants) {
        this.view = view;
        this.resourceVariants = new ResourceIdList(resourceVariants);
    }

    public ResourceIdList getResourceVariants() {
        return resourceVariants;
    }

    public ViewNode getView() {
        return view;
    }
}
