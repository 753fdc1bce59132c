/*
 * RecyclerView that lists the view hierarchy vertically. It hands the hierarchy, selection, node
 * colors and layout resources to a HierarchyAdapter, and exposes that adapter's selection as its
 * own.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.hierarchy.ViewLayoutResources;
import app.ui.paint.ColorResolver;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewNode;
import app.viewstate.tree.ViewTreeProvider;

import com.jw.devassist.ui.views.overlay.SelectionHost;
import com.jw.devassist.ui.views.selection.SelectionSource;

import java.util.Map;

public class HierarchyTreeView extends RecyclerView implements SelectionHost {
  private HierarchyAdapter adapter;

  public HierarchyTreeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    setLayoutManager(layoutManager);
    adapter = new HierarchyAdapter(this);
    // The adapter is always created, so the setters work, but it is attached only when not running
    // in the layout editor preview.
    if (isInEditMode () == false) {
      setAdapter(adapter);
    }
    // Marks the list's size as independent of its content, so adapter updates need not re-measure
    // the RecyclerView itself.
    setHasFixedSize(true);
  }

  @Override
  public SelectionSource getViewSelection() {
    return adapter.getViewSelection();
  }

  public void setElementColorProvider(ColorResolver<AccessibleViewNode> colorProvider) {
    adapter.setColorProvider(colorProvider);
  }

  public void setLayoutResources(Map<ViewNode, ViewLayoutResources> layoutResources) {
    adapter.setLayoutResources(layoutResources);
  }

  @Override
  public void setSelectedView(AccessibleViewNode node) {
    adapter.setSelectedView(node);
  }

  @Override
  public void setViewHierarchy(ViewTreeProvider treeProvider) {
    adapter.setViewHierarchy(treeProvider);
  }
}
