/*
 * Presents the assistant UI over the screen the user was on and feeds it that screen's view
 * structure. onCreate builds the PresenterContainer and onCreateContentView builds the
 * AssistantPresenter, so both exist before onShow and onHandleAssist use them. Each assist request
 * builds a fresh ScreenViewTree, registers it with the shared ViewStateFilter and hands it to the
 * presenter; onHide detaches it and clears the resource store. Configuration changes finish or
 * hide the session through ConfigTracker, and analytics start and end events bracket both the
 * session's life and each showing.
 */
package com.jw.devassist.ui.services.assist;

import android.app.assist.AssistContent;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.ServiceScope;
import app.viewstate.filter.ViewStateFilter;
import c.d.b.b.a.resources.ResourceStore;
import app.viewstate.tree.ScreenViewTree;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterContainer;
import ui.presenter.container.PresenterListener;
import c.d.a.c.analytics.Analytics;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.app.AppComponent;
import com.jw.devassist.ui.screens.assistant.AssistantPresenter;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;

/**
 * Session responsible for the presentation of the assistant.
 */
class AssistSession extends VoiceInteractionSession {
    private static final String TAG = AssistSession.class.getSimpleName();

    /* Tracks configuration changes to decide whether the assist views or data became obsolete. */
    private final ConfigTracker configTracker;
    private AssistantPresenter presenter;
    private PresenterContainer presenterContainer;
    private ScreenViewTree viewTree;
    /**
     * Holds elapsedRealtime milliseconds, which keep counting through deep sleep and are not
     * affected by wall-clock changes.
     */
    private long showTimeMillis;
    private final ViewStateFilter viewStateFilter;
    private final ResourceStore resourceStore;
    /**
     * When the container reports the presenter hidden, the whole session hides too, which runs
     * onHide and detaches this listener.
     */
    private PresenterListener hideListener = new PresenterListener() {
        @Override
        public void onPresenterShown(Presenter presenter) {

        }

        @Override
        public void onPresenterHidden(Presenter presenter) {
            hide();
        }
    };

    public AssistSession(Context context)
    {
        super(context);
        viewStateFilter = AppComponent.getInstance().getViewStateFilter();
        resourceStore = AppComponent.getInstance().getResourceStore();
        setTheme(R.style.AppTheme_AssistSession);
        configTracker = new ConfigTracker(context);
    }

    private static long elapsedTime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    @Override
    public void onAssistStructureFailure(Throwable failure) {
        super.onAssistStructureFailure(failure);
        Logger.e(TAG, "onAssistStructureFailure", failure);
    }

    @Override
    public void onBackPressed() {
        // presenter exists only after onCreateContentView has run; before that, the default back
        // handling applies.
        if(presenter != null) {
            presenter.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCloseSystemDialogs() {
        Logger.i(TAG, "onCloseSystemDialogs");
        // Example: shown at 10,000 ms and asked to close at 10,300 gives 300 < 500, so the request
        // is dropped; at 10,600 the gap is 600, so it goes to super and closes.
        if (elapsedTime() - showTimeMillis < 500) {
            Logger.w(TAG, "Invoked the workaround for onCloseSystemDialogs being called at the time"
                            + " when user long presses the home button. The call will be ignored and assist UI won't be"
                            + " hidden, to workaround this android bug.");
        } else {
            super.onCloseSystemDialogs();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged");
        // Per ConfigTracker, only a density change marks the views obsolete, while changes to font
        // scale, density, screen size, UI mode, layout, orientation or locale mark the data
        // obsolete. Example: rotating the device changes orientation and screen size but not
        // density, so a shown presenter is hidden and the session is not finished.
        ConfigTracker.ConfigDiff diff = this.configTracker.update(newConfig);
        if (diff.viewsObsolete) {
            Logger.i(TAG, "onConfigurationChanged: assist views considered obsolete, finishing the assist session");
            finish();
        } else if (diff.dataObsolete && presenterContainer.isPresenterShown(presenter)) {
            Logger.i(TAG, "onConfigurationChanged:  assist data considered obsolete, hiding the assist session");
            hide();
        }
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate");
        Analytics.logEvent(ActionType.start, ServiceScope.assist_service);
        super.onCreate();
        setKeepAwake(false);
        // The themed wrapper gives the container the same session theme that the constructor sets
        // on the session.
        presenterContainer = new PresenterContainer(new ContextThemeWrapper(getContext(), R.style.AppTheme_AssistSession), AppComponent.getInstance());
    }

    @Override
    public View onCreateContentView() {
        Logger.i(TAG, "onCreateContentView");
        presenter = new AssistantPresenter(
                presenterContainer,
                AppComponent.getInstance().getViewStateFilter(),
                AppComponent.getInstance().getAssistantPages(),
                AppComponent.getInstance().getResourceStore(),
                AppComponent.getInstance().getLicenseManager());
        return presenterContainer.getContainer();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        super.onDestroy();
        Analytics.logEvent(ActionType.end, ServiceScope.assist_service);
    }

    @Override
    public void onHandleAssist(Bundle data, AssistStructure structure, AssistContent content) {
        super.onHandleAssist(data, structure, content);
        // The previous tree is unregistered first, so the filter keeps only the tree for the
        // current screen.
        viewStateFilter.removeListener(viewTree);
        viewTree = new ScreenViewTree(getContext(), new ViewHierarchyBuilder(structure));
        viewStateFilter.addListener(viewTree);
        // Notifies the new tree at once instead of waiting for the next filter change.
        viewStateFilter.notifyListener(viewTree);
        presenter.setViewHierarchy(viewTree);

        // Guarded so that getAllNodes is not called when debug logging is off.
        if (Logger.d()) {
            Logger.d(TAG, "onHandleAssist, views: " + viewTree.getAllNodes().size());
        }
    }

    @Override
    public void onHandleAssistSecondary(Bundle data, AssistStructure structure, AssistContent content, int index, int count) {
        super.onHandleAssistSecondary(data, structure, content, index, count);

        if (Logger.d()) {
            Logger.d(TAG, "onHandleAssistSecondary, index: " + index + ", count: " + count);
        }
    }

    @Override
    public void onHandleScreenshot(Bitmap screenshot) {
        super.onHandleScreenshot(screenshot);
    }

    @Override
    public void onHide() {
        Logger.i(TAG, "onHide");
        super.onHide();
        // Undoes onShow: the tree stops getting filter updates, and hideListener is detached
        // before the presenter is hidden, so hiding from here does not trigger another hide().
        // Clearing the hierarchy and resource store drops this screen's data until the next
        // onHandleAssist.
        viewStateFilter.removeListener(viewTree);
        presenterContainer.removeListener(hideListener);
        presenterContainer.hidePresenter(presenter);
        presenter.setViewHierarchy(null);

        resourceStore.clear();
        Analytics.logEvent(ActionType.end, ServiceScope.assist_service_session);
    }

    @Override
    public void onShow(Bundle args, int showFlags) {
        Logger.i(TAG, "onShow");
        Analytics.logEvent(ActionType.start, ServiceScope.assist_service_session);
        // remembered to ignore onCloseSystemDialogs arriving right after showing
        showTimeMillis = elapsedTime();
        super.onShow(args, showFlags);
        presenterContainer.showPresenter(presenter);
        // Registered again on every show because onHide removes both this listener and the tree's
        // filter registration; the tree re-added here is the last one built until onHandleAssist
        // replaces it.
        presenterContainer.addListener(hideListener);
        viewStateFilter.addListener(viewTree);
    }
}
