/*
 * Supplies views for a selector of plain CharSequence items. Drop-down rows show the item text
 * aligned by the current orientation, and the collapsed view shows either customText or the item
 * at the given position. setOrientation redraws rows only when the alignment changes.
 */
package com.jw.devassist.ui.properties.text.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.adapters.MeasuredArrayAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;

public class TextSelectionAdapter extends MeasuredArrayAdapter<CharSequence> {

	private Alignment orientation = Alignment.Start;

	private CharSequence customText;

	private final LayoutInflater inflater;

	public TextSelectionAdapter(Context context) {
		super(context, -1);

		this.inflater = LayoutInflater.from(context);
	}

	public void setOrientation(Alignment orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;

			notifyDataSetChanged();
		}
	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.property_text_selection_item_dropdown, parent, false);
		}
		// The drop-down layout's root view must be a TextView for this cast.
		TextView textView = (TextView) convertView;
		textView.setText(getItem(position));

		// Alignment is reapplied on every bind because a recycled row may still carry the previous
		// alignment.
		orientation.applyTextAlignment(textView);

		return convertView;
	}

	@Override
	public View inflateView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.property_text_selection_item, parent, false);
		}

		TextView textView = (TextView) convertView;
		// A non-null customText overrides the selected item in the collapsed view.
		if (this.customText != null) {
			textView.setText(customText);
		} else {
			textView.setText(getItem(position));
		}
		return convertView;
	}
}
