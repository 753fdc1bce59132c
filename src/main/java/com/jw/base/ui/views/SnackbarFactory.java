/*
 * Builds Material snackbars colored by outcome. makeSnackbar creates a snackbar on the anchor and
 * sets its background resource. The error and success variants pass a dark negative or positive
 * color and set the inverse primary text color.
 */
package com.jw.base.ui.views;

import android.view.View;

import com.androwolf.developerassistant.R;
import com.google.android.material.snackbar.Snackbar;

public abstract class SnackbarFactory {
	public static Snackbar makeErrorSnackbar(View anchor, String text, int duration) {
		Snackbar bar = makeSnackbar(anchor, text, duration, R.color.negative_dark);
		bar.setTextColor(anchor.getResources().getColor(R.color.text_primary_inverse));
		return bar;
	}

	public static Snackbar makeSuccessSnackbar(View anchor, String text, int duration) {
		Snackbar bar = makeSnackbar(anchor, text, duration, R.color.positive_dark);
		bar.setTextColor(anchor.getResources().getColor(R.color.text_primary_inverse));
		return bar;
	}

	protected static Snackbar makeSnackbar(View anchor, String text, int duration, int backgroundResourceId) {
		Snackbar bar = Snackbar.make(anchor, text, duration);
		bar.getView().setBackgroundResource(backgroundResourceId);
		return bar;
	}

	/**
	 * Subclasses supply their own snackbar for an anchor; none of the static builders call this.
	 */
	public abstract Snackbar createSnackbar(View anchor);

}
