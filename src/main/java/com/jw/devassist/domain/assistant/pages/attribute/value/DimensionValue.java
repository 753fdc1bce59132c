/*
 * Holds a float dimension tagged with its kind and derives an integer pixel count and a unit from
 * that kind. Size kinds round away from zero to at least one pixel, Offset truncates, TextSize
 * reports sp and every other kind dp.
 */
package com.jw.devassist.domain.assistant.pages.attribute.value;

import app.util.dimen.DimensionConverter;

import lombok.Value;

@Value
public class DimensionValue
{
    public enum DimensionType {Offset, Size, TextSize, LayoutSize}

    float value;
    DimensionType type;

    public DimensionValue(float value, DimensionType type)
    {
        this.value = value;
        this.type = type;
    }

    public int truncatedValue()
    {
        return (int) value;
    }

    public int roundedValue()
    {
        int sign = (int) Math.signum(value);
        // Any nonzero value gets magnitude at least one: 0.3 rounds to 0, is raised to 1 and keeps
        // sign +1; -0.3 gives -1; exactly 0 has sign 0 and gives 0.
        return sign * Math.max(1, Math.abs(Math.round(value)));
    }

    public int pixelValue()
    {
        switch (type)
        {
            case TextSize:
            case Size:
            case LayoutSize:
                return roundedValue();

            default:
                return truncatedValue();
        }
    }

    public DimensionConverter.Unit unit()
    {
        switch (type)
        {
            case TextSize:
                return DimensionConverter.Unit.sp;
            default:
                return DimensionConverter.Unit.dp;
        }
    }

    public static DimensionValue of(Float value, DimensionType type)
    {
        return value != null ? new DimensionValue(value, type) : null;
    }
}
