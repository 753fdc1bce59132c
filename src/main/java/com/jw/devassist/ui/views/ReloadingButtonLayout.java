/*
 * Shows reload progress by stacking two buttons and clipping them: the foreground button is drawn
 * over the left fraction progress/max and the background button over the rest. Attributes are read
 * in the constructor, but the buttons exist only after onFinishInflate binds them, and that method
 * then applies text, max and progress. updateButtons tracks whether progress has reached max and
 * switches the foreground tint and enabled state. Each draw recomputes the clip rectangles.
 */
package com.jw.devassist.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import app.util.geometry.MathUtils;

/**
 * View containing two Button widgets stacked on top of each other. Front Button clip bounds can be
 * altered given {@link ReloadingButtonLayout#getMax()} and
 * {@link ReloadingButtonLayout#getProgress()} attributes, so first one is as visible as progress
 * part of the second element.
 *
 * It can be used as displaying loading progress that const some time to reload.
 *
 * Allows to set button's with tint colors for when reloading can be performed
 */

public class ReloadingButtonLayout extends FrameLayout {

    /**
     * Exposes progress as an android.util.Property so animation tools that accept a Property can
     * drive setProgress.
     */
    public static final Property<ReloadingButtonLayout, Float> PROGRESS_PROPERTY
            = new Property<ReloadingButtonLayout, Float>(Float.class, "progress") {
        @Override
        public void set(ReloadingButtonLayout object, Float value) {
            object.setProgress(value);
        }

        @Override
        public Float get(ReloadingButtonLayout object) {
            return object.getProgress();
        }
    };

    Button foregroundButton;
    Button backgroundButton;

    private CharSequence text;
    private float max;
    private float progress;
    private ColorStateList doneTintList;
    private ColorStateList inProgressTintList;

    private Rect foregroundRect = new Rect();
    private Rect backgroundRect = new Rect();

    /**
     * True while progress equals max. It starts false so the first forced update applies one of
     * the two states.
     */
    private boolean done;

    public ReloadingButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * With force false, tint and enabled state change only on a transition between done and in
     * progress; force true applies the state for the current progress even if done already
     * matches. For max 100: progress 100 with done false sets done, snaps progress to exactly 100
     * and enables the button; progress 40 with done true clears done and disables it; progress 40
     * with done false only redraws.
     */
    protected void updateButtons(boolean force) {
        if (MathUtils.approxEquals(progress, max) && !(done && !force)) {
            progress = max;
            done = true;
            foregroundButton.setBackgroundTintList(doneTintList);
            foregroundButton.setEnabled(true);
        } else if (!MathUtils.approxEquals(progress, max) && (done || force)) {
            done = false;
            foregroundButton.setBackgroundTintList(inProgressTintList);
            foregroundButton.setEnabled(false);
        }
        // Always invalidates so the next dispatchDraw recalculates the clip bounds.
        invalidate();
    }

    /** Completes progress event, set it to max value instantly */
    public void complete() {
        setProgress(getMax());
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        // Clipping is recalculated on every draw, so changes to progress or size both take effect
        // at the next frame.
        updateClipBounds();
        super.dispatchDraw(canvas);
    }

    public Button getBackgroundButton() {
        return backgroundButton;
    }

    @Override public int getBaseline() {
        // The background button supplies the baseline for baseline-aligned parents.
        return backgroundButton.getBaseline();
    }

    public Button getForegroundButton() {
        return foregroundButton;
    }

    public ColorStateList getForegroundButtonBgTintWhenDone() {
        return doneTintList;
    }

    public ColorStateList getForegroundButtonBgTintWhenInProgress() {
        return inProgressTintList;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ensure there are two buttons
        if (getChildCount() != 2) {
            throw new IllegalArgumentException("This layout requires two buttons as children");
        }
        // Every child must be a Button, not only the count of two.
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof Button)) {
                throw new IllegalArgumentException("This layout requires two buttons as children");
            }
        }
        ButterKnife.bind(this);

        // Re-applies the values read in readAttributes now that the buttons are bound.
        setMax(max);
        setProgress(progress);
        setText(text);
        // The background button stays disabled; only the foreground one becomes clickable when
        // done.
        backgroundButton.setEnabled(false);
        // Forced so that tint and enabled state are set even when done already matches.
        updateButtons(true);
    }

    public void setMax(float max) {
        this.max = max;
        updateButtons(false);
    }

    public void setProgress(float progress) {
        // Progress is clamped to 0..max, so 150 with max 100 becomes 100 and -5 becomes 0.
        this.progress = MathUtils.clamp(progress, 0, max);
        updateButtons(false);
    }

    public void setText(CharSequence text) {
        this.text = text;
        backgroundButton.setText(text);
        foregroundButton.setText(text);
    }

    /**
     * For a 200-pixel-wide button with progress 25 of max 100, the foreground keeps its left 50
     * pixels and the background keeps its right 150, so the two meet at the same x.
     */
    protected void updateClipBounds() {
        foregroundButton.getDrawingRect(foregroundRect);
        foregroundRect.right = (int) (foregroundRect.left
                + foregroundRect.width() * (progress / max));
        foregroundButton.setClipBounds(foregroundRect);
        backgroundButton.getDrawingRect(backgroundRect);
        backgroundRect.left = (int) (backgroundRect.right - backgroundRect.width() *
                (1 - progress / max));
        backgroundButton.setClipBounds(backgroundRect);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.ReloadingButtonLayout, 0, 0);
        try {
            // Both max and progress default to 100, so a layout without these attributes starts
            // full and done.
            max = a.getFloat(R.styleable.ReloadingButtonLayout_reloadingMax, 100);
            progress = a.getFloat(R.styleable.ReloadingButtonLayout_reloadingProgress, 100);
            text = a.getText(R.styleable.ReloadingButtonLayout_reloadingText);
            doneTintList = a.getColorStateList(R.styleable.ReloadingButtonLayout_reloadingDoneTint);
            inProgressTintList = a.getColorStateList(R.styleable.ReloadingButtonLayout_reloadingInProgressTint);
        } finally {
            a.recycle();
        }
    }
}
