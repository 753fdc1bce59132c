/*
 * Callbacks for presenter add, remove, show and hide. All of them default to doing nothing, so a
 * listener overrides only the events it needs.
 */
package ui.presenter.container;

import ui.presenter.Presenter;

/**
 * Told about the presenters of a {@link PresenterContainer}.
 */
public interface PresenterListener {

    default void onPresenterShown(Presenter presenter) {
    }

    default void onPresenterHidden(Presenter presenter) {
    }

    default void onPresenterAdded(Presenter presenter) {
    }

    default void onPresenterRemoved(Presenter presenter) {
    }
}
