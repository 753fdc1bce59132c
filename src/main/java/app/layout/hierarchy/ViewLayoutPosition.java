/*
 * Immutable record of one view's match in one layout: layout resource, position, class name,
 * optional id and style.
 */
package app.layout.hierarchy;

import app.resource.cache.ResourceId;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ViewLayoutPosition {

    ResourceId layout;

    int positionInLayout;

    String className;

    @Nullable
    ResourceId id;

    @Nullable
    ResourceId style;

}
