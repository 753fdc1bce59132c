/*
 * The contract between the toolbox view and whatever positions it. It supplies size limits, the
 * current screen bounds and requestBounds for placing the view. It also receives notifications for
 * mode and anchor changes, lift and lower, and fling speed.
 */
package com.jw.devassist.ui.views.toolboxlayout;

import android.graphics.RectF;

public interface ToolboxHost {

    float getMinimizedWidth();

    float getMinimizedHeight();

    float getFloatingMinHeight();

    float getFloatingMaxWidth();

    float getFloatingMaxHeight();

    float getToolboxHeaderHeight();

    RectF getToolboxBounds();

    void requestBounds(float left, float top, float right, float bottom);

    /**
     * Invoked after mode is changed.
     */
    void onModeChanged(ToolboxMode oldMode, ToolboxMode newMode);


    void onAnchorChanged(ToolboxAnchor old, ToolboxAnchor newAnchor);


    void lift();

    void lower();


    void onFlingSpeedChanged(float flingSpeed);
}
