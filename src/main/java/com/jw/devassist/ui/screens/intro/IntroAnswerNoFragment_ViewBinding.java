/*
 * Binds the answer-No screen's image field and routes its two buttons' clicks to the fragment's
 * handlers, casting each clicked view to Button first. unbind reverses this once, clearing the
 * image field and removing both listeners so the views no longer reach the fragment.
 */
package com.jw.devassist.ui.screens.intro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class IntroAnswerNoFragment_ViewBinding implements Unbinder {
  private IntroAnswerNoFragment target;

  private View byeButtonView;

  private View showMeButtonView;

  /**
   * target is final so the anonymous listeners can call it; they keep the fragment reachable until
   * unbind removes them.
   */
  public IntroAnswerNoFragment_ViewBinding(final IntroAnswerNoFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the layout lacks assistantImageView or it is not an ImageView.
    target.assistantImageView = Utils.findRequiredViewAsType(source, R.id.assistantImageView, "field 'assistantImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.byeButton, "method 'onByeButtonClick'");
    byeButtonView = view;
    // Debouncing listeners drop a click that arrives right after another, so a double tap does not
    // navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onByeButtonClick(Utils.castParam(p0, "doClick", 0, "onByeButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.showMeButton, "method 'onShowMeButtonClick'");
    showMeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMeButtonClick(Utils.castParam(p0, "doClick", 0, "onShowMeButtonClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    IntroAnswerNoFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assistantImageView = null;

    byeButtonView.setOnClickListener(null);
    byeButtonView = null;
    showMeButtonView.setOnClickListener(null);
    showMeButtonView = null;
  }
}
