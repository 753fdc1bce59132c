/*
 * Immutable Grid value created through a Lombok builder whose setters are prefixed with set.
 * Equality, hash code and toString cover all three fields, so grids with the same offset,
 * resolution and unit compare equal.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

import android.util.SizeF;

import app.util.dimen.DimensionConverter;
import app.util.geometry.vector.FloatPoint;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public final class LayoutGrid implements Grid {
    private final FloatPoint offset;
    private final SizeF resolution;
    private final DimensionConverter.Unit unit;

    @Builder(builderClassName = "LayoutGridBuilder", setterPrefix = "set")
    private LayoutGrid(FloatPoint offset, SizeF resolution, DimensionConverter.Unit unit) {
        // A missing offset becomes FloatPoint.ORIGIN, so getOffset never returns null; resolution
        // and unit are kept as given, null included.
        this.offset = offset != null ? offset : FloatPoint.ORIGIN;
        this.resolution = resolution;
        this.unit = unit;
    }

    @Override
    public FloatPoint getOffset() {
        return this.offset;
    }

    @Override
    public DimensionConverter.Unit getUnit() {
        return this.unit;
    }

    @Override
    public SizeF getResolution() {
        return this.resolution;
    }
}
