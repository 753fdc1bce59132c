/*
 * Shows a resource identifier as up to three text views (entry name, type with a trailing slash,
 * and package) inside an inflated layout bound with ButterKnife. The constructor inflates and
 * binds the views, then applies styled attributes for colours, text size and package visibility,
 * and in the layout editor shows a sample identifier. setResource decides which views are visible
 * and what each holds.
 */
package com.jw.devassist.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.resource.cache.ResourceId;

import com.androwolf.developerassistant.R;

import static app.util.StringUtils.isNotEmpty;

public class ResourceView extends LinearLayout {

	protected TextView idNameTextView;
	protected TextView idTypeTextView;
	protected TextView idPackageTextView;

	private boolean showPackage = true;

	public ResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.resource, this);
		// Binding must come before applyAttributes, because every colour and size setter writes
		// straight to the bound text views.
		ButterKnife.bind(this);

		applyAttributes(context, attrs);
		initEditModePreview();
	}

	/**
	 * showPackage defaults to true. Colours and text size change only when the attribute is
	 * present, so the layout's own values stay otherwise. The array is recycled in finally even if
	 * a setter throws.
	 */
	protected void applyAttributes(Context context, AttributeSet attrs) {
		final TypedArray attributes =
			context.getTheme().obtainStyledAttributes(attrs, R.styleable.ResourceView, 0, 0);

		try {
			setShowPackage(attributes.getBoolean(R.styleable.ResourceView_resourceShowPackage, true));
			if (attributes.hasValue(R.styleable.ResourceView_resourcePrimaryColor)) {
				setPrimaryColor(attributes.getColorStateList(R.styleable.ResourceView_resourcePrimaryColor));
			}
			if (attributes.hasValue(R.styleable.ResourceView_resourceSecondaryColor)) {
				setSecondaryColor(attributes.getColorStateList(R.styleable.ResourceView_resourceSecondaryColor));
			}
			if (attributes.hasValue(R.styleable.ResourceView_resourceAccentColor)) {
				setAccentColor(attributes.getColorStateList(R.styleable.ResourceView_resourceAccentColor));
			}
			if (attributes.hasValue(R.styleable.ResourceView_resourceTextSize)) {
				final float textSize = attributes.getDimension(R.styleable.ResourceView_resourceTextSize, 0);
				setTextSizePixels(textSize);
			}
		}
		finally {
			attributes.recycle();
		}
	}

	public ColorStateList getAccentColors() {
		return idTypeTextView.getTextColors();
	}

	public ColorStateList getPrimaryColors() {
		return idNameTextView.getTextColors();
	}

	public ColorStateList getSecondaryColors() {
		return idPackageTextView.getTextColors();
	}

	public void setAccentColor(int color) {
		setAccentColor(ColorStateList.valueOf(color));
	}

	public void setPrimaryColor(int color) {
		setPrimaryColor(ColorStateList.valueOf(color));
	}

	/**
	 * A null id, or an empty entry name, shows an empty name and hides the type, so the type
	 * appears only next to a name. For example, name "title", type "id" and package "android" give
	 * "title", "id/" and "android: ".
	 */
	public void setResource(ResourceId id) {

		if (null != id) {
			final String name = id.getEntryName();
			final String type = id.getTypeName();
			final String pkg = id.getPackageName();

			if (isNotEmpty(name)) {
				showText(idNameTextView, name);
				if (isNotEmpty(type)) {
					showText(idTypeTextView, appendSeparator(type));
				}
				else {
					hideText(idTypeTextView);
				}
			}
			else {
				showText(idNameTextView, "");
				hideText(idTypeTextView);
			}

			// The package gets the ": " suffix whenever a name or type is non-empty. An empty
			// package, or showPackage false, hides the package view.
			if (showPackage && isNotEmpty(pkg)) {
				showText(idPackageTextView, formatPackage(pkg, isNotEmpty(type) || isNotEmpty(name)));
			}
			else {
				hideText(idPackageTextView);
			}
		}
		else {
			showText(idNameTextView, "");
			hideText(idTypeTextView);
			hideText(idPackageTextView);
		}
	}

	public void setSecondaryColor(int color) {
		setSecondaryColor(ColorStateList.valueOf(color));
	}

	public void setTextSizePixels(float size) {
		idNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		idPackageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		idTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setAccentColor(ColorStateList color) {
		idTypeTextView.setTextColor(color);
	}

	public void setPrimaryColor(ColorStateList color) {
		idNameTextView.setTextColor(color);
	}

	public void setSecondaryColor(ColorStateList color) {
		idPackageTextView.setTextColor(color);
	}

	protected void initEditModePreview() {
		if (isInEditMode()) {
			setResource(ResourceId.ofString("com.package", "sample_name", 1));
		}
	}

	/**
	 * Affects only later setResource calls; text already shown is not refreshed.
	 */
	public void setShowPackage(boolean show) {
		this.showPackage = show;
	}

	private String appendSeparator(String type) {
		return type + "/";
	}

	private String formatPackage(String pkg, boolean showAsPrefix) {
		return showAsPrefix && isNotEmpty(pkg) ? (pkg + ": ") : pkg;
	}

	private void showText(TextView textView, CharSequence value) {
		textView.setText(value);
		textView.setVisibility(VISIBLE);
	}

	/**
	 * Clears the text as well, so a hidden view keeps no stale value for a later show.
	 */
	private void hideText(TextView textView) {
		textView.setVisibility(GONE);
		textView.setText("");
	}
}
