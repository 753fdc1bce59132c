/*
 * Read-only grid description: an offset, a measuring unit and a cell size given as a SizeF.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

import android.util.SizeF;

import app.util.dimen.DimensionConverter;
import app.util.geometry.vector.FloatPoint;

public interface Grid {

    public abstract FloatPoint getOffset();

    public abstract DimensionConverter.Unit getUnit();

    public abstract SizeF getResolution();
}
