/*
 * Empty marker interface; implementing it adds no methods.
 */
package com.jw.devassist.ui.views.toolboxlayout;

public interface ToolboxMarker {

}
