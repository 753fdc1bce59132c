/*
 * Calls that layout views send back to the page. In LayoutPagePresenter, every method except
 * applySelectedFrame and setSelectedBounds ignores a value identical to the current one.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

import app.util.dimen.DimensionConverter;
import app.util.geometry.vector.RectWrapper;

public interface LayoutPresenter {

    public abstract void applySelectedFrame();

    public abstract void setFrameMode(FrameMode frameMode);

    public abstract void setReferenceFrame(FrameState frame);

    public abstract void setSelectedFrame(FrameState frame);

    public abstract void setSelectedBounds(RectWrapper rect);

    public abstract void setGrid(Grid grid);

    public abstract void setUnit(DimensionConverter.Unit unit);
}
