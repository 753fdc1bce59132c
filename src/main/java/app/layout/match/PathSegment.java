/*
 * Describes one view in a path by its id, accessibility class name and a short content signature,
 * weighted by scoreOf. ViewPath builds its paths from these. scoreAgainst decides whether a view
 * segment can stand for a layout segment and how many points that earns. isCompatibleWith is the
 * looser check LayoutMatch uses when pairing nodes. Equality and hashing use every field except
 * the node, so equal-looking segments from different views compare equal.
 */
package app.layout.match;

import app.viewstate.tree.ViewNode;

import java.util.Collection;
import java.util.Objects;

public final class PathSegment {

    public final ViewNode node;

    // View id is being compared during matching
    public final int viewId;

    // View id-resource-name is being compared during matching
    public final String className;
    public final String contentSignature;
    public final int score;

    /**
     * Filled lazily; every field they derive from is final.
     */
    private Integer cachedHashCode;
    private String cachedString;

    /**
     * Shared buffer, cleared at the start of each signature build.
     */
    private static StringBuilder descriptionBuilder = new StringBuilder();

    PathSegment(ViewNode node) {
        this.node = node;
        this.viewId = node.getViewId();
        this.className = node.getAccessibilityClassName();
        this.contentSignature = buildContentSignature(node);
        this.score = scoreOf(node);
    }

    /**
     * Appends description, text and hint parts in that order, each abbreviated and skipped when
     * null. A node with none of them gets an empty string, which scoreAgainst never counts as a
     * signature match.
     */
    private static String buildContentSignature(ViewNode node) {
        descriptionBuilder.setLength(0);
        if (node.getContentDescription() != null) {
            descriptionBuilder.append(":desc/\"")
                    .append(abbreviate(node.getContentDescription()))
                    .append("\""); }
        if (node.getText() != null) {
            descriptionBuilder.append(":text/\"")
                    .append(abbreviate(node.getText()))
                    .append("\""); }
        if (node.getHint() != null) {
            descriptionBuilder.append(":hint/\"")
                    .append(abbreviate(node.getHint()))
                    .append("\""); }

        return descriptionBuilder.toString();
    }

    public static PathSegment fromNode(ViewNode node) {
        if (node == null) {
            return null;
        }
        return new PathSegment(node);
    }

    /**
     * Returns null to reject the pair, otherwise the points gained. Class names are checked
     * only when both exist (+10), and equal non-zero ids add 20.
     */
    public Integer scoreAgainst(PathSegment other, boolean isRoot) {
        int localScore = 0;

        // FIRST: Toss away immediately if class and id doesn't match
        if (this.className != null && other.className != null) {
            if (!this.className.equals(other.className)) {
                return null;
            } else {
                localScore += 10;
            }
        }
        // Equal non-zero ids earn 20. Otherwise an id on either side rejects, except at the root
        // when this segment has the id. So a root with 5 against 7, or against 0, falls through to
        // the signature check, while a root with 0 against 7 is rejected.
        if (this.viewId != 0 && this.viewId == other.viewId) {
            localScore += 20;
        } else if (
                (this.viewId != 0 || other.viewId != 0)
                && !(isRoot && this.viewId != 0)
        ) {
            return null;
        } else if (this.contentSignature.length() > 0 && this.contentSignature.equals(other.contentSignature)){
            // The bonus is at most the points so far. With equal names and other.score 14 the total
            // becomes 10 + min(10, 14) = 20; without names it adds 0.
            localScore += Math.min(localScore, other.score);
        }

        return localScore;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PathSegment) {
            final PathSegment otherSegment = (PathSegment)o;

            // Hash codes are compared first as a quick rejection before the field checks.
            return otherSegment.hashCode() == this.hashCode()
                    && otherSegment.score == this.score
                    && otherSegment.contentSignature.equals(this.contentSignature)
                    && Objects.equals(otherSegment.className, this.className)
                    && otherSegment.viewId == this.viewId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (cachedHashCode == null) {
            cachedHashCode = Objects.hash(
                    this.score,
                    this.contentSignature,
                    this.className,
                    this.viewId
            );
        }

        return cachedHashCode;
    }

    @Override
    public String toString() {
        // Format is the class, then :id/ and the id if non-zero, then the signature, e.g.
        // Button:id/42:text/"OK".
        if (cachedString == null) {
            cachedString = ""
                    + (this.className != null ? this.className : "")
                    + (this.viewId != 0
                            ? ":id/" + this.viewId
                            : "")
                    + this.contentSignature;
        }
        return cachedString;
    }

    /**
     * Ids are compared only when both are non-zero and class names only when both exist, so a
     * missing value on either side never fails the check. Content is not compared here.
     */
    public boolean isCompatibleWith(PathSegment other) {
        if (other == null) {
            return false;
        }

        final boolean mustExactMatchId
                = this.viewId != 0
                    && other.viewId != 0;

        final boolean mustExactMatchClass
                = this.className != null
                    && other.className != null;

        if (mustExactMatchId || mustExactMatchClass) {
            if (mustExactMatchId && this.node.getViewId() != other.node.getViewId()) {
                return false;
            }

            if (mustExactMatchClass && !Objects.equals(this.className, other.className)) {
                return false;
            }
        }

        return true;
    }

    public static int sumScores(Collection<PathSegment> segments) {
        int sum = 0;
        for (PathSegment segment : segments) {
            sum += segment.score;
        }
        return sum;
    }

    /**
     * Text longer than 16 characters keeps its first 16 and appends the string's hash. This keeps
     * signatures short while long strings that share a prefix still differ unless their hashes
     * collide.
     */
    private static String abbreviate(CharSequence s) {
        if (s == null) {
            return null;
        }
        if (s.length() <= 16) {
            return s.toString();
        }
        final String result = s.toString();
        return result.substring(0, 16) + "_#" + result.hashCode();
    }

    /**
     * Class name scores 10 and id 20. Only nodes without an id earn 4 each for description,
     * text and hint, so a name plus text gives 14.
     */
    private static int scoreOf(ViewNode node) {
        int score = 0;
        if (node.getAccessibilityClassName() != null) {
            score += 10;
        }
        // With an id the content points are skipped, so the top score is 30 with an id and 22
        // without.
        if (node.getViewId() != 0) {
            score += 20;
        } else  {
            if (node.getContentDescription() != null) {
                score += 4;
            }
            if (node.getText() != null) {
                score += 4;
            }
            if (node.getHint() != null) {
                score += 4;
            }
        }

        return score;
    }
}
