/*
 * Draws layout annotations over an inspected view hierarchy: a grid, the hierarchy items, a
 * reference frame, a selected frame, and dimension arrows with labels. Outside callers use the
 * setters, which push state into the shared DimensionOverlay and FrameResizer and then call
 * invalidate(). onDraw rebuilds the overlay if it is dirty and then paints each layer in a fixed
 * order. When the mode is not View and a frame is selected, touches go to the FrameResizer. Its
 * listener sends dragged bounds to the presenter and to the overlay. Reference and selected frames
 * each rotate through a queue of two AnimatedFrames, so the outgoing one is disabled as the next
 * one is enabled.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.screens.assistant.chart.annotation.ArrowRenderer;
import com.jw.devassist.ui.screens.assistant.chart.annotation.DimensionOverlay;
import com.jw.devassist.ui.screens.assistant.chart.annotation.LabelRenderer;
import com.jw.devassist.ui.screens.assistant.frame.resize.AnimatedFrame;
import com.jw.devassist.ui.screens.assistant.frame.resize.FrameResizer;
import com.jw.devassist.ui.screens.assistant.frame.resize.GridOverlay;
import com.jw.devassist.ui.screens.assistant.pager.layout.FrameMode;
import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;
import com.jw.devassist.ui.screens.assistant.pager.layout.Grid;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutContract;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutPresenter;
import com.jw.devassist.ui.views.overlay.OverlayView;
import app.ui.overlay.ItemRenderer;
import app.util.ColorUtils;
import app.util.dimen.DimensionConverter;
import app.util.geometry.vector.FloatRect;
import app.util.geometry.vector.PointWrapper;
import app.util.geometry.vector.RectWrapper;
import app.viewstate.tree.ViewTreeProvider;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

/**
 * Lint's ViewConstructor check warns when a custom view has no (Context, AttributeSet)
 * constructor, so this view can't be inflated from XML and must be built in code.
 */
