/*
 * Connects a translation row's four child views to the holder's fields and later detaches them.
 * The constructor looks up each id in the row view and fails if one is missing or of another type;
 * unbind clears the fields so the holder stops referencing the views.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

/**
 * ButterKnife.bind finds this class by the holder's binary class name plus "_ViewBinding", which
 * is why the name contains a $.
 */
public class TranslationsListAdapter$TranslationViewHolder_ViewBinding implements Unbinder {
  private TranslationsListAdapter.TranslationViewHolder target;

  public TranslationsListAdapter$TranslationViewHolder_ViewBinding(
      TranslationsListAdapter.TranslationViewHolder target, View source) {
    this.target = target;

    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flagImageView, "field 'flagImageView'", ImageView.class);
    target.localeTextView = Utils.findRequiredViewAsType(source, R.id.localeTextView, "field 'localeTextView'", TextView.class);
    target.translationTextView = Utils.findRequiredViewAsType(source, R.id.translationTextView, "field 'translationTextView'", TextView.class);
    target.lengthTextView = Utils.findRequiredViewAsType(source, R.id.lengthTextView, "field 'lengthTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TranslationsListAdapter.TranslationViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flagImageView = null;
    target.localeTextView = null;
    target.translationTextView = null;
    target.lengthTextView = null;
  }
}
