/*
 * A view's side of the layout page: it receives its presenter, the mode, grid and unit choices,
 * the current unit, and the frame pair for distances.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

import app.util.dimen.DimensionConverter;

import java.util.List;

/**
 * What the layout page presenter drives in its toolbox.
 */
public interface LayoutTarget {

    void setPresenter(LayoutPresenter presenter);

    void setSupportedFrameModes(List<FrameMode> frameModes);

    void setSupportedGrids(List<Grid> grids);

    void setSupportedUnits(List<DimensionConverter.Unit> units);

    void setUnit(DimensionConverter.Unit unit);

    /**
     * Either frame may be null; right after applySelectedFrame the selected frame passed here is
     * null.
     */
    void updateRelationDistances(FrameState selectedFrame, FrameState referenceFrame);
}
