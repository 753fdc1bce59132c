package app.viewstate.filter;

import app.listeners.ListenerList;
import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.devassist.domain.assistant.viewstate.filtering.ViewStateRules;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Holds the visibility and interaction state filters applied to view elements and notifies
 * listeners when the underlying source changes.
 */
public class ViewStateFilter {
  /**
   * Fixed list shared by all instances; callers of getVisibilityRules receive this same
   * unmodifiable instance, with All first.
   */
  private static final List<ViewStateRules.Name> visibilityRules = Collections.unmodifiableList(
      Arrays.asList(ViewStateRules.Name.All, ViewStateRules.Name.VisibleToUser,
          ViewStateRules.Name.InvisibleToUser));
  /**
   * Shared and unmodifiable; None leads the list and is also the interaction rule used when the
   * source has no interaction filters.
   */
  private static final List<ViewStateRules.Name> stateRules = Collections.unmodifiableList(
      Arrays.asList(ViewStateRules.Name.None, ViewStateRules.Name.Enabled,
          ViewStateRules.Name.Disabled, ViewStateRules.Name.Focusable,
          ViewStateRules.Name.Focused, ViewStateRules.Name.Checkable, ViewStateRules.Name.Checked,
          ViewStateRules.Name.Clickable, ViewStateRules.Name.Selected));

  private ListenerList<Listener> listeners = new ListenerList<>();
  /**
   * Inside the lambda, this is the ViewStateFilter; the field is initialized before the
   * constructor body runs, so the callback is non-null when registered.
   */
  private ViewStateSource.Callback changeCallback = () -> {
    for (Listener l : listeners.getListeners()) {
      l.onFilterChanged(this);
    }
  };
  private ViewStateSource source;

  /**
   * Create a new view state filter that uses specified source and listens to its changes.
   */
  public ViewStateFilter(ViewStateSource source) {
    this.source = source;
    // Registered from the constructor, so every later source change reaches this filter's
    // listeners.
    source.addListener(changeCallback);
  }

  public void setAlpha(float alpha) {
    source.setAlpha(alpha);
  }

  /**
   * Return the alpha of the source, clamped to the range 0 to 1.
   */
  public float getAlpha() {
    // NaN fails both comparisons and is returned unchanged; for example 1.5 becomes 1 and -0.2
    // becomes 0.
    float alpha = source.getAlpha();

    if (alpha < 0f) {
      alpha = 0f;
    } else if (alpha > 1f) {
      alpha = 1f;
    }
    return alpha;
  }

  /**
   * Return the filter applied when creating a list of visible nodes
   *
   * @return Visible node selection filter
   */
  public FilteredList.Filter<AccessibleViewNode> getVisibilityFilter() {
    Set<FilteredList.Filter<AccessibleViewNode>> filters = source.getVisibilityFilters();
    // With several filters in the set, only the first in the set's iteration order is used.
    if (filters == null || filters.isEmpty()) {
      return ViewStateRules.ruleFor(ViewStateRules.Name.VisibleToUser);
    } else {
      return filters.iterator().next();
    }
  }

  /**
   * Get a list of states that can be used to filter view elements for interaction.
   *
   * @return List of filter states to use
   */
  public List<ViewStateRules.Name> getStateRules() {
    return stateRules;
  }

  /**
   * Get a list of visibility states that we can use to filter elements with.
   *
   * @return List of visibility state rules
   */
  public List<ViewStateRules.Name> getVisibilityRules() {
    return visibilityRules;
  }

  public void setInteractionFilters(Collection<FilteredList.Filter<AccessibleViewNode>> filters) {
    source.setInteractionFilters(filters);
  }

  public void setVisibilityFilters(Collection<FilteredList.Filter<AccessibleViewNode>> filters) {
    source.setVisibilityFilters(filters);
  }

  /**
   * Get the filter applied when creating a list of nodes available for interaction.
   *
   * @return Action node filter
   */
  public FilteredList.Filter<AccessibleViewNode> getInteractionFilter() {
    Set<FilteredList.Filter<AccessibleViewNode>> filters = source.getInteractionFilters();
    if (filters == null || filters.isEmpty()) {
      return ViewStateRules.ruleFor(ViewStateRules.Name.None);
    } else {
      return filters.iterator().next();
    }
  }

  /**
   * Notify a single listener of the filter's current state
   *
   * @param listener Listener to notify
   */
  public void notifyListener(Listener listener) {
    // Calls only the given listener, which need not be registered.
    listener.onFilterChanged(this);
  }

  public void removeListener(Listener listener) {
    this.listeners.removeListener(listener);
  }

  public void addListener(Listener listener) {
    this.listeners.addListener(listener);
  }

  /**
   * Interface for listening for filter changes. @see {@link ViewStateFilter#addListener} and
   * {@link ViewStateFilter#removeListener(ViewStateFilter.Listener listener)}
   */
  public interface Listener {
    /**
     * This method is called when filtered state changes. It passes a reference to
     * the filter.
     *
     * @param filter Reference to the filter
     */
    void onFilterChanged(ViewStateFilter filter);
  }
}
