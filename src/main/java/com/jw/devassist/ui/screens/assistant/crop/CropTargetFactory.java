/*
 * Builds CropTarget instances for the assistant's crop choices. These are a node with its own
 * derived label, a window or content node with a fixed primary label, the whole display, or a copy
 * of another frame. Each method returns null when its argument is null.
 */
package com.jw.devassist.ui.screens.assistant.crop;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.Display;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;

public class CropTargetFactory {
    /**
     * Both labels are null, so the primary label is derived from the node and the secondary label
     * becomes the default "Crop".
     */
    public static CropTarget createPlain(AccessibleViewNode node) {
        return node != null
                ? new CropTarget(node, null, null)
                : null;
    }

    public static CropTarget createWindow(AccessibleViewNode node) {
        return node != null
                ? new CropTarget(node, NodeLabel.ofLabel("Window"), null)
                : null;
    }

    public static CropTarget createContent(AccessibleViewNode node) {
        return node != null
                ? new CropTarget(node, NodeLabel.ofLabel("Content"), null)
                : null;
    }

    public static CropTarget createDisplay(Display display) {
        if (display == null) { return null; }

        Point point = new Point();
        // getRealSize gives the full display size in pixels. For example, 1080 by 2400 yields
        // bounds 0, 0, 1080, 2400.
        display.getRealSize(point);

        RectF displayBounds = new RectF(0, 0, point.x, point.y);
        NodeLabel displayLabel = NodeLabel.ofLabel("Display");
        // The same label serves as primary and secondary, so the center label reads "Display" even
        // though the frame has no source node.
        return new CropTarget(displayBounds, displayLabel, displayLabel);
    }

    public static CropTarget copyOf(FrameState source) {
        return source != null
                ? new CropTarget(source)
                : null;
    }
}
