/*
 * A TextView that renders HTML markup. Text comes either from the htmlText styled attribute, read
 * during construction, or from setHtmlText. Both paths convert the markup through fromHtml before
 * calling setText.
 */
package com.jw.base.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.androwolf.developerassistant.R;

public class HtmlTextView extends AppCompatTextView {
	public HtmlTextView(Context context) {
		this(context, null);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	protected void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Resolving through the theme lets htmlText come from XML attributes, the defStyle
		// attribute or the theme. The TypedArray is recycled in finally, even if setHtmlText
		// throws.
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HtmlTextView, defStyle, 0);
		try {
			if (a.hasValue(R.styleable.HtmlTextView_htmlText)) {
				setHtmlText(a.getString(R.styleable.HtmlTextView_htmlText));
			}
		} finally {
			a.recycle();
		}
	}

	public void setHtmlText(int resourceId) {
		setHtmlText(getResources().getString(resourceId));
	}

	public void setHtmlText(String html) {
		// Null clears the text instead of being passed to the HTML parser.
		if (html == null) {
			setText(null);
		} else {
			setText(fromHtml(html));
		}
	}

	@SuppressWarnings("deprecation")
	public static CharSequence fromHtml(String html) {
		CharSequence spanned = null;
		if (html != null) {
			// From API 24 the overload that takes a mode is used with FROM_HTML_MODE_LEGACY. Older
			// versions fall back to the deprecated one-argument form, hence the suppression.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
			} else {
				spanned = Html.fromHtml(html);
			}
		}
		return spanned;
	}
}
