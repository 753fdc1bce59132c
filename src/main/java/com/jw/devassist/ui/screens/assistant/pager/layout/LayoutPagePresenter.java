/*
 * Drives the layout page: a toolbox view, returned as the page view, and an overlay view, returned
 * as the overlay. It holds the reference frame, the selected frame, the grid, the unit and the
 * frame mode. Each setter changes state only on a real change and then pushes the new value to
 * both views, with toolbox relation distances recomputed whenever either frame changes. A node
 * selected in the overlay becomes a plain CropTarget passed through setSelectedFrame. A new view
 * tree rebuilds the display, window and content frames and resets the reference to the window
 * frame. applySelectedFrame promotes the selection to the reference.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

import android.content.Context;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import app.util.dimen.DimensionConverter;
import app.util.dimen.DimensionConverter.Unit;
import app.util.geometry.vector.RectWrapper;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;
import app.core.assist.analytics.keys.ScreenId;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.screens.assistant.crop.CropTarget;
import com.jw.devassist.ui.screens.assistant.crop.CropTargetFactory;
import com.jw.devassist.ui.screens.assistant.pages.layout.views.LayoutOverlayView;
import com.jw.devassist.ui.screens.assistant.pages.layout.views.LayoutToolboxView;
import com.jw.devassist.ui.views.selection.SelectionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class LayoutPagePresenter extends BasePagePresenter implements LayoutPresenter, SelectionSource.SelectionListener {
    public static final FrameMode DEFAULT_FRAME_MODE = FrameMode.View;
    public static final DimensionConverter.Unit DEFAULT_UNIT = DimensionConverter.Unit.dp;

    static final String TAG = LayoutPagePresenter.class.getSimpleName();

    static final List<FrameMode> SUPPORTED_FRAME_MODES = Collections.unmodifiableList(Arrays.asList(FrameMode.View, FrameMode.Crop));
    /**
     * Filled in the static block: null first, meaning no grid, then 8×8 and 16×16 dp grids.
     */
    static final List<Grid> SUPPORTED_GRIDS;
    static final List<DimensionConverter.Unit> SUPPORTED_UNITS;

    /**
     * Hands the new overlay selection back to setSelectedView; the old selection is ignored.
     */
    final SelectionSource.SelectionListener viewSelectionListener = (newSelection, oldSelection) -> {
        setSelectedView(newSelection);
    };

    final LayoutToolboxView toolbox;

    final LayoutOverlayView layoutView;

    ViewTreeProvider viewHierarchy;
    /**
     * Derived from viewHierarchy by updateElementFrames; all three are null while there is no
     * tree.
     */
    CropTarget displayFrame, windowFrame, contentFrame;
    /**
     * Held as the copyOf result; setSelectedBounds resizes this object in place.
     */
    CropTarget selectedFrame;
    CropTarget referenceFrame;
    /**
     * Holds at most one plain frame for the selected node, present only while the selection's
     * rectangle differs from the node's own bounds.
     */
    List<FrameState> selectionFrames = new ArrayList<>();
    /**
     * Element frames offered as reference choices, excluding the current reference, in display,
     * window, content order.
     */
    List<FrameState> candidateFrames = new ArrayList<>();
    /**
     * Null means no grid is drawn, matching the first SUPPORTED_GRIDS entry.
     */
    Grid grid = null;
    Unit unit = DEFAULT_UNIT;
    FrameMode frameMode = DEFAULT_FRAME_MODE;

    public LayoutPagePresenter(Context context) {
        this.toolbox = new LayoutToolboxView(context);
        this.layoutView = new LayoutOverlayView(context);

        /** Initialize views and properties in this instance */
        this.toolbox.setSupportedFrameModes(SUPPORTED_FRAME_MODES);
        this.toolbox.setSupportedGrids(SUPPORTED_GRIDS);
        this.toolbox.setSupportedUnits(SUPPORTED_UNITS);
        this.toolbox.setGrid(this.grid);
        this.toolbox.setUnit(this.unit);
        this.toolbox.showReferenceFrame(this.referenceFrame, this.candidateFrames);
        this.toolbox.setSelectedFrame(this.selectedFrame, this.selectionFrames);
        this.toolbox.updateRelationDistances(this.selectedFrame, this.referenceFrame);
        this.toolbox.setFrameMode(this.frameMode);
        this.layoutView.setGrid(this.grid);
        this.layoutView.setUnit(this.unit);
        this.layoutView.setReferenceFrame(this.referenceFrame);
        this.layoutView.setSelectedFrame(this.selectedFrame);
        this.layoutView.setFrameMode(this.frameMode);

        // Two listeners sit on the same selection source, this lambda and the presenter itself.
        this.layoutView.getViewSelection().addListener(this.viewSelectionListener);

        /** Initialize presenters */
        this.toolbox.setPresenter(this);
        this.layoutView.setPresenter(this);

        /** Listen on view selection changes */
        this.layoutView.getViewSelection().addListener(this);
    }

    /**
     * With a tree, the display frame comes from the display, the window frame from the root node
     * and the content frame from the content root.
     */
    private void updateElementFrames() {
        ViewTreeProvider viewTree = this.viewHierarchy;
        if (viewTree != null) {
            this.displayFrame = CropTargetFactory.createDisplay(viewTree.getDisplay());
            this.windowFrame = CropTargetFactory.createWindow(this.viewHierarchy.getRootNode());
            this.contentFrame = CropTargetFactory.createContent(this.viewHierarchy.getContentRootNode());
        } else {
            this.displayFrame = null;
            this.windowFrame = null;
            this.contentFrame = null;
        }
    }

    /**
     * For example, when the reference equals the window frame, the list becomes display then
     * content.
     */
    private void updateCandidateFrames() {
        this.candidateFrames.clear();
        if (this.displayFrame != null && !this.displayFrame.equals(this.referenceFrame)) {
            this.candidateFrames.add(this.displayFrame);
        }

        if (this.windowFrame != null && !this.windowFrame.equals(this.referenceFrame)) {
            this.candidateFrames.add(this.windowFrame);
        }

        if (this.contentFrame != null && !this.contentFrame.equals(this.referenceFrame)) {
            this.candidateFrames.add(this.contentFrame);
        }
    }

    /**
     * A selection cropped away from its node's bounds keeps a plain frame of that node. For
     * example, with node bounds (0,0,100,50) resized to (10,0,100,50), the list becomes [plain
     * node frame], further edits leave it alone, and restoring (0,0,100,50) clears it.
     */
    private void updateSelectionFrames() {
        if (this.selectedFrame != null) {
            RectF cropRect = this.selectedFrame.getRect().sharedRect();
            AccessibleViewNode sourceNode = this.selectedFrame.getSourceNode();

            if (sourceNode != null && !Objects.equals(cropRect, CropTarget.getSourceBounds(sourceNode))) {
                for (FrameState source : this.selectionFrames) {
                    // Identity match: the plain frame for this node is already listed, so it is
                    // not rebuilt.
                    if (source.getSourceNode() == sourceNode) {
                        return;
                    }
                }

                this.selectionFrames.clear();
                this.selectionFrames.add(CropTargetFactory.createPlain(sourceNode));
                return;
            }
        }
        this.selectionFrames.clear();
    }

    @Override
    public void onSelectionChanged(AccessibleViewNode newSelection, AccessibleViewNode oldSelection) {
        CropTarget frame = CropTargetFactory.createPlain(newSelection);
        setSelectedFrame(frame);
    }

    /**
     * Does nothing without a selection. Afterwards the selection is null, and the toolbox animates
     * the promotion instead of calling showReferenceFrame.
     */
    @Override
    public void applySelectedFrame() {
        if (this.selectedFrame != null) {
            this.referenceFrame = this.selectedFrame;
            this.selectedFrame = null;

            updateCandidateFrames();
            this.toolbox.animateSelectionPromotion(this.referenceFrame, this.candidateFrames);

            this.toolbox.updateRelationDistances(this.selectedFrame, this.referenceFrame);
            this.layoutView.setSelectedFrame(this.selectedFrame);
            this.layoutView.setReferenceFrame(this.referenceFrame);

            // Crop mode needs a selection, so the page returns to View.
            if (this.frameMode == FrameMode.Crop) {
                setFrameMode(FrameMode.View);
            }
        }
    }

    @Override
    public String getTitle() {
        // Also the key for the analytics view event logged by BasePagePresenter.
        return ScreenId.assist_layout_page.name();
    }

    @Override
    public SelectionSource getViewSelection() {
        return this.layoutView.getViewSelection();
    }

    @Override
    public void setSelectedView(AccessibleViewNode newSelection) {
        this.layoutView.setSelectedView(newSelection);
    }

    @Override
    public void setViewHierarchy(ViewTreeProvider viewTree) {
        Logger.d(TAG, "setViewHierarchy: " + viewTree);
        // The overlay always receives the tree, but frames and the reference are reset only when
        // the tree instance changes.
        this.layoutView.setViewHierarchy(viewTree);

        if (viewTree != this.viewHierarchy) {
            this.viewHierarchy = viewTree;
            updateElementFrames();
            setReferenceFrame(this.windowFrame);
        }
    }

    @Override
    public void setFrameMode(FrameMode mode) {
        if (this.frameMode != mode) {
            this.frameMode = mode;
            switch (this.frameMode) {
                case View:
                case Crop:
                    this.toolbox.setFrameMode(this.frameMode);
                    this.layoutView.setFrameMode(this.frameMode);
                    break;

                default:
                    // Reached only by a FrameMode constant added without a matching case.
                    throw new Error("Not implemented case");
            }
        }
    }

    @Override
    public void setReferenceFrame(FrameState frame) {
        // Identity check against the stored copy. Candidates are rebuilt before the toolbox is
        // updated, so they already exclude the new reference.
        if (this.referenceFrame != frame) {
            this.referenceFrame = CropTargetFactory.copyOf(frame);

            updateCandidateFrames();
            this.toolbox.showReferenceFrame(this.referenceFrame, this.candidateFrames);
            this.toolbox.updateRelationDistances(this.selectedFrame, this.referenceFrame);

            this.layoutView.setReferenceFrame(this.referenceFrame);
        }
    }

    @Override
    public LayoutOverlayView getOverlayView() {
        return layoutView;
    }

    @Override
    public void setSelectedFrame(FrameState frame) {
        if (this.selectedFrame != frame) {
            this.selectedFrame = CropTargetFactory.copyOf(frame);

            // Must run after the copy is stored, because it reads selectedFrame.
            updateSelectionFrames();
            this.toolbox.setSelectedFrame(this.selectedFrame, this.selectionFrames);
            this.toolbox.updateRelationDistances(this.selectedFrame, this.referenceFrame);
            this.layoutView.setSelectedFrame(this.selectedFrame);
        }
    }

    @Override
    public void setSelectedBounds(RectWrapper newRect) {
        CropTarget selectedFrame = this.selectedFrame;
        if (selectedFrame != null) {
            // Calling this with a null rectangle throws NullPointerException while a frame is
            // selected; with nothing selected the call is ignored.
            selectedFrame.setBounds(newRect.sharedRect());

            updateSelectionFrames();
            toolbox.setSelectedFrame(this.selectedFrame, this.selectionFrames);
            toolbox.updateRelationDistances(this.selectedFrame, this.referenceFrame);
            layoutView.setSelectedFrame(this.selectedFrame);
        }
    }

    @Override
    public void setGrid(Grid grid) {
        // Identity check; null is accepted and removes the grid.
        if (this.grid != grid) {
            this.grid = grid;
            this.toolbox.setGrid(this.grid);
            this.layoutView.setGrid(this.grid);
        }
    }

    @Override
    public void setUnit(Unit unit) {
        if (this.unit != unit) {
            this.unit = unit;
            this.toolbox.setUnit(this.unit);
            this.layoutView.setUnit(this.unit);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public View getView() {
        // The toolbox is the pager's page view; the overlay is exposed separately through
        // getOverlayView.
        return this.toolbox;
    }

    static {
        final int[] SUPPORTED_GRID_VALUES = new int[]{8, 16};
        ArrayList<Grid> grids = new ArrayList<>();
        grids.add(null);
        for (int value : SUPPORTED_GRID_VALUES) {
            // Offset is left unset, so each grid starts at FloatPoint.ORIGIN.
            grids.add(LayoutGrid.builder().setResolution(new SizeF(value, value)).setUnit(Unit.dp).build());
        }
        SUPPORTED_GRIDS = Collections.unmodifiableList(grids);
        SUPPORTED_UNITS = Collections.unmodifiableList(Arrays.asList(Unit.dp, Unit.sp, Unit.px));
    }

}
