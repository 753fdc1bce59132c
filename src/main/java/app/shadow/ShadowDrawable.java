/*
 * Static helpers compute how far content must be inset to leave room for a card shadow, adding (1
 * - cos 45°) times the maximum shadow size only when shadows are enabled.
 */
package app.shadow;

import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class ShadowDrawable extends DrawableWrapper {
	static final double COS_45 = Math.cos(Math.toRadians(45));
	private static final float SHADOW_MULTIPLIER = 1.5f;

	protected ShadowDrawable() {
		super(null);
	}


	public static float shadowInset(float contentPadding, float maxShadowSize, boolean shadowEnabled) {
		if (shadowEnabled) {
			return (float) (contentPadding + ((1 - COS_45) * maxShadowSize));
		} else {
			return contentPadding;
		}
	}

	public static float cornerShadowInset(float cornerRadius, float maxShadowSize, boolean shadowEnabled) {
		if (shadowEnabled) {
			// Example: radius 10, max shadow 8 and enabled give 10*1.5 + (1 - 0.7071)*8, about
			// 17.34; disabled gives 15.
			return (float) (cornerRadius * SHADOW_MULTIPLIER + ((1 - COS_45) * maxShadowSize));
		} else {
			return cornerRadius * SHADOW_MULTIPLIER;
		}
	}

	public final void setCornerRadius(float radius) {
		throw null;
	}

	public void setShadowSize(float shadowSize, float maxShadowSize) {
		throw null;
	}

	public float getMaxElevation() {
		throw null;
	}

	public void setMaxElevation(float maxElevation) {
		throw null;
	}

	@Override
	public boolean getPadding(Rect padding) {
		throw null;
	}
}
