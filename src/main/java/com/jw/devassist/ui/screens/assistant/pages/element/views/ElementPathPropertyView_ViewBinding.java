/*
 * Connects an ElementPathPropertyView to the children of its inflated layout and to its click
 * handlers, and undoes this on unbind. The constructor looks up four required children by id and
 * casts them to the field types. It also sets click listeners on the two arrows that call the
 * view's package-private click methods. unbind clears every field and listener, and it may run
 * only once.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.ElementPathView;

public class ElementPathPropertyView_ViewBinding implements Unbinder {
  private ElementPathPropertyView target;

  private View goToParentView;

  private View goBackToChildView;

  @UiThread
  public ElementPathPropertyView_ViewBinding(final ElementPathPropertyView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name when the id is missing or has another
    // type, so a layout without these ids fails at construction.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.propertyContainerView, "field 'containerView'", ViewGroup.class);
    target.elementPathView = Utils.findRequiredViewAsType(source, R.id.elementPathView, "field 'elementPathView'", ElementPathView.class);
    view = Utils.findRequiredView(source, R.id.goToParentImageView, "field 'goToParentImageView' and method 'onGoToParentClick'");
    target.goToParentImageView = Utils.castView(view, R.id.goToParentImageView, "field 'goToParentImageView'", ImageView.class);
    // The raw view is kept so unbind can remove its listener after the typed field has been
    // nulled.
    goToParentView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap requests a single navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoToParentClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.goBackToChildImageView, "field 'goBackToChildImageView' and method 'onBackToChildClick'");
    target.goBackToChildImageView = Utils.castView(view, R.id.goBackToChildImageView, "field 'goBackToChildImageView'", ImageView.class);
    goBackToChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackToChildClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElementPathPropertyView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.elementPathView = null;
    target.goToParentImageView = null;
    target.goBackToChildImageView = null;

    goToParentView.setOnClickListener(null);
    goToParentView = null;
    goBackToChildView.setOnClickListener(null);
    goBackToChildView = null;
  }
}
