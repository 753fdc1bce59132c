/*
 * Wires a ResourceExpandableHeaderView to its three child views by id and routes clicks on the
 * expand button to onExpandButtonClick. The button view is also kept in its own field, so unbind
 * can remove the click listener after clearing the target's fields.
 */
package com.jw.devassist.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.CheckableImageButton;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;

public class ResourceExpandableHeaderView_ViewBinding implements Unbinder {
  private ResourceExpandableHeaderView target;

  private View expandButtonView;

  public ResourceExpandableHeaderView_ViewBinding(final ResourceExpandableHeaderView target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the cast then checks that the
    // view is a CheckableImageButton.
    view = Utils.findRequiredView(source, R.id.expandButton, "field 'expandButton' and method 'onExpandButtonClick'");
    target.expandButton = Utils.castView(view, R.id.expandButton, "field 'expandButton'", CheckableImageButton.class);
    expandButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandButtonClick();
      }
    });
    target.headerTitleView = Utils.findRequiredViewAsType(source, R.id.headerTitleView, "field 'headerTitleView'", TextView.class);
    target.resourceSelectionView = Utils.findRequiredViewAsType(source, R.id.resourceSelectionView, "field 'resourceSelectionView'", ResourceSelectionPropertyView.class);
  }

  @Override
  public void unbind() {
    ResourceExpandableHeaderView target = this.target;
    // A second unbind call throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandButton = null;
    target.headerTitleView = null;
    target.resourceSelectionView = null;

    // Removing the listener stops later clicks from calling into a target whose fields are now
    // null.
    expandButtonView.setOnClickListener(null);
    expandButtonView = null;
  }
}
