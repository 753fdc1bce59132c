/*
 * Builds the hierarchy page by inflating its layout and pairing an overlay that outlines nodes
 * with a scrolling tree list, keeping their selections in step. A selection made in either view is
 * copied into the page's own SelectionState and pushed to the other view. Selections and
 * hierarchies from outside go straight to both views. When a hierarchy with an active component
 * arrives, layout resources for that component's package are requested from the resource store,
 * and the tree receives them when the callback runs.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;

import c.d.b.b.a.resources.ResourceStore;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.DepthColorProvider;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.HierarchyOverlayView;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.HierarchyTreeView;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.selection.SelectionSource;
import com.jw.devassist.ui.views.selection.SelectionState;

/**
 *  <h2>Manages presentation of view hierarchy information</h2>
 */
public class HierarchyPagePresenter extends BasePagePresenter {
  static final String TAG = HierarchyPagePresenter.class.getSimpleName();

  ViewGroup contentView;
  View rootView;
  final ResourceStore resourceStore;

  /**
   * Page-level selection that outside code reads through getViewSelection. Only the two view
   * listeners in the constructor write to it.
   */
  final SelectionState viewSelection = new SelectionState();
  OverlayView inspectorView;
  HierarchyTreeView hierarchyTreeView;


  public HierarchyPagePresenter(final Context context, final ResourceStore resourceStore) {
    this.resourceStore = resourceStore;
    rootView = View.inflate(context, R.layout.assistant_page_hierarchy, null);
    // Fills contentView and hierarchyTreeView from the inflated layout. It must run before
    // hierarchyTreeView is used below, or that field is still null.
    ButterKnife.bind(this, rootView);

    // One color provider serves both the overlay and the tree, so a node gets the same color in
    // each.
    DepthColorProvider colorProvider = new DepthColorProvider(context);
    inspectorView = new HierarchyOverlayView(context, colorProvider);
    inspectorView.getViewSelection().addListener((selection, previousSelection) -> {
      viewSelection.setSelected(selection);
      hierarchyTreeView.setSelectedView(selection);
    });

    hierarchyTreeView.setElementColorProvider(colorProvider);
    hierarchyTreeView.getViewSelection().addListener((selection, previousSelection) -> {
      viewSelection.setSelected(selection);
      inspectorView.setSelectedView(selection);
    });
  }

  @Override
  public View getView() {
    return rootView;
  }

  @Override
  public OverlayView getOverlayView() {
    return inspectorView;
  }

  @Override
  public String getTitle() {
    return ScreenId.assist_hierarchy_page.name();
  }

  @Override
  public void onShow() {

  }

  @Override
  public void onHide() {

  }

  @Override
  public SelectionSource getViewSelection() {
    return viewSelection;
  }


  @Override
  public void setSelectedView(AccessibleViewNode selection) {
    if (Logger.d()) {
      Logger.d(TAG, "setSelectedView: " + selection);
    }

    // Outside selections go to both views but not into viewSelection.
    inspectorView.setSelectedView(selection);
    hierarchyTreeView.setSelectedView(selection);
  }

  @Override
  public void setViewHierarchy(ViewTreeProvider treeProvider) {
    if (Logger.d()) {
      Logger.d(TAG, "setViewHierarchy: " + treeProvider);
    }

    inspectorView.setViewHierarchy(treeProvider);
    hierarchyTreeView.setViewHierarchy(treeProvider);

    // Without a provider or an active component there is no package to look up, so no layout
    // resources are requested.
    if (treeProvider != null && treeProvider.getActiveComponent() != null) {
      String packageName = treeProvider.getActiveComponent().getPackageName();

      // Only nodes belonging to the active package are sent. The tree is updated with the layout
      // matches inside the callback.
      resourceStore.fetchLayoutHierarchy(packageName, treeProvider.getNodesByPackage(packageName), result -> {
        if (Logger.d()) {
          Logger.d(TAG, "PackageResourcesManager.fetchLayouts finished with matches: " + result.getLayoutMatches());
        }

          hierarchyTreeView.setLayoutResources(result.getLayoutMatches());
      });
    }
  }
}
