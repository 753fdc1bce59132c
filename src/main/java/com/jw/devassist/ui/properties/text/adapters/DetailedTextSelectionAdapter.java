/*
 * Supplies views for a selector whose items each carry a main text and optional details. The
 * collapsed view shows one line of text, while each drop-down row shows the text plus a details
 * line, both aligned by the current orientation. Calling setOrientation with a new value redraws
 * every row.
 */
package com.jw.devassist.ui.properties.text.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.adapters.MeasuredArrayAdapter;
import com.jw.devassist.ui.properties.text.TextWithDetails;
import com.jw.devassist.ui.views.orientation.Alignment;

public class DetailedTextSelectionAdapter extends MeasuredArrayAdapter<TextWithDetails> {

	private Alignment orientation = Alignment.Start;

	private CharSequence customText;

	private final LayoutInflater inflater;

	public DetailedTextSelectionAdapter(Context context) {
		// Both view methods below inflate their own layouts through the inflater, so they do not
		// use the resource id passed here.
		super(context, -1);

		this.inflater = LayoutInflater.from(context);
	}

	public void setOrientation(Alignment orientation) {
		// Only a real change calls notifyDataSetChanged, so setting the same alignment twice
		// causes no redraw.
		if (this.orientation != orientation) {
			this.orientation = orientation;

			notifyDataSetChanged();
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only its texts, details visibility and alignment are
		// reset below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.property_text_selection_withdetails_item_dropdown, parent, false);
		}
		TextView titleTextView = convertView.findViewById(R.id.textView);
		TextView detailsTextView = convertView.findViewById(R.id.detailsTextView);

		TextWithDetails item = this.getItem(position);
		titleTextView.setText(item == null ? null : item.getText());

		detailsTextView.setText(item != null ? item.getDetails() : null);
		// The details line uses GONE rather than INVISIBLE, so a row without details takes no
		// space for it; a null item is handled the same way.
		detailsTextView.setVisibility(item == null || item.getDetails() == null ? View.GONE : View.VISIBLE);

		orientation.applyTextAlignment(titleTextView);
		orientation.applyTextAlignment(detailsTextView);

		return convertView;
	}

	@Override
	public View inflateView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.property_text_selection_item, parent, false);
		}

		// The collapsed layout's root must be a TextView for this cast to succeed.
		TextView textView = (TextView) convertView;
		// When customText is set, it replaces the item text in the collapsed view for every
		// position.
		if (this.customText != null) {
			textView.setText(customText);
		} else {
			TextWithDetails item = this.getItem(position);
			textView.setText(item == null ? null : item.getText());
		}
		return convertView;
	}
}
