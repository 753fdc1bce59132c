/*
 * Binds the question screen's image field and routes its three answer buttons' clicks to the
 * fragment's handlers, casting each clicked view to Button first. unbind reverses this once,
 * clearing the field and removing all three listeners.
 */
package com.jw.devassist.ui.screens.intro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class IntroQuestionFragment_ViewBinding implements Unbinder {
  private IntroQuestionFragment target;

  private View noButtonView;

  private View yesButtonView;

  private View maybeButtonView;

  /**
   * target is final so the anonymous listeners can call it; they keep the fragment reachable until
   * unbind removes them.
   */
  public IntroQuestionFragment_ViewBinding(final IntroQuestionFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the layout lacks assistantImageView or it is not an ImageView; each button lookup
    // below fails the same way when its id is missing.
    target.assistantImageView = Utils.findRequiredViewAsType(source, R.id.assistantImageView, "field 'assistantImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.noButton, "method 'onNoButtonClick'");
    noButtonView = view;
    // Debouncing listeners drop a click that arrives right after another, so tapping two answers
    // at once navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoButtonClick(Utils.castParam(p0, "doClick", 0, "onNoButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'onYesButtonClick'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesButtonClick(Utils.castParam(p0, "doClick", 0, "onYesButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.maybeButton, "method 'onMaybeButtonClick'");
    maybeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaybeButtonClick(Utils.castParam(p0, "doClick", 0, "onMaybeButtonClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    IntroQuestionFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assistantImageView = null;

    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    maybeButtonView.setOnClickListener(null);
    maybeButtonView = null;
  }
}
