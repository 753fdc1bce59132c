/*
 * Shrinks and fades each page as it moves off centre: at position 0.5 a page is scaled to 0.9 and
 * drawn half transparent.
 */
package com.jw.devassist.ui.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import static java.lang.Math.abs;

public class PageTransformers {

	public static final ViewPager.PageTransformer scaleAndFade =
		(page, position) -> {

			final float scale = 1 - abs(position) * .2f;
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setAlpha(1 - abs(position));
		};
}