@SuppressLint("ViewConstructor")
public class LayoutOverlayView extends OverlayView
        implements LayoutContract
{
    private static final String TAG = LayoutOverlayView.class.getSimpleName();

    /**
     * Draws the hierarchy's visible nodes and marks its interaction nodes as selected; both lists
     * are replaced in setViewHierarchy.
     */
    private final ItemRenderer hierarchyRenderer;
    private final LabelRenderer labelRenderer;
    /**
     * Turns dp sizes into pixels for every style below, so all paints scale with screen density.
     */
    private final DimensionConverter unitConverter;
    private final ArrowRenderer outlineRenderer;
    /**
     * Shared geometry state for the outline and label renderers, which both receive it in the
     * constructor; setters here change it and onDraw rebuilds it before painting.
     */
    private final DimensionOverlay dimensionOverlay;
    /**
     * Drags the selected frame's edges; it only gets touches when the mode is not View, and
     * setFrameMode enables it only for Crop.
     */
    private final FrameResizer touchHandler;

    private final GridOverlay gridRenderer;

    /**
     * Starts in View mode, so touches go to the superclass until the mode changes.
     */
    private FrameMode frameMode = FrameMode.View;
    /**
     * Compared by reference in setSelectedFrame; while null, the drag listener ignores updates and
     * touches are not sent to the resizer.
     */
    private FrameState selectedFrame;
    /**
     * May stay null; drag updates then still refresh the overlay but report nothing.
     */
    private LayoutPresenter presenter;
    /**
     * Each queue holds two frames; the head is the one currently shown, and swapSelectedFrame
     * rotates it.
     */
    private Queue<AnimatedFrame> selectedViews = new ArrayDeque<>();
    private Queue<AnimatedFrame> referenceViews = new ArrayDeque<>();

    private final FrameResizer.Listener selectionListener = new FrameResizer.Listener()
    {
        @Override
        public void onDragStart(FrameResizer.DragMode mode, PointWrapper downPoint)
        {
            invalidate();
        }

        @Override
        public void onDragUpdate(FrameResizer.DragMode mode, PointWrapper downPoint, PointWrapper touchPoint,
                                 RectWrapper updatedBounds)
        {
            // A drag can still report after the selection was cleared, so updates are dropped when
            // no frame is selected.
            if (selectedFrame != null)
            {
                if (presenter != null)
                    presenter.setSelectedBounds(updatedBounds);

                // The resized bounds are copied into a FloatRect for the dimension arrows, and the
                // dragged handles are marked as selected edges.
                dimensionOverlay.setTargetBounds(new FloatRect(updatedBounds.sharedRect()));
                dimensionOverlay.setSelectedEdges(mode.getHandles());
                invalidate();
            }
        }

        @Override
        public void onDragEnd(FrameResizer.DragMode mode)
        {
            if (selectedFrame != null)
            {
                // Clears the highlighted edges once the drag ends; the bounds stay where the drag
                // left them.
                dimensionOverlay.setSelectedEdges(Collections.emptyList());
                invalidate();
            }
        }
    };

    public LayoutOverlayView(Context context)
    {
        super(context, null);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        unitConverter = new DimensionConverter(context);

        // Double-brace initialisation: an anonymous LabelStyle subclass whose initializer fills
        // the inherited fields, giving 12dp text and 8dp by 4dp padding.
        LabelRenderer.LabelStyle labelStyle = new LabelRenderer.LabelStyle()
        {{
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_text));
            textPaint.setTextSize(unitConverter.dpToPxRounded(12));
            textPaint.setTextAlign(Paint.Align.LEFT);

            textColor = ColorUtils.resolveColor(context, R.color.layout_overlay_text_secondary);

            axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_text_bg));

            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_reference_text_bg));

            paddingX = unitConverter.dpToPxRounded(8);
            paddingY = unitConverter.dpToPxRounded(4);
            cornerRadius = unitConverter.dpToPxRounded(1);
        }};

        // Outlines use 1dp dashed strokes, primary colour for the target and reference colour for
        // the anchor; fills and arrowheads are thicker.
        ArrowRenderer.ArrowStyle outlineStyle = new ArrowRenderer.ArrowStyle()
        {{
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_stroke));
            linePaint.setStrokeWidth(unitConverter.dpToPx(1.0f));
            // The dash array is 2dp on, 2dp off, and a phase of 0 starts each line with a dash.
            linePaint.setPathEffect(new DashPathEffect(new float[]{unitConverter.dpToPxRounded(2),
                    unitConverter.dpToPxRounded(2)}, 0));

            axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_reference_stroke));
            axisPaint.setStrokeWidth(unitConverter.dpToPx(1.0f));
            axisPaint.setPathEffect(new DashPathEffect(new float[]{unitConverter.dpToPxRounded(2),
                    unitConverter.dpToPxRounded(2)}, 0));

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_stroke));
            fillPaint.setStrokeWidth(unitConverter.dpToPx(1.5f));

            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            highlightPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_reference_stroke));
            highlightPaint.setStrokeWidth(unitConverter.dpToPx(1.5f));

            markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_stroke));
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(unitConverter.dpToPxRounded(1));
            markerPaint.setPathEffect(new DashPathEffect(new float[]{unitConverter.dpToPxRounded(2),
                    unitConverter.dpToPxRounded(2)}, 0));

            arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            arrowPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_stroke));
            arrowPaint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStrokeWidth(unitConverter.dpToPxRounded(2));

            radius = unitConverter.dpToPx(8.0f);
        }};

        // The overlay must exist before the renderers, because both renderers take it as a
        // constructor argument; the drag listener is registered here only once.
        dimensionOverlay = new DimensionOverlay(context);
        touchHandler = new FrameResizer(context);
        touchHandler.addListener(selectionListener);

        outlineRenderer = new ArrowRenderer(context, dimensionOverlay, outlineStyle);
        labelRenderer = new LabelRenderer(context, dimensionOverlay, labelStyle);
        // This has to run after labelRenderer is built, because the overlay is given that
        // renderer's header and entry bounds.
        dimensionOverlay.setScaleBounds(labelRenderer.getHeaderBounds());
        dimensionOverlay.setLabelBounds(labelRenderer.getEntryBounds());

        GridOverlay.GridStyle gridStyle = new GridOverlay.GridStyle()
        {{
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_grid));
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(unitConverter.dpToPxRounded(1));
        }};

        gridRenderer = new GridOverlay(context, gridStyle);

        AnimatedFrame.Style selectedFrameStyle = new AnimatedFrame.Style()
        {{
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_stroke));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(unitConverter.dpToPxRounded(2));

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_primary_fill_selected));
            fillPaint.setStyle(Paint.Style.FILL);
        }};

        // Two instances of the same style let a frame switch disable the old instance and enable
        // the other, rather than reuse a single one.
        selectedViews.add(new AnimatedFrame(this, selectedFrameStyle));
        selectedViews.add(new AnimatedFrame(this, selectedFrameStyle));

        AnimatedFrame.Style referenceFrameStyle = new AnimatedFrame.Style()
        {{
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(ColorUtils.resolveColor(context, R.color.layout_overlay_reference_stroke));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(unitConverter.dpToPxRounded(2));
        }};

        referenceViews.add(new AnimatedFrame(this, referenceFrameStyle));
        referenceViews.add(new AnimatedFrame(this, referenceFrameStyle));

        // Enabled and disabled items share one colour; solid paints are used for one and patterned
        // paints for the other.
        ItemRenderer.SolidPaints enabledStyle = new ItemRenderer.SolidPaints(context,
                ColorUtils.resolveColor(context, R.color.layout_overlay_stroke), null);
        ItemRenderer.PatternPaints disabledStyle = new ItemRenderer.PatternPaints(context,
                ColorUtils.resolveColor(context, R.color.layout_overlay_stroke), null);

        hierarchyRenderer = new ItemRenderer(enabledStyle, disabledStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Geometry is rebuilt before any renderer reads it, so arrows and labels reflect every
        // setter call made since the last frame.
        dimensionOverlay.rebuildIfDirty();

        // Paint order is z-order: grid at the bottom, then hierarchy, reference frames, selected
        // frames, arrows, and labels on top. Without a hierarchy, only the grid is drawn.
        gridRenderer.draw(canvas);

        if (getViewHierarchy() != null)
        {
            hierarchyRenderer.draw(canvas);

            for (AnimatedFrame frame : referenceViews)
                frame.draw(canvas);

            for (AnimatedFrame frame : selectedViews)
                frame.draw(canvas);

            outlineRenderer.draw(canvas);
            labelRenderer.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay gets the full view area, from (0,0) to (w,h), as its bounds.
        dimensionOverlay.setViewBounds(new FloatRect(0, 0, w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches go to the resizer only outside View mode and with a frame selected; otherwise
        // the base view handles them.
        if (frameMode != FrameMode.View && selectedFrame != null)
            return touchHandler.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public void setFrameMode(FrameMode mode)
    {
        frameMode = mode;
        // Size labels and drag handles are both tied to Crop mode, so switching back to View hides
        // the labels and disables resizing.
        dimensionOverlay.setShowSizeLabels(frameMode == FrameMode.Crop);
        touchHandler.setEnabled(frameMode == FrameMode.Crop);

        invalidate();
    }

    public void setGrid(Grid grid)
    {
        // The grid goes to both the painter and the resizer, so drags use the same grid that is
        // drawn.
        gridRenderer.setGrid(grid);
        touchHandler.setGrid(grid);
        invalidate();
    }

    public void setPresenter(LayoutPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void setReferenceFrame(FrameState frame)
    {
        // There is no equality check here, unlike setSelectedFrame, so every call rotates the
        // reference queue. A null frame clears the anchor bounds.
        swapSelectedFrame(frame, referenceViews);
        FloatRect labelBounds = frame != null ? new FloatRect(frame.getRect()) : null;
        dimensionOverlay.setAnchorBounds(labelBounds);

        invalidate();
    }

    public void setSelectedFrame(FrameState frame)
    {
        // This is reference equality. Passing the same object again skips the swap and drag
        // cancel, but still refreshes the bounds from getRect().
        boolean changed = frame != selectedFrame;
        selectedFrame = frame;

        if (changed)
        {
            swapSelectedFrame(frame, selectedViews);
            // Stops any drag in progress, so it cannot carry on against the newly selected frame's
            // bounds.
            touchHandler.cancelDrag();

            // The base view's selection changes only when the frame comes from a hierarchy node.
            if (frame != null && frame.getSourceNode() != null)
                setSelectedView(frame.getSourceNode());
        }

        // The overlay and the resizer get the same bounds; null clears both.
        FloatRect labelBounds = frame != null ? new FloatRect(frame.getRect()) : null;
        dimensionOverlay.setTargetBounds(labelBounds);
        touchHandler.setBounds(labelBounds);

        invalidate();
    }

    public void setUnit(DimensionConverter.Unit unit)
    {
        // Labels and resizer must use the same unit, or the sizes shown while dragging would
        // disagree with the labels.
        labelRenderer.setUnit(unit);
        touchHandler.setUnit(unit);

        invalidate();
    }

    @Override
    public void setViewHierarchy(ViewTreeProvider viewHierarchy)
    {
        super.setViewHierarchy(viewHierarchy);
        // A null hierarchy clears both the drawn items and the selected interaction nodes.
        hierarchyRenderer.setItems(viewHierarchy == null ? null : viewHierarchy.getVisibleNodes());
        hierarchyRenderer.setSelected(viewHierarchy != null ? viewHierarchy.getInteractionNodes() : null);
        invalidate();
    }

    // Disables the current frame, rotates the queue and shows the given frame on the next one
    private void swapSelectedFrame(FrameState frame, Queue<AnimatedFrame> queue)
    {
        Logger.d(TAG, "swapSelectedFrame: " + frame);
        // Needs a non-empty queue, since element() throws otherwise; the constructor puts two
        // frames in each. Trace: with [A,B] and A shown, A is disabled, the queue becomes [B,A],
        // and B gets the new source and is enabled.
        queue.element().getStateFlow().setEnabled(false);
        queue.add(queue.poll());
        queue.element().setSource(frame);
        queue.element().getStateFlow().setEnabled(true);
    }
}
