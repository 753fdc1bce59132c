package com.jw.devassist.ui.screens.assistant.pager.layout;

/**
 * Declares no members.
 */
public interface LayoutTarget {
}
