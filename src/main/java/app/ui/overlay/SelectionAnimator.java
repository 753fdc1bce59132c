/*
 * Cross-fades the highlight from the previously selected view node to the newly selected one.
 * onSelectionChanged records both nodes and starts an ObjectAnimator that drives progress from 0
 * to 1 through the PROGRESS property. Each setProgress asks the host view to redraw around both
 * nodes. draw then paints the previous node with its alpha scaled by 1 - progress and the new node
 * scaled by progress, both using the Host's target paint.
 */
package app.ui.overlay;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import app.ui.paint.TargetPaint;
import app.util.ColorUtils;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.devassist.ui.views.selection.SelectionSource;

import graphics.geometry.TextMetrics;

public class SelectionAnimator implements Layer, SelectionSource.SelectionListener {

    private AccessibleViewNode previous;
    private AccessibleViewNode selected;

    private final View view;
    private Host previousHost;
    private float progress;
    private final ObjectAnimator animator;

    public static class Host {
        public TargetPaint<AccessibleViewNode> targetPaint;
    }

    private Host host;

    /**
     * Lets ObjectAnimator read and write progress through typed accessors instead of looking up a
     * setter by name.
     */
    public static final Property<SelectionAnimator, Float> PROGRESS = new Property<SelectionAnimator, Float>(Float.class, "selectionProgress") {
        @Override
        public Float get(SelectionAnimator object) {
            return object.getProgress();
        }

        @Override
        public void set(SelectionAnimator object, Float value) {
            object.setProgress(value);
        }
    };

    public SelectionAnimator(Host host, View hostView) {
        this.host = host;
        this.previousHost = host;
        this.view = hostView;
        animator = ObjectAnimator.ofFloat(this, PROGRESS, 0f, 1f)
                .setDuration(hostView.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @Override
    public void onSelectionChanged(AccessibleViewNode selected, AccessibleViewNode previous) {
        this.selected = selected;
        this.previous = previous;
        this.previousHost = this.host;
        // When both nodes are null there is nothing to fade, so the animator is not started and
        // progress stays where it was.
        if (selected != null || previous != null) {
            animator.start();
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Redraws the mapped bounds of both nodes, with 10 passed as extra margin, so each
        // animation frame repaints the rectangle that is fading out and the one appearing.
        if (previous != null) TextMetrics.invalidateArea(this.view, previous.getBounds().mappedBounds, 10);
        if (selected != null) TextMetrics.invalidateArea(this.view, selected.getBounds().mappedBounds, 10);
    }

    public float getProgress() {
        return progress;
    }

    public void draw(Canvas canvas) {
        Paint paint = previousHost.targetPaint.paintFor(previous);
        // With a paint alpha of 200 and progress 0.25, the previous node is drawn at 150 and,
        // below, the selected node at 50.
        int alpha = (int)(paint.getAlpha() * (1 - progress));
        alpha = ColorUtils.clampByte(alpha);
        drawNode(canvas, previous, paint, alpha);

        paint = host.targetPaint.paintFor(selected);
        alpha = (int)(paint.getAlpha() * progress);
        alpha = ColorUtils.clampByte(alpha);
        drawNode(canvas, selected, paint, alpha);
    }

    private void drawNode(Canvas canvas, AccessibleViewNode node, Paint paint, int alpha) {
        if (node != null && alpha > 0) {
            canvas.save();
            int paintAlpha = paint.getAlpha();
            try {
                canvas.concat(node.getBounds().transform);
                paint.setAlpha(alpha);
                canvas.drawRect(node.getBounds().bounds, paint);
            } finally {
                paint.setAlpha(paintAlpha);
                canvas.restore();
            }
        }
    }
}
