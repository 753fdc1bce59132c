/*
 * Assigns the four view fields of ElementPagePresenter from its inflated layout by id, failing if
 * any required view is missing or of another type. Note that contentOverlayNoViewState is read
 * from the id overlayNoViewStateView. unbind sets the fields back to null and throws if called a
 * second time.
 */
package com.jw.devassist.ui.screens.assistant.pages.element;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.assistant.pages.element.views.ElementPathPropertyView;

public class ElementPagePresenter_ViewBinding implements Unbinder {
  private ElementPagePresenter target;

  public ElementPagePresenter_ViewBinding(ElementPagePresenter target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ViewGroup.class);
    target.contentOverlayNoViewState = Utils.findRequiredViewAsType(source, R.id.overlayNoViewStateView, "field 'contentOverlayNoViewState'", ViewGroup.class);
    target.elementPathPropertyView = Utils.findRequiredViewAsType(source, R.id.elementPathPropertyView, "field 'elementPathPropertyView'", ElementPathPropertyView.class);
    target.attributesRecyclerView = Utils.findRequiredViewAsType(source, R.id.attributesRecyclerView, "field 'attributesRecyclerView'", RecyclerView.class);
  }

  /**
   * Nulls target before the fields, so a repeated call throws rather than clearing fields of a
   * presenter that is no longer bound.
   */
  @Override
  public void unbind() {
    ElementPagePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.contentOverlayNoViewState = null;
    target.elementPathPropertyView = null;
    target.attributesRecyclerView = null;

  }
}
