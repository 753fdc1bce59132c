/*
 * Abstract base for assistant pages. It tracks whether the page is active and logs an analytics
 * view event, keyed by the page title, on each change from inactive to active; subclasses supply
 * the title and the overlay view.
 */
package com.jw.devassist.ui.screens.assistant.pager;

import ui.presenter.ActivatablePresenter;
import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.overlay.SelectionHost;

public abstract class BasePagePresenter implements ActivatablePresenter, SelectionHost {
    private boolean active = false;

    @Override
    public void setActive(boolean active) {
        // Log a view event only when the page becomes active
        if (!this.active && active) {
            Analytics.logEvent(ActionType.view, this.getTitle());
        }
        // Stored on every call, so repeated setActive(true) calls log only once until the page is
        // deactivated.
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }


    public abstract OverlayView getOverlayView();

    public abstract String getTitle();

}
