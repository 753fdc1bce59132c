/*
 * A root-to-leaf chain of segments, scored by the sum of its segments' weights. buildPaths turns a
 * node list into one path per leaf and drops the weak ones. findMatch slides another path along
 * this one to find where it fits. Equality follows the segment list, so paths work as map keys in
 * LayoutMatch.
 */
package app.layout.match;

import app.viewstate.tree.ViewNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ViewPath {

    public final List<PathSegment> segments;
    public final int score;
    private Integer cachedHashCode;

    public ViewPath(List<PathSegment> segments) {
        this.segments = segments;
        this.score = PathSegment.sumScores(segments);
    }

    public PathMatch findMatch(ViewPath otherPath, int startIndex, PathMatch reuse) {
        PathMatch matchOut = reuse;
        if (matchOut == null) {
            matchOut = new PathMatch();
        } else {
            matchOut.reset();
        }
        // An out-of-range start returns the reset, unaccepted result, which is what ends
        // LayoutMatcher's repeated search.
        if (startIndex < 0 || startIndex >= segments.size()) {
            return matchOut;
        }

        final List<PathSegment> otherSegments = otherPath.segments;

        int totalScore = 0;
        // The first root index whose segments all score against the other path
        // (or that runs past the end of this path) is the match.
        rootLoop:
        for (int rootIndex = startIndex; rootIndex < segments.size(); rootIndex++) {
            totalScore = 0;
            int segmentIndex = rootIndex;
            // The root flag is true only for the other path's first segment. E.g. with 5 segments
            // here, 3 in the other path and startIndex 2, root 2 pairs segments 2..4 with 0..2.
            // Root 3 pairs segments 3 and 4, then runs out.
            for (int i = 0; i < otherSegments.size(); i++) {
                final PathSegment segment
                        = segmentIndex < segments.size()
                        ? segments.get(segmentIndex)
                        : null;

                if (segment != null) {
                    final var currentScore = segment.scoreAgainst(otherSegments.get(i), i == 0);
                    if (currentScore != null) {
                        totalScore += currentScore;
                    } else {
                        continue rootLoop;
                    }
                } else {
                    // This path ended first, so the match is kept with the score of the pairs
                    // compared so far.
                    matchOut.set(rootIndex, segments.get(rootIndex), totalScore);
                    return matchOut;
                }

                segmentIndex++;
            }
            matchOut.set(rootIndex, segments.get(rootIndex), totalScore);
            return matchOut;
        }

        return matchOut;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ViewPath) {
            final var other = (ViewPath)o;
            return other.hashCode() == this.hashCode()
                    && other.segments.equals(this.segments);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same formula as List.hashCode, consistent with the list equality in equals. It is cached
        // on first call, so the segments must not change afterwards.
        if (cachedHashCode == null) {
            cachedHashCode = 1;
            for (PathSegment segment : segments) {
                cachedHashCode = 31 * cachedHashCode + segment.hashCode();
            }
        }
        return cachedHashCode;
    }

    @Override
    public String toString() {
        return "Path{" +
                "\n  segments=" + segments +
                "\n  score=" + score +
                "\n}";
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public static List<ViewPath> buildPaths(
            List<? extends ViewNode> viewNodeStack,
            List<ViewPath> viewPathsOutput,
            int minScore
    ) {
        if (viewPathsOutput == null) {
            viewPathsOutput = new ArrayList<>();
        } else {
            viewPathsOutput.clear();
        }
        if (viewNodeStack == null || viewNodeStack.isEmpty()) {
            return viewPathsOutput;
        }

        //Build map for segment reuse (no need to create a segment twice)
        Map<ViewNode, PathSegment> pathSegmentsByNode
                = new HashMap<>(viewNodeStack.size() * 10);

        // Only nodes without children start a path; their ancestors need not be in the list, since
        // the walk follows getParent.
        for (ViewNode leafNode : viewNodeStack) {
            if (leafNode.getChildren().size() > 0) {
                continue;
            }
            List<PathSegment> segments = new ArrayList<>();
            ViewNode current = leafNode;
            do {
                PathSegment segment = pathSegmentsByNode.get(current);
                if (segment == null) {
                    segment = PathSegment.fromNode(current);
                    pathSegmentsByNode.put(current, segment);
                }
                // Inserting at the front leaves the root at index 0 and the leaf last, so a
                // segment's index is its distance from the root.
                segments.add(0, segment);
                current = current.getParent();
            } while (current != null);

            var path = new ViewPath(segments);
            if (!path.isEmpty()) {
                // E.g. with a minimum of 14, a lone node scoring 10 for its class name is dropped
                // unless its ancestors add at least 4.
                if (path.score >= minScore) {
                    viewPathsOutput.add(path);
                }
            }
        }

        //Clear the local map
        pathSegmentsByNode.clear();

        return viewPathsOutput;
    }
}
