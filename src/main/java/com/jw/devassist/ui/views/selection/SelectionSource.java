/*
 * Read access to the selected AccessibleViewNode, plus listener registration for changes that
 * report both the new and the previous node.
 */
package com.jw.devassist.ui.views.selection;

import app.viewstate.tree.AccessibleViewNode;

public interface SelectionSource {

    /**
     * @return the selected node
     */
    AccessibleViewNode getSelected();

    void addListener(SelectionListener listener);
    void removeListener(SelectionListener listener);

    interface SelectionListener {
        void onSelectionChanged(AccessibleViewNode selected, AccessibleViewNode previous);
    }
}
