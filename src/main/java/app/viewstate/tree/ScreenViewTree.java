package app.viewstate.tree;

import android.content.ComponentName;
import android.content.Context;
import android.view.Display;

import androidx.core.hardware.display.DisplayManagerCompat;

import app.resource.cache.ResourceId;
import app.util.filter.FilteredList;
import app.viewstate.filter.ViewStateFilter;

import com.jw.devassist.domain.assistant.viewstate.filtering.ViewStateRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Represents the active window as a tree structure that can be searched and filtered.
 */
public class ScreenViewTree implements ViewTreeProvider, ViewStateFilter.Listener {
  /**
   * Starts with the same rule ViewStateFilter falls back to when its source has no visible
   * filters.
   */
  private final FilteredList<AccessibleViewNode> visibleNodes =
      new FilteredList<>(ViewStateRules.ruleFor(ViewStateRules.Name.VisibleToUser));
  /**
   * Starts with only the None rule; updateNodes later puts the visible filter in front of the
   * interaction filter.
   */
  private final FilteredList<AccessibleViewNode> interactionNodes =
      new FilteredList<>(ViewStateRules.ruleFor(ViewStateRules.Name.None));
  private final ViewTreeListeners observers = new ViewTreeListeners();
  private DisplayManagerCompat displayManager;
  private final Context context;
  private WindowSource windowSource;
  private Set<String> packageNames;

  public ScreenViewTree(Context context, WindowSource windowSource) {
    // Keeps the application context so the tree holds no reference to a shorter-lived context.
    this.context = context.getApplicationContext();
    this.windowSource = windowSource;
    // Collected once and never refreshed, so later window changes do not alter the names. The
    // method is protected and called here, so an override runs before subclass fields are
    // initialized.
    packageNames = collectPackageNames();
    visibleNodes.setSource(windowSource.getAllNodes());
    interactionNodes.setSource(windowSource.getAllNodes());
  }

  public Display getDisplayById(int id) {
    return getDisplayManager().getDisplay(id);
  }

  private DisplayManagerCompat getDisplayManager() {
    // Created on first display lookup and reused afterwards.
    if (displayManager == null) {
      displayManager = DisplayManagerCompat.getInstance(context);
    }
    return displayManager;
  }

  /**
   * Update node filter lists when state filter changes occur.
   */
  @Override
  public void onFilterChanged(ViewStateFilter stateFilter) {
    updateNodes(stateFilter.getVisibilityFilter(), stateFilter.getInteractionFilter());
  }

  @Override
  public boolean isWindowAccessible() {
    return windowSource.isAccessible();
  }

  @Override
  public final List<AccessibleViewNode> getVisibleNodes() {
    return visibleNodes.getItems();
  }

  @Override
  public AccessibleViewNode getContentRootNode() {
    // Null when no component is active; callers must handle a null content node.
    ComponentName activeComponent = windowSource.getActiveComponent();
    if (activeComponent == null) {
      return null;
    } else {
      String packageName = activeComponent.getPackageName();
      AccessibleViewNode node = findContentNode(packageName);
      if (node == null) {
        // Falls back to the "android" package when the active package has no content node.
        node = findContentNode("android");
      }
      return node;
    }
  }

  @Override
  public boolean isVisibleNode(AccessibleViewNode node) {
    return visibleNodes.contains(node);
  }

  @Override
  public final ComponentName getActiveComponent() {
    return windowSource.getActiveComponent();
  }

  @Override
  public Display getDisplay() {
    AccessibleViewNode root = getRootNode();
    // No root node means no display.
    return root == null ? null : getDisplayById(root.getDisplayId());
  }

  @Override
  public AccessibleViewNode getRootNode() {
    ComponentName component = windowSource.getActiveComponent();
    if (component == null) {
      return null;
    } else {
      // Returns the window root containing the package, not the matching node itself.
      AccessibleViewNode node = findPackageNode(component.getPackageName());
      if (node == null) {
        node = findPackageNode("android");
      }
      return node;
    }
  }

  @Override
  public List<AccessibleViewNode> getNodesByPackage(String packageName) {
    // Every node is examined, descendants included; Objects.equals lets a null packageName
    // match nodes with a null package.
    List<AccessibleViewNode> allNodes = getAllNodes();
    List<AccessibleViewNode> nodes = new ArrayList<>(allNodes.size());
    for (AccessibleViewNode node : allNodes) {
      if (Objects.equals(node.getPackageName(), packageName)) {
        nodes.add(node);
      }
    }
    return nodes;
  }

  /**
   * Get the list of nodes that pass both the visibility and the interaction filter.
   *
   * @return List of filtered nodes
   */
  @Override
  public final List<AccessibleViewNode> getInteractionNodes() {
    return interactionNodes.getItems();
  }

