/*
 * Frame modes for the layout page; View is the default, and applying a selection leaves Crop.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

public enum FrameMode {

    View,

    Crop

}
