/*
 * Draws over a captured view hierarchy, outlining every visible node, emphasising nodes whose
 * selected text property is non-empty, and hanging a label under those that have string resources.
 * setViewHierarchy feeds visible nodes to the item renderer and to filteredNodes,
 * setTextPropertyType swaps the filter, and setViewStateResources rebuilds one label per node with
 * resources. At draw time the filter decides which labels appear and, through the shared color
 * resolver and stroke paints, which nodes get a tint and a thicker outline.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import graphics.geometry.RectAnchors;
import app.util.ColorUtils;
import app.util.dimen.DimensionConverter;
import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;
import app.resource.cache.ResourceIdList;
import app.ui.overlay.ItemRenderer;
import app.ui.overlay.SelectionAnimator;
import app.ui.overlay.label.CloneCountLabel;
import app.ui.overlay.label.LabelList;
import app.ui.overlay.label.TextLabel;
import app.ui.paint.ColorResolver;
import app.ui.paint.TargetPaint;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.assistant.pages.strings.TextProperty;
import com.jw.devassist.ui.screens.assistant.pages.strings.TextPropertyFilter;
import com.jw.devassist.ui.views.overlay.OverlayView;

import java.util.HashMap;
import java.util.Map;

public class StringsOverlayView extends OverlayView {

    private final ItemRenderer itemRenderer;

    /**
     * Visible nodes of the current hierarchy narrowed by the text-property filter; every tint,
     * stroke width and label decision tests nodes against it.
     */
    private final FilteredList<AccessibleViewNode> filteredNodes;

    private final TextLabel.TextLabelStyle textLabelStyle;

    /**
     * Holds labels only for nodes whose resource list was non-empty; labelList holds the same
     * labels for shared layout.
     */
    private final Map<AccessibleViewNode, TextLabel> labelsByNode = new HashMap<>();

    private final LabelList<TextLabel> labelList = new LabelList<>();

    private final DimensionConverter dimensions;

    private final SelectionAnimator selectionAnimator;

    private final SelectionAnimator.Host selectionHost;

    public StringsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        dimensions = new DimensionConverter(context);

        ColorResolver<AccessibleViewNode> colorResolver = new ColorResolver<AccessibleViewNode>() {

            final int resourceTint = ColorUtils.resolveColor(context, R.color.strings_overlay_resource_tint);
            final int variableTint = ColorUtils.resolveColor(context, R.color.strings_overlay_variable_tint);

            @Override
            public Integer resolve(AccessibleViewNode node) {
                // Checked first because labeled nodes also pass the filter: a filtered node with
                // resources gets the resource tint, one without gets the variable tint, and any
                // other node gets null.
                if (isLabeled(node)) {
                    return resourceTint;
                }
                if (matchesFilter(node)) {
                    return variableTint;
                }
                return null;
            }
        };

        selectionHost = new SelectionAnimator.Host() {
            {
                this.targetPaint = new TargetPaint<>(Paint.ANTI_ALIAS_FLAG);
                targetPaint.setColor(ColorUtils.resolveColor(context, R.color.overlay_fill_selected));
                targetPaint.setStyle(Paint.Style.FILL);
                targetPaint.setColorResolver(colorResolver);
            }
        };

        textLabelStyle = new TextLabel.TextLabelStyle() {
            {
                this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mainPaint.setColor(ColorUtils.resolveColor(context, R.color.strings_overlay_text_selected));
                mainPaint.setTextSize(dimensions.dpToPxRounded(12));
                mainPaint.setTextAlign(Paint.Align.LEFT);

                // Copy of mainPaint, so secondary text keeps the 12 dp size and left alignment and
                // differs only in color.
                this.sidePaint = new Paint(mainPaint);
                sidePaint.setColor(ColorUtils.resolveColor(context, R.color.strings_overlay_text_secondary_selected));

                this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setColor(ColorUtils.resolveColor(context, R.color.strings_overlay_text_bg_selected));

                this.paddingX = dimensions.dpToPxRounded(8);
                this.paddingY = dimensions.dpToPxRounded(4);
                this.cornerRadius = dimensions.dpToPxRounded(1);
            }
        };

        // Until setTextPropertyType is called, nodes with non-empty text pass.
        this.filteredNodes = new FilteredList<>(TextPropertyFilter.Text);

        selectionAnimator = new SelectionAnimator(selectionHost, this);
        getViewSelection().addListener(selectionAnimator);

        itemRenderer = new ItemRenderer(
                new FilteredStrokePaints(context,
                        ColorUtils.resolveColor(context, R.color.overlay_stroke),
                        colorResolver
                ),
                new ItemRenderer.PatternPaints(context,
                        ColorUtils.resolveColor(context, R.color.overlay_stroke),
                        colorResolver
                ));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ViewTreeProvider viewTree = getViewHierarchy();
        if (viewTree != null) {

            labelList.layout();

            // Order sets stacking: selection fill first, then node outlines, then labels on top.
            selectionAnimator.draw(canvas);
            itemRenderer.draw(canvas);

            // Only labels of nodes passing the current filter are drawn; the rest stay in
            // labelsByNode and reappear when the filter changes.
            for (AccessibleViewNode node : filteredNodes.getItems()) {
                TextLabel label = labelsByNode.get(node);
                if (label != null) {
                    label.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Uses the view's bounds in its parent's coordinates, e.g. a 1080x1920 overlay at the
        // parent's origin gives the frame (0, 0, 1080, 1920).
        labelList.setContentFrame(getLeft(), getTop(), getRight(), getBottom());
    }

    public void setTextPropertyType(TextProperty type) {

        // The source is re-read from the current hierarchy, or set to null when none is attached,
        // before the new property's filter is added; the redraw follows because tints, strokes and
        // labels all depend on the filter.
        filteredNodes.reset();
        filteredNodes.setSource(getViewHierarchy() == null
                ? null : getViewHierarchy().getVisibleNodes());
        filteredNodes.addFilter(TextPropertyFilter.forProperty(type));

        invalidate();
    }

    @Override
    public void setViewHierarchy(ViewTreeProvider viewTree) {
        super.setViewHierarchy(viewTree);

        // A null hierarchy clears the renderer's items and selection as well as the filter source.
        itemRenderer.setItems(viewTree == null ? null : viewTree.getVisibleNodes());
        itemRenderer.setSelected(viewTree == null ? null : viewTree.getInteractionNodes());

        filteredNodes.setSource(getViewHierarchy() != null
                ? getViewHierarchy().getVisibleNodes() : null);

        invalidate();
    }

    public void setViewStateResources(Map<AccessibleViewNode, ResourceIdList> resourcesByNode) {

        // Existing labels are dropped first, so each call replaces the whole set; resourcesByNode
        // must be non-null, and an empty map leaves no labels.
        labelsByNode.clear();

        labelList.clear();

        for (Map.Entry<AccessibleViewNode, ResourceIdList> entry : resourcesByNode.entrySet()) {

            AccessibleViewNode node = entry.getKey();

            ResourceIdList resources = entry.getValue();
            // Nodes with a null or empty resource list get no label, which makes isLabeled false
            // and gives them the variable tint.
            if (resources != null && resources.size() > 0) {
                CloneCountLabel textLabel = new CloneCountLabel(getContext(), textLabelStyle);
                // The label's top center is pinned to the bottom center of the node's mapped
                // bounds, so it hangs just below the node.
                textLabel.positionIn(node.getBounds().mappedBounds, RectAnchors.BOTTOM_CENTER);
                textLabel.setAnchor(RectAnchors.TOP_CENTER);
                textLabel.setCloneInfo(resources, false);

                labelsByNode.put(node, textLabel);

                labelList.add(textLabel);
            }
        }

        labelList.layout();

        invalidate();
    }

    protected boolean matchesFilter(AccessibleViewNode node) {
        return filteredNodes.passesAll(node);
    }

    /**
     * Needs both the filter and a label, so a node hidden by the filter never gets the resource
     * tint even if it has a label.
     */
    protected boolean isLabeled(AccessibleViewNode node) {
        return filteredNodes.passesAll(node) && labelsByNode.containsKey(node);
    }

    /**
     * Inner rather than static so stroke widths can consult the outer filteredNodes.
     */
    public class FilteredStrokePaints extends ItemRenderer.SolidPaints {

        protected final DimensionConverter dimensions;

        public FilteredStrokePaints(Context context, int color, ColorResolver<AccessibleViewNode> colorResolver) {
            super(context, color, colorResolver);
            this.dimensions = DimensionConverter.create(context);
        }

        @Override
        public Paint strokePaint(AccessibleViewNode node) {
            Paint paint = super.strokePaint(node);
            // A null paint from the base class is returned unchanged.
            if (paint != null) {
                if (filteredNodes.passesAll(node)) {
                    paint.setStrokeWidth(dimensions.dpToPx(2.0f));
                } else {
                    // Width 0 is Android's hairline mode, a one-pixel line at any scale, so nodes
                    // outside the filter keep a thin outline while passing nodes get 2 dp.
                    paint.setStrokeWidth(0.0f);
                }
            }
            return paint;
        }
    }

}
