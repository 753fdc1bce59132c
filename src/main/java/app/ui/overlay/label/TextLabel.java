/*
 * Draws up to three strings side by side on one rounded background, the outer two with a side
 * paint and the middle one with a main paint. The row is positioned so that an anchor point of the
 * whole rectangle lands on a given position. Setters only mark the text or position as changed.
 * layout, which draw calls first, remeasures and rebuilds the row when the text changed, or only
 * repositions the bounds when the position or anchor changed. getBounds and moveTo let a LabelList
 * shift the result.
 */
package app.ui.overlay.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import app.ui.overlay.Layer;
import app.ui.overlay.geometry.Layoutable;
import app.ui.overlay.geometry.Positionable;
import app.util.geometry.vector.FloatPoint;

import graphics.geometry.RectAnchors;
import graphics.geometry.TextMetrics;

/**
 * A floating label of up to three texts (top, main and bottom) drawn in a row on a
 * rounded background and positioned around an anchor point.
 */
public class TextLabel implements Layer, Positionable, Layoutable {

    /**
     * Static, so every label shares this scratch point for its anchor and position conversions.
     */
    private static PointF scratchPoint = new PointF();
    private static RectF scratchRect = new RectF();
    /**
     * Protected so subclasses can reach resources, as CloneCountLabel does for its plural string.
     */
    protected final Context context;
    private TextLabelLayout textLayout = new TextLabelLayout();
    private String topText;
    private String mainText;
    private String bottomText;
    private TextLabelStyle style;
    private boolean textChanged = true;
    private boolean positionChanged = true;
    private PointF position = new PointF();
    private PointF anchor = RectAnchors.CENTER.toPointF();

    public static class TextLabelStyle {
        public float cornerRadius;
        public float paddingX;
        public float paddingY;
        public Paint backgroundPaint;
        public Paint mainPaint;
        public Paint sidePaint;
    }

    public TextLabel(Context context, TextLabelStyle style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (topText != null) stringBuilder.append(topText);
        if (mainText != null) stringBuilder.append(mainText);
        if (bottomText != null) stringBuilder.append(bottomText);
        String returnText = stringBuilder.toString();
        return TextUtils.isEmpty(returnText) ? "<empty>" : returnText;
    }

    public void positionIn(RectF source, FloatPoint floatPoint) {
        setPosition(RectAnchors.pointAt(source, floatPoint, scratchPoint));
    }

    public void setMainText(String mainText) {
        textChanged = true;
        this.mainText = mainText;
    }

    /**
     * Update label's layout.
     *
     * @return true if layout was changed
     */
    @Override
    public boolean layout() {
        try {
            if (textChanged) {
                textLayout.layoutText();
                return true;
            } else if (positionChanged) {
                textLayout.positionBounds();
                return true;
            }

        } finally {
            // Both flags clear on either path, since a text relayout also repositions the bounds.
            textChanged = positionChanged = false;
        }
        return false;
    }

    public void setPosition(PointF pt) {
        setPosition(pt.x, pt.y);
    }

    public void setPosition(float positionX, float positionY) {
        positionChanged = true;
        this.position.set(positionX, positionY);
    }

    public void setAnchor(FloatPoint anchor) {
        // anchor.set copies the coordinates out of the returned point, so later writes to that
        // point do not move this label.
        setAnchor(anchor.sharedPoint());
    }

    public void setBottomText(String bottomText) {
        textChanged = true;
        this.bottomText = bottomText;
    }

    public void setAnchor(PointF anchor) {
        positionChanged = true;
        this.anchor.set(anchor);
    }

    public void setTopText(String topText) {
        textChanged = true;
        this.topText = topText;
    }

    /**
     * Get bounds of the label.
     */
    @Override
    public RectF getBounds() {
        return textLayout.bounds;
    }

    @Override
    public boolean moveTo(float x, float y) {
        // Only the outer bounds move, and baselines are relative to their top-left, so the texts
        // move with the background. The next position or text change recomputes the bounds.
        textLayout.bounds.offset(x - textLayout.bounds.left, y - textLayout.bounds.top);
        return true;
    }

    public void draw(Canvas canvas) {
        layout();
        // With all three texts null nothing is drawn, though layout has already run.
        if (topText == null && mainText == null && bottomText == null) return;
        canvas.drawRoundRect(textLayout.bounds, style.cornerRadius, style.cornerRadius, style.backgroundPaint);
        canvas.save();
        // Baselines are stored relative to the bounds' top-left, so translating there places all
        // three texts.
        canvas.translate(textLayout.bounds.left, textLayout.bounds.top);
        if (topText != null) {
            canvas.drawText(topText, textLayout.topBaseline.x, textLayout.topBaseline.y, style.sidePaint);
        }
        if (mainText != null) {
            canvas.drawText(mainText, textLayout.mainBaseline.x, textLayout.mainBaseline.y, style.mainPaint);
        }
        if (bottomText != null) {
            canvas.drawText(bottomText, textLayout.bottomBaseline.x, textLayout.bottomBaseline.y, style.sidePaint);
        }
        canvas.restore();
    }

    class TextLabelLayout {

        final RectF topBounds = new RectF();
        final PointF topBaseline = new PointF();
        final RectF mainBounds = new RectF();
        final PointF mainBaseline = new PointF();
        final RectF bottomBounds = new RectF();
        final PointF bottomBaseline = new PointF();
        final RectF bounds = new RectF();

        void layoutText() {
            this.topBounds.set(TextMetrics.measure(topText, style.sidePaint));
            this.mainBounds.set(TextMetrics.measure(mainText, style.mainPaint));
            this.bottomBounds.set(TextMetrics.measure(bottomText, style.sidePaint));

            // Chains the parts left to right: if top measures 0..30 and main 0..50, main moves to
            // 30..80, and a bottom of 0..20 then moves to 80..100.
            this.mainBounds.offset(topBounds.right, 0);
            this.bottomBounds.offset(mainBounds.right, 0);

            this.topBaseline.set(TextMetrics.baselineAt(topBounds.left, topBounds.top, style.sidePaint));
            this.mainBaseline.set(TextMetrics.baselineAt(mainBounds.left, mainBounds.top, style.mainPaint));
            this.bottomBaseline.set(TextMetrics.baselineAt(bottomBounds.left, bottomBounds.top, style.sidePaint));

            // The padding shift keeps the text inside the background, which positionBounds widens
            // by the same padding.
            topBaseline.offset(style.paddingX, style.paddingY);
            mainBaseline.offset(style.paddingX, style.paddingY);
            bottomBaseline.offset(style.paddingX, style.paddingY);

            positionBounds();
        }

        void positionBounds() {
            // Starting empty lets the first non-empty part set the rect, and union ignores empty
            // parts.
            bounds.setEmpty();
            bounds.union(this.topBounds);
            bounds.union(this.mainBounds);
            bounds.union(this.bottomBounds);
            this.bounds.inset(-style.paddingX, -style.paddingY);
            final PointF endAnchor = RectAnchors.resolvePoint(this.bounds, anchor, scratchPoint);
            // Moves the resolved anchor point onto position: for an anchor resolved at (40, 12)
            // and a position of (100, 50), the bounds shift by (60, 38).
            this.bounds.offset(position.x - endAnchor.x, position.y - endAnchor.y);
        }
    }
}
