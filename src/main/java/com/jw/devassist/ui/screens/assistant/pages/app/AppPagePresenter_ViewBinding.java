/*
 * Binds the AppPagePresenter view fields to the views of its inflated layout by id, and routes
 * clicks on its two buttons to the presenter's click methods. Each lookup goes through
 * ButterKnife's required-view helpers, so a missing id or a view of the wrong type makes binding
 * fail. unbind undoes every assignment and detaches both click listeners, and it can succeed only
 * once.
 */
package com.jw.devassist.ui.screens.assistant.pages.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.text.TextPropertyView;

public class AppPagePresenter_ViewBinding implements Unbinder {
  private AppPagePresenter target;

  /**
   * These raw button views are kept so unbind can remove their click listeners after the
   * presenter's fields are cleared.
   */
  private View showAppInfoButtonView;

  private View uninstallAppButtonView;

  public AppPagePresenter_ViewBinding(final AppPagePresenter target, View source) {
    this.target = target;

    // Reused for both buttons: each one is looked up as a plain View, cast into its field,
    // remembered, then given a listener.
    View view;
    target.appIconImageView = Utils.findRequiredViewAsType(source, R.id.appIconImageView, "field 'appIconImageView'", ImageView.class);
    target.appLabelTextView = Utils.findRequiredViewAsType(source, R.id.appLabelTextView, "field 'appLabelTextView'", TextView.class);
    target.appPackageTextView = Utils.findRequiredViewAsType(source, R.id.appPackageTextView, "field 'appPackageTextView'", TextView.class);
    target.versionNameTextView = Utils.findRequiredViewAsType(source, R.id.versionNameTextView, "field 'versionNameTextView'", TextView.class);
    target.versionCodeTextView = Utils.findRequiredViewAsType(source, R.id.versionCodeTextView, "field 'versionCodeTextView'", TextView.class);
    // The description string names the field and the handler method and is used only in the
    // failure message.
    view = Utils.findRequiredView(source, R.id.showAppInfoButton, "field 'showAppInfoButton' and method 'onAppInfoClick'");
    target.showAppInfoButton = Utils.castView(view, R.id.showAppInfoButton, "field 'showAppInfoButton'", Button.class);
    showAppInfoButtonView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap does not
    // start the intent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAppInfoClick();
      }
    });
    // The same steps as the app-info button, wiring clicks to onUninstallPackageClick.
    view = Utils.findRequiredView(source, R.id.uninstallAppButton, "field 'uninstallAppButton' and method 'onUninstallPackageClick'");
    target.uninstallAppButton = Utils.castView(view, R.id.uninstallAppButton, "field 'uninstallAppButton'", Button.class);
    uninstallAppButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstallPackageClick();
      }
    });
    target.topActivityClassPropertyView = Utils.findRequiredViewAsType(source, R.id.topActivityClassPropertyView, "field 'topActivityClassPropertyView'", TextPropertyView.class);
    target.topActivityPackagePropertyView = Utils.findRequiredViewAsType(source, R.id.topActivityPackagePropertyView, "field 'topActivityPackagePropertyView'", TextPropertyView.class);
  }

  /**
   * Clears target first, so a second call throws instead of clearing the fields again.
   */
  @Override
  public void unbind() {
    AppPagePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIconImageView = null;
    target.appLabelTextView = null;
    target.appPackageTextView = null;
    target.versionNameTextView = null;
    target.versionCodeTextView = null;
    target.showAppInfoButton = null;
    target.uninstallAppButton = null;
    target.topActivityClassPropertyView = null;
    target.topActivityPackagePropertyView = null;

    // Removing the listeners drops the anonymous classes that hold the presenter, so the button
    // views no longer keep it reachable.
    showAppInfoButtonView.setOnClickListener(null);
    showAppInfoButtonView = null;
    uninstallAppButtonView.setOnClickListener(null);
    uninstallAppButtonView = null;
  }
}
