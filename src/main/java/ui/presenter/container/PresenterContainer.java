/*
 * Tracks presenters in two lists: those added, and the subset shown. The container view's children
 * are kept in step with the first list. showPresenter adds before marking shown, and
 * removePresenter hides before removing, so a shown presenter is always an added one. Each change
 * calls the presenter's own onShow or onHide first and then every registered listener.
 */
package ui.presenter.container;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.listeners.ListenerList;
import ui.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds presenters: an added presenter's view is in the container view; a shown one has been told
 * onShow. Removing a shown presenter hides it first, so listeners hear onPresenterHidden.
 */
public class PresenterContainer implements PresenterHost {

    private final ViewGroup container;
    private final List<Presenter> presenters = new ArrayList<>();
    private final List<Presenter> shown = new ArrayList<>();
    private final ListenerList<PresenterListener> listeners = new ListenerList<>();

    /**
     * Builds its own FrameLayout as the container.
     */
    public PresenterContainer(Context context, PresenterListener listener) {
        this(new FrameLayout(context), listener);
    }

    public PresenterContainer(ViewGroup container, PresenterListener listener) {
        this.container = container;
        // The first listener is registered here; more can be added later.
        listeners.addListener(listener);
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public Context getContext() {
        return container.getContext();
    }

    public void addListener(PresenterListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(PresenterListener listener) {
        listeners.removeListener(listener);
    }

    public boolean containsPresenter(Presenter presenter) {
        return presenters.contains(presenter);
    }

    public boolean isPresenterShown(Presenter presenter) {
        return shown.contains(presenter);
    }

    public void addPresenter(Presenter presenter) {
        // Null and an already added presenter are ignored, so a view is never added twice.
        if (presenter != null && !presenters.contains(presenter)) {
            presenters.add(presenter);
            // The view goes in as the container's last child.
            container.addView(presenter.getView());
            for (PresenterListener listener : listeners.getListeners()) {
                listener.onPresenterAdded(presenter);
            }
        }
    }

    @Override
    public void removePresenter(Presenter presenter) {
        if (presenters.contains(presenter)) {
            // Hiding runs while the presenter and its view are still in the container, so hidden
            // listeners still see it as contained.
            hidePresenter(presenter);
            presenters.remove(presenter);
            container.removeView(presenter.getView());
            for (PresenterListener listener : listeners.getListeners()) {
                listener.onPresenterRemoved(presenter);
            }
        }
    }

    @Override
    public void finishPresenter(Presenter presenter) {
        // Finishing is plain removal, with the same hide-then-remove order.
        removePresenter(presenter);
    }

    /**
     * Adds the presenter first when it is not in the container yet.
     */
    public void showPresenter(Presenter presenter) {
        addPresenter(presenter);
        // A presenter that is already shown is not told onShow again.
        if (presenter != null && !shown.contains(presenter)) {
            shown.add(presenter);
            presenter.onShow();
            for (PresenterListener listener : listeners.getListeners()) {
                listener.onPresenterShown(presenter);
            }
        }
    }

    public void hidePresenter(Presenter presenter) {
        // Unmarked before anyone is told, so a listener hiding it again does nothing.
        if (shown.remove(presenter)) {
            presenter.onHide();
            for (PresenterListener listener : listeners.getListeners()) {
                listener.onPresenterHidden(presenter);
            }
        }
    }
}
