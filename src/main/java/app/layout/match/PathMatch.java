/*
 * Holds the result of one path search: the view-path segment where the match starts, its index and
 * the score. ViewPath.findMatch resets and refills one reused instance. LayoutMatcher reads that
 * instance through isAccepted and the getters.
 */
package app.layout.match;

import app.viewstate.tree.ViewNode;

public final class PathMatch {

    private PathSegment rootSegment;
    private int rootSegmentDepth;
    private int matchScore;

    public void set(final int rootSegmentDepth, final PathSegment segment, final int matchScore) {
        this.rootSegmentDepth = rootSegmentDepth;
        this.rootSegment = segment;
        this.matchScore = matchScore;
    }

    public ViewNode getRootView() {
        return rootSegment != null
                ? rootSegment.node
                : null;
    }

    public int getRootSegmentDepth() {
        return rootSegmentDepth;
    }

    public void reset() {
        rootSegment = null;
        matchScore = 0;
        rootSegmentDepth = -1;
    }

    @Override
    public String toString() {
        return "PathMatch{" +
                "\n  rootSegment=" + rootSegment +
                "\n  rootSegmentDepth=" + rootSegmentDepth +
                "\n  matchScore=" + matchScore +
                "\n}";
    }

    /**
     * A fresh instance has depth 0 but no segment, so it is rejected just like a reset one.
     */
    public boolean isAccepted(final int scoreMinimum) {
        return rootSegmentDepth != -1
                && rootSegment != null
                && matchScore >= scoreMinimum;
    }

    public int getMatchScore() {
        return matchScore;
    }
}
