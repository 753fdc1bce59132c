/*
 * Links LayoutToolboxView's fields to views found by id in the source view, and fails with a
 * message naming the field if a view is missing or of the wrong type. It also sends clicks on the
 * promote button, through a debouncing listener, to the toolbox's click handler. ButterKnife.bind
 * in the toolbox constructor creates this object. unbind reverses the work by nulling each field
 * and removing the click listener; a second call throws.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.DistancePropertyView;
import com.jw.devassist.ui.properties.SizePropertyView;
import com.jw.devassist.ui.properties.text.TextSelectionPropertyView;
import com.jw.devassist.ui.properties.text.TextWithDetailsSelectionPropertyView;

public class LayoutToolboxView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private LayoutToolboxView target;

  /**
   * The button is kept here so that unbind can still remove its listener after the toolbox field
   * has been nulled.
   */
  private View promoteButtonView;

  public LayoutToolboxView_ViewBinding(final LayoutToolboxView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the string only names the field in that error.
    target.frameModesPropertyView = Utils.findRequiredViewAsType(source, R.id.frameModesPropertyView, "field " +
        "'frameModesPropertyView'", TextWithDetailsSelectionPropertyView.class);
    target.gridsPropertyView = Utils.findRequiredViewAsType(source, R.id.gridsPropertyView, "field " +
        "'gridsPropertyView'", TextSelectionPropertyView.class);
    target.unitsPropertyView = Utils.findRequiredViewAsType(source, R.id.unitsPropertyView, "field " +
        "'unitsPropertyView'", TextSelectionPropertyView.class);
    target.selectedFrameView = Utils.findRequiredViewAsType(source, R.id.selectedFrameView, "field 'selectedFrameView'", LayoutFrameView.class);
    target.referenceFrameView = Utils.findRequiredViewAsType(source, R.id.referenceFrameView, "field 'referenceFrameView'", LayoutFrameView.class);
    target.selectedOverReferenceFrameView = Utils.findRequiredViewAsType(source, R.id.selectedOverReferenceFrameView, "field 'selectedOverReferenceFrameView'", LayoutFrameView.class);
    target.relativeToTextView = Utils.findRequiredViewAsType(source, R.id.relativeToTextView, "field 'relativeToTextView'", TextView.class);
    target.withSizeTextView = Utils.findRequiredViewAsType(source, R.id.withSizeTextView, "field 'withSizeTextView'", TextView.class);
    // The button is looked up once as a plain View because it serves both a field and a click
    // method, and is then cast for the field.
    view = Utils.findRequiredView(source, R.id.promoteSelectedToRelativeButton, "field 'promoteSelectionToRelativeButton' and method 'onPromoteSelectedToRelativeButtonClick'");
    target.promoteSelectionToRelativeButton = Utils.castView(view, R.id.promoteSelectedToRelativeButton, "field 'promoteSelectionToRelativeButton'", ImageButton.class);
    promoteButtonView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so one tap promotes the selection only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPromoteSelectedToRelativeButtonClick();
      }
    });
    target.relationPropertiesViewGroup = Utils.findRequiredViewAsType(source, R.id.relationPropertiesViewGroup, "field 'relationPropertiesViewGroup'", ViewGroup.class);
    target.relationLeftDistanceView = Utils.findRequiredViewAsType(source, R.id.relationLeftDistanceView, "field 'relationLeftDistanceView'", DistancePropertyView.class);
    target.relationTopDistanceView = Utils.findRequiredViewAsType(source, R.id.relationTopDistanceView, "field 'relationTopDistanceView'", DistancePropertyView.class);
    target.relationRightDistanceView = Utils.findRequiredViewAsType(source, R.id.relationRightDistanceView, "field 'relationRightDistanceView'", DistancePropertyView.class);
    target.relationBottomDistanceView = Utils.findRequiredViewAsType(source, R.id.relationBottomDistanceView, "field 'relationBottomDistanceView'", DistancePropertyView.class);
    target.relationSizeView = Utils.findRequiredViewAsType(source, R.id.relationSizeView, "field 'relationSizeView'", SizePropertyView.class);
  }

  @Override
  public void unbind() {
    LayoutToolboxView target = this.target;
    // Checked first, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.frameModesPropertyView = null;
    target.gridsPropertyView = null;
    target.unitsPropertyView = null;
    target.selectedFrameView = null;
    target.referenceFrameView = null;
    target.selectedOverReferenceFrameView = null;
    target.relativeToTextView = null;
    target.withSizeTextView = null;
    target.promoteSelectionToRelativeButton = null;
    target.relationPropertiesViewGroup = null;
    target.relationLeftDistanceView = null;
    target.relationTopDistanceView = null;
    target.relationRightDistanceView = null;
    target.relationBottomDistanceView = null;
    target.relationSizeView = null;

    // Removing the listener stops the button from holding on to the toolbox through its click
    // handler.
    promoteButtonView.setOnClickListener(null);
    promoteButtonView = null;
  }
}
