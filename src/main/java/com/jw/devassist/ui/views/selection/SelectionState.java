/*
 * Stores the current and previous selection and calls each registered listener synchronously, in
 * registration order, when setSelected receives a different node.
 */
package com.jw.devassist.ui.views.selection;

import app.viewstate.tree.AccessibleViewNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the selected node and notifies listeners when it changes.
 */
public class SelectionState implements SelectionSource{
    private AccessibleViewNode selected;
    private AccessibleViewNode previous;

    private final List<SelectionListener> listeners = new LinkedList<>();


    public void setSelected(AccessibleViewNode selected) {
        // Compares references, so re-setting the same node notifies no one, while an equal but
        // distinct node counts as a change; null is accepted.
        if (selected != this.selected) {
            previous = this.selected;
            this.selected = selected;

            notifyListeners();
        }
    }

    @Override
    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    protected void notifyListeners() {
        for (SelectionListener listener : listeners) {
            listener.onSelectionChanged(selected, previous);
        }
    }

    @Override
    public void addListener(SelectionListener listener) {
        // Duplicates are ignored, so each listener is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public AccessibleViewNode getSelected() {
        return selected;
    }
}
