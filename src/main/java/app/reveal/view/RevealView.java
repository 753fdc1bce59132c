package app.reveal.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.reveal.CircularRevealHelper;
import app.reveal.CircularRevealWidget;

/**
 * Reveal calls are forwarded to the helper.
 */
public class RevealView extends b.c.a.a_2 implements CircularRevealWidget {

	private CircularRevealHelper helper;

	@Override
	public void startReveal() {
		helper.startReveal();
	}

	@Override
	public void finishReveal() {
		helper.finishReveal();
	}

	@Override
	public boolean isOpaque() {
		// Only isOpaque and draw fall back to the superclass when helper is null; the other
		// methods need the helper to be set.
		return helper != null ? helper.isOpaque() : super.isOpaque();
	}

	@Override
	public void draw(Canvas canvas) {
		if (helper != null) {
			// super.draw is not called while a helper exists.
			helper.draw(canvas);
		} else {
			super.draw(canvas);
		}
	}

	@Override
	public void setRevealInfo(RevealInfo revealInfo) {
		helper.setRevealInfo(revealInfo);
	}

	@Override
	public RevealInfo getRevealInfo() {
		return helper.getRevealInfo();
	}

	@Override
	public void setCircularRevealScrimColor(int color) {
		helper.setCircularRevealScrimColor(color);
	}

	@Override
	public int getCircularRevealScrimColor() {
		return helper.getCircularRevealScrimColor();
	}

	@Override
	public void setCircularRevealOverlayDrawable(Drawable drawable) {
		helper.setCircularRevealOverlayDrawable(drawable);
	}

	public Drawable getCircularRevealOverlayDrawable() {
		return helper.getCircularRevealOverlayDrawable();
	}
}
