/*
 * Extends Presenter with a single setter for whether it is the active one.
 */
package ui.presenter;

/**
 * A presenter that is also told when it becomes the active one among its peers (the pager's
 * primary page).
 */
public interface ActivatablePresenter extends Presenter {

    void setActive(boolean active);
}
