package app.viewstate.filter;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import java.util.Collection;
import java.util.Set;

/**
 * Source of the filter information used by a view state filter.
 */
public interface ViewStateSource {
  /**
   * May return null or an empty set; ViewStateFilter then falls back to the VisibleToUser rule.
   */
  Set<FilteredList.Filter<AccessibleViewNode>> getVisibilityFilters();

  void setAlpha(float alpha);

  /**
   * ViewStateFilter registers its callback here from its constructor.
   */
  void addListener(ViewStateSource.Callback callback);

  void setVisibilityFilters(Collection<FilteredList.Filter<AccessibleViewNode>> filters);

  Set<FilteredList.Filter<AccessibleViewNode>> getInteractionFilters();

  void setInteractionFilters(Collection<FilteredList.Filter<AccessibleViewNode>> filters);

  /**
   * ViewStateFilter clamps the value read here to the range 0 to 1.
   */
  float getAlpha();

  /**
   * Callback that lets a view state filter know that the state properties of its source
   * have changed.
   */
  interface Callback {
    /**
     * This method will be called to notify listeners about a change
     * to a state of a view state source.
     */
    void onChanged();
  }
}
