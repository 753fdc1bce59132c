/*
 * Minimal presenter contract: it supplies a view and receives show and hide calls.
 */
package ui.presenter;

import android.view.View;

/**
 * A part of the screen: its view, told when it is shown and hidden.
 */
public interface Presenter {

    View getView();

    void onShow();

    void onHide();
}
