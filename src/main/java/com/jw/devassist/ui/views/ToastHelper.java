/*
 * Builds a long-duration toast whose content is a custom layout, with its text view set to the
 * message. The toast is returned unshown, so callers must call show.
 */
package com.jw.devassist.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androwolf.developerassistant.R;

/**
 * Helps to make toast views.
 */
public class ToastHelper {

	private static Toast createToast(Context context, String message) {

		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.assistant_toast, null, false);
		// The layout must contain a TextView with id text, or setText fails on a null view.
		final TextView text = view.findViewById(R.id.text);
		text.setText(message);

		final Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);

		return toast;
	}

	public static Toast makeToast(Context context, String message) {

		return createToast(context, message);
	}
}
