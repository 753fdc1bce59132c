/*
 * Connects a StringsPagePresenter's view fields to views of its inflated layout and releases them
 * again. The constructor looks up each field by id, and the error thrown for a missing or mistyped
 * view names the field through the string argument. unbind() clears the target reference before
 * nulling every field, so it works once and throws on any later call.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.properties.text.TextPropertyView;
import com.jw.devassist.ui.properties.text.TextSelectionPropertyView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class StringsPagePresenter_ViewBinding implements Unbinder {
	
	private StringsPagePresenter target;

	public StringsPagePresenter_ViewBinding(StringsPagePresenter target, View source) {
		this.target = target;

		target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ViewGroup.class);
    	target.overlayNoViewStateView = Utils.findRequiredViewAsType(source, R.id.overlayNoViewStateView, "field 'overlayNoViewStateView'", ViewGroup.class);
    	target.overlayProgressBar = Utils.findRequiredViewAsType(source, R.id.overlayProgressBar, "field 'overlayProgressBar'", CircleProgressBar.class);
    	target.resourceVariantsPropertyHeaderView = Utils.findRequiredViewAsType(source, R.id.resourceVariantsPropertyHeaderView, "field 'resourceVariantsPropertyHeaderView'", ResourceSelectionPropertyView.class);
    	// The two header views are bound as plain View with no cast, so any view type with these
    	// ids is accepted.
    	target.resourceHardcodedHeaderView = Utils.findRequiredView(source, R.id.resourceHardcodedHeaderView, "field 'resourceHardcodedHeaderView'");
    	target.resourceEmptyHeaderView = Utils.findRequiredView(source, R.id.resourceEmptyHeaderView, "field 'resourceEmptyHeaderView'");
    	target.translatedToPropertyView = Utils.findRequiredViewAsType(source, R.id.translatedToPropertyView, "field 'translatedToPropertyView'", TextPropertyView.class);
    	target.textTypePropertyView = Utils.findRequiredViewAsType(source, R.id.textTypePropertyView, "field 'textTypePropertyView'", TextSelectionPropertyView.class);
    	target.textLengthPropertyView = Utils.findRequiredViewAsType(source, R.id.textLengthPropertyView, "field 'textLengthPropertyView'", TextPropertyView.class);
    	target.translationsListView = Utils.findRequiredViewAsType(source, R.id.translationsListView, "field 'translationsListView'", RecyclerView.class);
    	target.notTranslatedContainerView = Utils.findRequiredViewAsType(source, R.id.notTranslatedContainerView, "field 'notTranslatedContainerView'", ViewGroup.class);
    	target.notTranslatedTextView = Utils.findRequiredViewAsType(source, R.id.notTranslatedTextView, "field 'notTranslatedTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		StringsPagePresenter target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes a repeated unbind() throw instead of clearing
		// twice.
		this.target = null;
		
		target.contentView = null;
    	target.overlayNoViewStateView = null;
    	target.overlayProgressBar = null;
    	target.resourceVariantsPropertyHeaderView = null;
    	target.resourceHardcodedHeaderView = null;
    	target.resourceEmptyHeaderView = null;
    	target.translatedToPropertyView = null;
    	target.textTypePropertyView = null;
    	target.textLengthPropertyView = null;
    	target.translationsListView = null;
    	target.notTranslatedContainerView = null;
    	target.notTranslatedTextView = null;
	}
}
