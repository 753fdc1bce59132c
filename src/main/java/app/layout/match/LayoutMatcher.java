/*
 * Matches one layout at a time against the current view tree. setViews turns the views into
 * root-to-leaf paths. matchLayout builds the layout's paths the same way and searches every view
 * path for each layout path. It groups accepted hits by the view where they start and keeps the
 * groups scoring at least half the layout total. Path building and acceptance both use the minimum
 * score 14.
 */
package app.layout.match;

import app.layout.tree.Layout;
import app.viewstate.tree.ViewNode;

import com.jw.base.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LayoutMatcher {

    static private final String logTag = LayoutMatcher.class.getSimpleName();

    protected List<ViewPath> viewPaths = new ArrayList<>();

    protected List<ViewPath> layoutPaths = new ArrayList<>();

    protected Layout layout;
    protected int totalPathScore;
    protected Map<ViewNode, LayoutMatch> matchesByView
            = new HashMap<>();
    protected List<LayoutMatch> matches
            = new ArrayList<>();

    public LayoutMatcher() {
        reset();
    }

    /**
     * The existing list is reused for the new paths, and reset then clears the results of any
     * earlier layout.
     */
    public void setViews(List<? extends ViewNode> viewNodeStack) {
        viewPaths = ViewPath.buildPaths(viewNodeStack, viewPaths, 14);
        if (Logger.v()) {
            Logger.v(logTag, "setViews: viewPaths: " + viewPaths);
        }

        reset();
    }

    /**
     * Returns the live list, which the next reset, setViews, matchLayout or clearViews empties.
     */
    public List<LayoutMatch> getMatches() {
        return matches;
    }

    public void reset() {
        layout = null;
        layoutPaths.clear();
        matchesByView.clear();
        matches.clear();
        totalPathScore = 0;
    }

    private int sumScores(List<ViewPath> paths) {
        var sum = 0;
        for (ViewPath path : paths) {
            sum += path.score;
        }
        return sum;
    }

    public void matchLayout(Layout layout) {
        reset();
        this.layout = layout;
        layoutPaths = ViewPath.buildPaths(layout.getNodes(), layoutPaths, 14);
        totalPathScore = sumScores(layoutPaths);

        PathMatch pathMatch = new PathMatch();
        for (ViewPath layoutPath : layoutPaths) {
            for (var viewPathIndex = 0; viewPathIndex < viewPaths.size(); viewPathIndex++) {
                final var viewPath = viewPaths.get(viewPathIndex);
                var startIndex = 0;
                // Searches one view path repeatedly, with each accepted hit restarting the search
                // one segment past its root. The loop ends at the first result that finds nothing
                // or scores under 14, even if later roots might fit.
                do {
                    pathMatch = viewPath.findMatch(layoutPath, startIndex, pathMatch);
                    if (pathMatch.isAccepted(14)) {
                        startIndex = pathMatch.getRootSegmentDepth() + 1;

                        final ViewNode rootView = pathMatch.getRootView();
                        if (rootView != null) {
                            var match = matchesByView.get(rootView);
                            if (match == null) {
                                matchesByView.put(
                                        rootView,
                                        match = new LayoutMatch(rootView, layout, totalPathScore)
                                );
                            }

                            final var pathScore = pathMatch.getMatchScore();
                            // Segments are paired only when this view path's score improved for
                            // the match.
                            if (match.putPathScore(viewPath, viewPathIndex, pathScore)) {
                                match.matchSegments(viewPath, layoutPath);
                            }
                        }
                    }
                } while (pathMatch.isAccepted(14));
            }
        }

        for (var match : matchesByView.values()) {
            // Keeps roots whose summed path scores reach half the layout total; e.g. 40 of 80
            // passes, 39 does not.
            if (match.getScoreRatio() >= 0.5f) {
                matches.add(match);
            }
        }

        matchesByView.clear();
        if (Logger.v()) {
            Logger.v(logTag, "matchLayout: finished with num of layout matches: " + matches.size());
        }
    }

    public void clearViews() {
        viewPaths.clear();
        reset();
    }
}
