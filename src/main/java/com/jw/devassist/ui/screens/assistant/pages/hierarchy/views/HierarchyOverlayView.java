/*
 * Overlay that draws a filled highlight for the selected node and outlines for the visible nodes
 * of the current hierarchy. A SelectionAnimator listening to this view's own selection draws the
 * highlight. An ItemRenderer draws the outlines, and its stroke paint widens for the selected node
 * and its ancestors. Both use the same per-node color resolver. setViewHierarchy refreshes the
 * renderer and redraws.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ui.overlay.ItemRenderer;
import app.ui.overlay.SelectionAnimator;
import app.ui.paint.ColorResolver;
import app.ui.paint.TargetPaint;
import app.util.ColorUtils;
import app.util.dimen.DimensionConverter;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.overlay.OverlayView;

/**
 * Draws the selection and the outlines of the hierarchy nodes.
 */
public class HierarchyOverlayView extends OverlayView {

  private final ItemRenderer hierarchyOverlay;
  private final SelectionAnimator selectionOverlay;

  public HierarchyOverlayView(Context context, final ColorResolver<AccessibleViewNode> colorResolver) {
    super(context, null);

    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    selectionOverlay = new SelectionAnimator(new SelectionAnimator.Host() {
      {
        this.targetPaint = new TargetPaint<>(new Paint(Paint.ANTI_ALIAS_FLAG));
        this.targetPaint.setColor(ColorUtils.resolveColor(context, R.color.overlay_fill_selected));
        this.targetPaint.setStyle(Paint.Style.FILL);
        this.targetPaint.setColorResolver(colorResolver);
      }
    }, this);
    // Registers the animator so that selection changes on this overlay reach it.
    getViewSelection().addListener(selectionOverlay);

    hierarchyOverlay = new ItemRenderer(
        new SelectionPaintProvider(context, ColorUtils.resolveColor(context, R.color.overlay_stroke), colorResolver),
        new ItemRenderer.PatternPaints(context, ColorUtils.resolveColor(context, R.color.overlay_stroke), colorResolver));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Nothing is drawn until a hierarchy is set. The selection fill is drawn first, so the
    // outlines sit on top of it.
    if (getViewHierarchy() != null) {
      selectionOverlay.draw(canvas);
      hierarchyOverlay.draw(canvas);
    }
  }


  @Override
  public void setViewHierarchy(ViewTreeProvider provider) {
    super.setViewHierarchy(provider);
    // Visible nodes become the outlined items and interaction nodes become the renderer's selected
    // set. A null provider clears both.
    hierarchyOverlay.setItems(provider == null ? null : provider.getVisibleNodes());
    hierarchyOverlay.setSelected(provider != null ? provider.getInteractionNodes() : null);
    invalidate();
  }

  /**
   * Inner class, so strokePaint can read the overlay's current hierarchy and selection.
   */
  public class SelectionPaintProvider extends ItemRenderer.SolidPaints {
    protected final DimensionConverter dimensions;

    public SelectionPaintProvider(Context context, int fallbackColor, final ColorResolver<AccessibleViewNode> colorResolver) {
      super(context, fallbackColor, colorResolver);
      this.dimensions = DimensionConverter.create(context);
    }

    /**
     * Draws a wider border for the selected node and its ancestors.
     */
    @Override
    public Paint strokePaint(final AccessibleViewNode node) {
      Paint paint = super.strokePaint(node);
      if (paint != null) {
        ViewTreeProvider hierarchy = getViewHierarchy();
        AccessibleViewNode selectedNode = getViewSelection().getSelected();
        // The selected node and each of its ancestors get a 2 dp stroke. Any other node gets width
        // 0, which Android's Paint draws as a one-pixel hairline. isAncestor is only called when a
        // hierarchy exists.
        if ((hierarchy != null && hierarchy.isAncestor(node, selectedNode)) || node == selectedNode) {
          paint.setStrokeWidth(dimensions.dpToPx(2.0F));
        } else {
          paint.setStrokeWidth(0f);
        }
      }
      return paint;
    }
  }
}
