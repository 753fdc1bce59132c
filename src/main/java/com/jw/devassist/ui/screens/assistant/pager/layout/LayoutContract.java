/*
 * Contract that adds nothing beyond SelectionHost.
 */
package com.jw.devassist.ui.screens.assistant.pager.layout;

import com.jw.devassist.ui.views.overlay.SelectionHost;

public interface LayoutContract extends SelectionHost {
}
