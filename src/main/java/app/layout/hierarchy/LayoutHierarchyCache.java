/*
 * Immutable result of one layout-matching pass: a map from matched root views to their candidate
 * layout resources and a map from matched views to their layout positions.
 */
package app.layout.hierarchy;

import app.viewstate.tree.ViewNode;

import java.util.Collections;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

/**
 * A cached representation of layout hierarchy.
 */
@Value
@Builder
public class LayoutHierarchyCache {

    /**
     * These builder defaults mean a builder that never sets a map yields an empty one rather than
     * null.
     */
    @Builder.Default
    Map<ViewNode, ViewLayoutResources> layoutMatches = emptyLayoutMatches();

    @Builder.Default
    Map<ViewNode, ViewLayoutProperties> viewMatches = emptyViewMatches();

    private static Map<ViewNode, ViewLayoutResources> emptyLayoutMatches() {
        return Collections.emptyMap();
    }

    private static Map<ViewNode, ViewLayoutProperties> emptyViewMatches() {
        return Collections.emptyMap();
    }

    /**
     * A callback to provide a generated cache
     */
    public interface Callback {
        void accept(LayoutHierarchyCache cache);
    }
}
