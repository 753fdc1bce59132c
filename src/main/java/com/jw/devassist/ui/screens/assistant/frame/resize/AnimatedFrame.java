/*
 * Draws a rectangle overlay whose fill fades in and out as a highlight flag turns on and off. The
 * rectangle is re-read from the current FrameState on every bounds query, progress step and draw,
 * so it follows that source. Turning the flag on starts an animator driving progress from 0 to 1,
 * and turning it off reverses it.
 */
package com.jw.devassist.ui.screens.assistant.frame.resize;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.listeners.BooleanNotifier;
import app.util.ColorUtils;
import graphics.geometry.TextMetrics;
import app.ui.overlay.Layer;
import app.ui.overlay.geometry.Highlightable;
import app.ui.overlay.geometry.Positionable;

import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;
import com.jw.devassist.ui.screens.assistant.crop.NoCrop;

public class AnimatedFrame implements Layer, Positionable, Highlightable {
    private final View view;
    private final RectF rect;
    private final Style style;
    /**
     * Null until setSource is called, which leaves the rect empty so nothing draws; setSource
     * never stores null.
     */
    private FrameState source;

    private BooleanNotifier<HighlightListener> stateFlow;

    public static class Style {
        public Paint borderPaint;
        public Paint fillPaint;
    }

    private float progress;

    private final ObjectAnimator animator;

    public AnimatedFrame(View view, Style style) {
        // Starts disabled; the notifier's hook reports each change to a listener as
        // onHighlightChanged with this frame.
        this.stateFlow = new BooleanNotifier<HighlightListener>(false) {
            @Override
            protected void onEnabledChanged(HighlightListener listener, boolean enabled) {
                listener.onHighlightChanged(AnimatedFrame.this, enabled);
            }
        };
        this.view = view;
        this.style = style;
        this.rect = new RectF();

        long duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);

        this.animator = ObjectAnimator.ofFloat(this, Highlightable.PROGRESS, 0.0f, 1.0f)
                .setDuration(duration);

        // On plays progress toward 1, off plays it back toward 0 from wherever it stands.
        stateFlow.addListener((h, state) -> {
            if (state) {
                animator.start();
            } else {
                animator.reverse();
            }
        });
    }

    @Override
    public float getProgress() {
        return progress;
    }

    public BooleanNotifier<HighlightListener> getStateFlow() {
        return stateFlow;
    }

    @Override
    public RectF getBounds() {
        applySource(rect, source);
        return rect;
    }

    public void setSource(FrameState source) {
        // fall back to a default source when none is given
        this.source = (source != null) ? source : NoCrop.NONE;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        // Refreshed first so the area handed to invalidateArea matches the current source.
        applySource(rect, source);
        TextMetrics.invalidateArea(view, rect, 10);
    }

    public void draw(Canvas canvas) {
        applySource(rect, source);

        if (!rect.isEmpty()) {
            Paint fill = style.fillPaint;
            if (fill != null && this.progress != 0)
                drawAlphaRect(canvas, rect, fill, progress);
        }

        // The border ignores progress, so it shows at once while the flag is on and vanishes at
        // once when it turns off, even as the fill still fades.
        if (!rect.isEmpty() && style.borderPaint != null && stateFlow.isEnabled()) {
            canvas.drawRect(rect, style.borderPaint);
        }
    }

    private static void drawAlphaRect(Canvas canvas, RectF rect, Paint paint, float alpha) {
        int oldAlpha = paint.getAlpha();
        // Scales the paint's own alpha, e.g. alpha 200 at progress 0.5 gives 100; the finally
        // block restores it so the shared Style paint is left unchanged even if drawing throws.
        int newAlpha = ColorUtils.clampByte((int) (oldAlpha * alpha));

        if (newAlpha > 0) {
            try {
                paint.setAlpha(newAlpha);
                canvas.drawRect(rect, paint);
            } finally {
                paint.setAlpha(oldAlpha);
            }
        }
    }

    @Override
    public boolean moveTo(float x, float y) {
        return false;
    }

    private static void applySource(RectF rect, FrameState source) {
        if (source != null) {
            source.getRect().copyTo(rect);
        } else {
            rect.setEmpty();
        }
    }

}
