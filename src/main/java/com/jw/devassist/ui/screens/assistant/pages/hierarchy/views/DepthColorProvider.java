/*
 * Maps a node's tree depth to a color from a precomputed gradient between the theme's blue_600 and
 * red_600 resources. The hierarchy list uses it to tint rows. Depths outside the table are clamped
 * to its first or last entry.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy.views;

import android.content.Context;

import app.viewstate.tree.AccessibleViewNode;
import app.ui.paint.ColorResolver;
import app.util.ColorUtils;

import com.androwolf.developerassistant.R;

public class DepthColorProvider implements ColorResolver<AccessibleViewNode> {
    private final int[] colors;

    public DepthColorProvider(Context context) {
        int start = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.blue_600).getDefaultColor();
        int end = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.red_600).getDefaultColor();
        // The table is computed once, here, so resolve is only an array lookup.
        colors = ColorUtils.interpolateColors(start, end, 15);
    }

    @Override
    public Integer resolve(AccessibleViewNode node) {
        int depth = node.getDepth();
        if (depth < 0) {
            return colors[0];
        }

        // Every depth past the table's end shares the last color. With a 15-entry table, depth 20
        // returns index 14.
        if (depth >= colors.length) {
            return colors[colors.length - 1];
        }

        return colors[depth];
    }
}
