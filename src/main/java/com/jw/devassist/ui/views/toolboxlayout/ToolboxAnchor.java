/*
 * Anchor sides for the toolbox header, read from XML by ordinal, so declaration order matters.
 */
package com.jw.devassist.ui.views.toolboxlayout;

public enum ToolboxAnchor {
    Top,
    Bottom
}
