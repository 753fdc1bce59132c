/*
 * The host side a presenter may call: its Context, and removal of a presenter, either directly or
 * as finishing.
 */
package ui.presenter.container;

import android.content.Context;

import ui.presenter.Presenter;

/**
 * What a presenter sees of the container that holds it.
 */
public interface PresenterHost {

    Context getContext();

    void removePresenter(Presenter presenter);

    /**
     * Called by a presenter that is done; it leaves the host.
     */
    void finishPresenter(Presenter presenter);
}
