/*
 * Matches each known layout resource against a set of on-screen root views and returns the
 * best-scoring layout sources for each root view, and for each matched view the positions it took
 * in those layouts. fetchLayouts stores the context and resources and feeds every layout id to the
 * scorer. It then groups the resulting matches by root view and passes each group to
 * collectLayouts, which ranks them with pickBestLayouts. All working maps are instance fields that
 * reset clears after every call, so calls on one instance must not overlap.
 */
package app.layout.hierarchy;

import android.content.Context;
import android.content.res.Resources;

import app.layout.match.LayoutMatch;
import app.layout.tree.Layout;
import app.layout.tree.LayoutCache;
import app.layout.tree.LayoutNode;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourcesCache;
import app.viewstate.tree.ViewNode;

import com.jw.base.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LayoutMatcher {

  private static final String TAG = LayoutMatcher.class.getSimpleName();
  /**
   * Candidate matches grouped by the root view they were made against; filled in fetchLayouts and
   * read once per root by collectLayouts.
   */
  private final Map<ViewNode, List<LayoutMatch>> layoutsByView = new HashMap<>();
  private final Map<ViewNode, ViewLayoutResources> viewResources = new HashMap<>();
  /**
   * Keyed by every view that appears in an accepted match, and also the record of views already
   * covered, checked at the start of collectLayouts.
   */
  private final Map<ViewNode, ViewLayoutProperties> viewProperties = new HashMap<>();
  private final LayoutCache layoutCache = new LayoutCache();
  private final app.layout.match.LayoutMatcher layoutScorer;
  /**
   * Set at the start of each fetchLayouts call; collectLayouts reads resources when turning node
   * ids into ResourceId values.
   */
  private Context context;
  private Resources resources;

  public LayoutMatcher() {
    layoutCache.setProcessIncludes(true);
    layoutScorer = new app.layout.match.LayoutMatcher();
  }

  /**
   * Accepts the best matches for one root view unless that root already appeared as a matched view
   * of an earlier accepted match; layoutsByView is a HashMap, so its iteration order decides which
   * root is handled first and wins.
   */
  private void collectLayouts(ViewNode view, List<LayoutMatch> matchedLayouts) {
    if (matchedLayouts == null) {
      return;
    }

    if (viewProperties.containsKey(view)) {
      if (Logger.i()) {
        Logger.i(
            TAG,
            "fetchLayouts: skipped matched layouts of "
                + view
                + " as the view has been covered already"
                + "by other layout. Skipped matched layouts: "
                + matchedLayouts);
      }
      return;
    }

    final List<LayoutMatch> matches = pickBestLayouts(view, matchedLayouts);

    final List<ResourceId> resourceVariants = new ArrayList<>(matches.size());
    for (LayoutMatch matched : matches) {
      resourceVariants.add(matched.layout.getSource());
    }
    // The variants keep the comparator's order, so the first entry is the top-ranked layout.
    viewResources.put(view, new ViewLayoutResources(view, resourceVariants));

    // check for all proposed layout representations match with their result views.
    for (LayoutMatch matched : matches) {
      Map<ViewNode, LayoutNode> resultViews = matched.getMatchedViews();
      for (Map.Entry<ViewNode, LayoutNode> entry : resultViews.entrySet()) {
        ViewNode resultView = entry.getKey();
        LayoutNode layoutNode = entry.getValue();

        // A view matched by several kept layouts gets one properties object, with one position
        // appended per layout.
        ViewLayoutProperties properties = viewProperties.get(resultView);
        if (properties == null) {
          properties = new ViewLayoutProperties(resultView);
          viewProperties.put(resultView, properties);
        }
        List<ViewLayoutPosition> matchedLayoutPositions = properties
            .getMatchedLayoutPositions();

        // Needs the resources field set by fetchLayouts; the layout node's raw view id and style
        // attribute are converted here.
        matchedLayoutPositions.add(
            ViewLayoutPosition.builder()
                .layout(matched.layout.getSource())
                .positionInLayout(layoutNode.getPosition())
                .className(layoutNode.getClassName())
                .id(ResourceId.fromResourceId(resources, layoutNode.getViewId()))
                .style(ResourceId.fromResourceId(resources, layoutNode.getStyleAttribute()))
                .build());
      }
    }
  }

  /**
   * Runs one full matching pass and returns a snapshot; with a null cache, null resources or null
   * context it returns a cache with two empty maps, and the finally block still resets state.
   */
  public LayoutHierarchyCache fetchLayouts(ResourcesCache resourcesCache, List<? extends ViewNode> rootViews) {
    if (Logger.i()) {
      Logger.i(TAG, "fetchLayouts: started for package: "
          + (resourcesCache != null ? resourcesCache.getPackageName() : "null")
          + " with views: " + rootViews);
    }
    try {
      this.context = (resourcesCache != null) ? resourcesCache.getContext() : null;
      this.resources = (resourcesCache != null) ? resourcesCache.getResources() : null;

      if (resourcesCache == null || resourcesCache.getResources() == null || context == null) {
        Logger.i(TAG, "fetchLayouts: Skipped, not all requirements were meet.");
        return LayoutHierarchyCache.builder().build();
      }

      // The scorer must hold the root views before any layout is matched against them.
      layoutScorer.setViews(rootViews);

      for (Integer layoutId : resourcesCache.getLayoutIdsToNames().keySet()) {

        // A layout the cache cannot provide is skipped without affecting the others.
        Layout layout = layoutCache.getLayout(context, layoutId);

        if (layout == null) {
          continue;
        }

        layoutScorer.matchLayout(layout);

        // Filing each match under its root view lets all layouts competing for the same root be
        // ranked together later.
        for (LayoutMatch match : layoutScorer.getMatches()) {
          List<LayoutMatch> matchedLayouts = layoutsByView.get(match.rootView);
          if (matchedLayouts == null) {
            matchedLayouts = new ArrayList<>(8);
            layoutsByView.put(match.rootView, matchedLayouts);
          }
          matchedLayouts.add(match);
        }
      }

      // Ranking starts only after every layout has been matched, so each root's list is complete
      // when it is sorted.
      for (Map.Entry<ViewNode, List<LayoutMatch>> entry : layoutsByView.entrySet()) {
        collectLayouts(entry.getKey(), entry.getValue());
      }

      // The maps are copied before wrapping because reset in the finally block clears the
      // originals right after this value is built.
      return LayoutHierarchyCache.builder()
          .layoutMatches(Collections.unmodifiableMap(new HashMap<>(viewResources)))
          .viewMatches(Collections.unmodifiableMap(new HashMap<>(viewProperties)))
          .build();
    } finally {
      // Runs on every exit, including the early return and exceptions, so no map contents from
      // this call carry into the next.
      reset();
      Logger.i(TAG, "fetchLayouts: finished");
    }
  }

  /**
   * Sorts the matched layouts and keeps those at the head whose match score is not lower than
   * the score of the first one.
   */
  private List<LayoutMatch> pickBestLayouts(ViewNode view, List<LayoutMatch> matchedLayouts) {
    // Sorts the caller's list in place, reordering the list stored in layoutsByView. The cut-off
    // compares getMatchScore, not the comparator's combined value: if the sorted match scores are
    // 5, 5, 3 the loop keeps the first two and stops at 3.
    Collections.sort(matchedLayouts, SCORE_COMPARATOR);
    LinkedList<LayoutMatch> layoutMatches = new LinkedList<>();
    for (LayoutMatch match : matchedLayouts) {
      if (layoutMatches.size() > 0
          && match.getMatchScore() < layoutMatches.get(0).getMatchScore()) {
        break;
      }
      layoutMatches.add(match);
    }
    // Skipped entries are computed only when info logging is on; removeAll relies on LayoutMatch
    // equality.
    if (Logger.i() && layoutMatches.size() != matchedLayouts.size()) {
      // display skipped layout matches
      LinkedList<LayoutMatch> skippedLayouts = new LinkedList<>(matchedLayouts);
      skippedLayouts.removeAll(layoutMatches);
      Logger.i(
          TAG,
          "fetchLayouts: skipped matched layouts of "
              + view
              + " as they had not enough score, were suppressed by better matches."
              + " Skipped matched layouts: " + skippedLayouts);
    }
    return layoutMatches;
  }

  /**
   * Context and resources are not cleared here; they stay until the next call overwrites them.
   */
  private void reset() {
    layoutCache.clear();
    layoutScorer.clearViews();

    layoutsByView.clear();
    viewResources.clear();
    viewProperties.clear();
  }

  // orders the matches by descending combined score
  private static final Comparator<LayoutMatch> SCORE_COMPARATOR =
      (o1, o2) -> {
        // Each match's combined value is its share of the pair's summed totalLayoutScore plus its
        // score ratio capped at 1. Example: totals 30 and 10 with ratios 0.8 and 1.5 give 0.75 +
        // 0.8 = 1.55 and 0.25 + 1 = 1.25; comparing c2 to c1 puts the first match ahead, giving
        // descending order.
        float layoutSum = o1.totalLayoutScore + o2.totalLayoutScore;
        float c1 = o1.totalLayoutScore / layoutSum + Math.min(1, o1.getScoreRatio());
        float c2 = o2.totalLayoutScore / layoutSum + Math.min(1, o2.getScoreRatio());
        return Float.compare(c2, c1);
      };
}
