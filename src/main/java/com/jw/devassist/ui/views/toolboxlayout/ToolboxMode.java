/*
 * Toolbox display modes, mapped from the XML mode attribute by ordinal.
 */
package com.jw.devassist.ui.views.toolboxlayout;

public enum ToolboxMode {
    Floating,
    Minimized,
    Maximized
}
