/*
 * A CardView that draws through a CircularRevealHelper so it can be clipped to a growing or
 * shrinking circle. The reveal calls forward to the helper, and the helper calls back into
 * actualDraw and actualIsOpaque for the card's own drawing.
 */
package app.reveal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealView extends androidx.cardview.widget.CardView implements CircularRevealWidget {

	private CircularRevealHelper helper;

	public RevealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new CircularRevealHelper(this);
	}

	@Override
	public void buildCircularRevealCache() {
		helper.buildCircularRevealCache();
	}

	@Override
	public void destroyCircularRevealCache() {
		helper.destroyCircularRevealCache();
	}

	@Override
	public boolean isOpaque() {
		// helper is assigned only after super(...) returns, so calls made during the CardView
		// constructor see null here and in draw, and fall back to the plain card.
		return helper != null ? helper.isOpaque() : super.isOpaque();
	}

	@Override
	public void draw(Canvas canvas) {
		if (helper != null) {
			helper.draw(canvas);
		} else {
			super.draw(canvas);
		}
	}

	@Override
	public void actualDraw(Canvas canvas) {
		// Calls CardView's draw directly, skipping the override above, so the helper can wrap the
		// card's drawing without recursing into itself.
		super.draw(canvas);
	}

	@Override
	public boolean actualIsOpaque() {
		return super.isOpaque();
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
