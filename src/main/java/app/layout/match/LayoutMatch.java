/*
 * Accumulates how well one layout fits the view subtree under a single root view. LayoutMatcher
 * creates one per root view and feeds it path scores through putPathScore. When a score improves,
 * it calls matchSegments to record which views pair with which layout nodes. The running score
 * over the layout's total path score gives the ratio used to keep or drop the match.
 */
package app.layout.match;

import app.layout.tree.Layout;
import app.layout.tree.LayoutNode;
import app.viewstate.tree.ViewNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LayoutMatch {

    public final Layout layout;

    public final ViewNode rootView;
    public final int totalLayoutScore;

    private int matchScore;
    /**
     * Index of the view path scored last; a new index not above it makes putPathScore halve the
     * running score.
     */
    private int lastPathIndex;

    /**
     * Best score so far for each view path, so a weaker repeat of the same path changes nothing.
     */
    private final Map<ViewPath, Integer> pathScores
            = new HashMap<>();

    private final Map<ViewNode, LayoutNode> matchedViews
            = new HashMap<>();
    /**
     * Read-only view handed out by getMatchedViews; it still reflects later matchSegments writes.
     */
    private final Map<ViewNode, LayoutNode> matchedViewsView
            = Collections.unmodifiableMap(matchedViews);

    public LayoutMatch(ViewNode rootView, Layout layout, int totalLayoutScore) {
        this.layout = layout;
        this.rootView = rootView;
        this.totalLayoutScore = totalLayoutScore;
    }

    public int getMatchScore() {
        return matchScore;
    }

    /**
     * A mapping of ViewNode to LayoutNode for each view that matches
     * a node in this layout.
     */
    public Map<ViewNode, LayoutNode> getMatchedViews() {
        return matchedViewsView;
    }

    /**
     * Float division, so a zero total yields NaN or infinity instead of throwing.
     */
    public float getScoreRatio() {
        return matchScore / (float) totalLayoutScore;
    }

    @Override
    public String toString() {
        return "LayoutMatch{" +
                "\n  layout=" + layout +
                "\n  rootView=" + rootView +
                "\n  totalLayoutScore=" + totalLayoutScore +
                "\n  matchScore=" + matchScore +
                "\n  scoreRatio=" + getScoreRatio() +
                "\n  matchedViews=" + matchedViews +
                "\n}";
    }

    /**
     * Returns false and leaves everything unchanged unless the new score beats the path's old one.
     * Otherwise the old score is removed, and the total is halved (integer division) when
     * pathIndex is not above the last index. The new score is then added. E.g. 10 at index 0, then
     * 20 at index 1, give 30; a better 24 for the second path at index 1 gives (30 - 20) / 2 + 24
     * = 29.
     */
    boolean putPathScore(ViewPath viewPath, int pathIndex, final int matchScore) {
        final var oldScore = pathScores.get(viewPath);
        if (oldScore != null && matchScore <= oldScore) {
            return false;
        }

        if (oldScore != null) {
            this.matchScore -= oldScore;
        }
        if (lastPathIndex >= pathIndex) {
            this.matchScore /= 2;
        }
        this.matchScore += matchScore;
        this.lastPathIndex = pathIndex;
        pathScores.put(viewPath, matchScore);
        return true;
    }

    /**
     * Walks view segments from the root view's depth and layout segments from the start, pairing
     * each. It stops at the first pair that is incompatible or whose layout node belongs to
     * another layout; pairs recorded before the stop are kept.
     */
    void matchSegments(ViewPath viewPath, ViewPath layoutPath) {
        var viewSegmentIndex = rootView.getDepth();
        var layoutSegmentIndex = 0;
        while (viewSegmentIndex < viewPath.segments.size()
                && layoutSegmentIndex < layoutPath.segments.size()) {

            final var viewSegment = viewPath.segments.get(viewSegmentIndex++);
            final var layoutSegment = layoutPath.segments.get(layoutSegmentIndex++);

            final ViewNode viewNode = viewSegment.node;
            final LayoutNode layoutNode = (LayoutNode) layoutSegment.node;

            if (viewSegment.isCompatibleWith(layoutSegment)
                    && layoutNode.getLayout() == this.layout) {

                matchedViews.put(viewNode, layoutNode);

            } else {
                break;
            }
        }
    }
}