  /**
   * Get a list of app package names present in this tree
   */
  @Override
  public final Set<String> getPackageNames() {
    return this.packageNames;
  }

  @Override
  public boolean isAncestor(AccessibleViewNode ancestor, AccessibleViewNode descendant) {
    // Strict ancestry: a node is not its own ancestor, and a null ancestor always yields false.
    if (ancestor != null) {
      while (descendant != null) {
        descendant = descendant.getParent();
        if (ancestor == descendant) {
          return true;
        }
      }
    }
    return false;
  }

  protected AccessibleViewNode findNodeById(int viewId, AccessibleViewNode node) {
    // Pre-order depth-first search where the first match wins; node must be non-null and recursion
    // depth equals tree depth.
    if (node.getViewId() == viewId) {
      return node;
    } else {
      for (AccessibleViewNode child : node.getChildren()) {
        AccessibleViewNode result = findNodeById(viewId, child);
        if (result != null) {
          return result;
        }
      }
      return null;
    }
  }

  /**
   * Finds the given node or a descendant of it whose package matches the specified
   * parameter. If no such node exists, returns null.
   */
  public AccessibleViewNode findNodeByPackage(String packageName, AccessibleViewNode parent) {
    // parent must be non-null; Objects.equals lets a null packageName match nodes with a null
    // package.
    if (Objects.equals(parent.getPackageName(), packageName)) {
      return parent;
    } else {
      for (AccessibleViewNode child : parent.getChildren()) {
        AccessibleViewNode result = findNodeByPackage(packageName, child);
        if (result != null) {
          return result;
        }
      }
      return null;
    }
  }

  public final List<AccessibleViewNode> getAllNodes() {
    return windowSource.getAllNodes();
  }

  @Override
  public ViewTreeListeners getObservers() {
    return observers;
  }

  /**
   * Notify all registered observers that the state of this tree has changed.
   */
  public void notifyObservers() {
    for (ViewTreeListeners.Observer o : observers.getListeners()) {
      o.onStateChanged(this);
    }
  }

  protected Set<String> collectPackageNames() {
    Set<String> result = new HashSet<>();
    for (AccessibleViewNode node : windowSource.getAllNodes()) {
      // Every node must return a non-null resource id here; nodes with a null package name are
      // skipped.
      final ResourceId resourceId = node.getResourceId();
      final String packageName = resourceId.getPackageName();
      if (packageName != null) {
        result.add(packageName);
      }
    }
    // Unmodifiable, so getPackageNames callers cannot change the stored set.
    return Collections.unmodifiableSet(result);
  }

  private AccessibleViewNode findContentNode(String packageName) {
    for (AccessibleViewNode rootNode : windowSource.getRootNodes()) {
      // Only the first content node found in each root is checked against the package.
      AccessibleViewNode node = findNodeById(android.R.id.content, rootNode);
      if (node != null && findNodeByPackage(packageName, node) != null) {
        return node;
      }
    }
    return null;
  }

  /**
   * Search a window list for a tree that has a node with requested package and return the
   * root of that tree.
   */
  private AccessibleViewNode findPackageNode(String packageName) {
    final List<AccessibleViewNode> allWindows = windowSource.getRootNodes();

    for (AccessibleViewNode rootNode : allWindows) {
      AccessibleViewNode node = findNodeByPackage(packageName, rootNode);
      if (node != null) {
        return rootNode;
      }
    }
    return null;
  }

  /**
   * Replace the filters of the node lists when they differ from the given ones and notify
   * observers if any list changed. The interaction list applies both the visible filter and
   * the interaction filter.
   *
   * @param visibleFilter     Filter for the visible node list
   * @param interactionFilter Filter applied after the visible filter for the interaction list
   */
  public void updateNodes(FilteredList.Filter<AccessibleViewNode> visibleFilter,
      FilteredList.Filter<AccessibleViewNode> interactionFilter) {
    boolean hasChanges = false;
    if (!visibleNodes.hasSameFilters(Collections.singletonList(visibleFilter))) {
      visibleNodes.clearFilters();
      visibleNodes.addFilters(visibleFilter);
      hasChanges = true;
    }

    // The visible filter is listed first both for the comparison and for the new filters.
    if (!interactionNodes.hasSameFilters(Arrays.asList(visibleFilter, interactionFilter))) {
      interactionNodes.clearFilters();
      interactionNodes.addFilters(visibleFilter, interactionFilter);
      hasChanges = true;
    }

    // Observers are notified at most once per call, and not at all when both lists keep their
    // filters.
    if (hasChanges) {
      notifyObservers();
    }
  }
}
