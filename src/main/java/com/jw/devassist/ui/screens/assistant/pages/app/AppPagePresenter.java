/*
 * Presents the app page of the assistant: the installed app's icon, label, package, version and
 * the class and package of its top activity, along with buttons for app details and uninstall. The
 * constructor inflates a themed layout and binds its views, then creates a hierarchy overlay whose
 * selection the page exposes. Each call to setViewHierarchy records the provider's active
 * component and asks the ResourceStore for its activity style, and bindApp fills the views from
 * that result. The two button handlers read the recorded component, hide the navigator and start
 * the matching intent for that package.
 */
package com.jw.devassist.ui.screens.assistant.pages.app;

import android.content.ComponentName;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.appinfo.ActivityCache;
import app.util.IntentHelper;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeProvider;
import c.d.b.b.a.resources.ResourceStore;

import c.d.a.c.analytics.Analytics;
import app.core.assist.ui.format.ClassNames;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.ui.properties.text.TextPropertyView;
import com.jw.devassist.ui.screens.assistant.Hideable;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.HierarchyOverlayView;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.selection.SelectionSource;

import java.util.Locale;

public class AppPagePresenter extends BasePagePresenter implements SelectionSource.SelectionListener {

    /**
     * Log tag taken from the class's simple name.
     */
    static final String TAG = AppPagePresenter.class.getSimpleName();

    /**
     * The view fields are package-private so the generated binding class can assign them. They are
     * filled by ButterKnife.bind in the constructor and set back to null by unbind.
     */
    ImageView appIconImageView;

    TextView appLabelTextView;

    TextView appPackageTextView;

    TextView versionNameTextView;

    TextView versionCodeTextView;

    Button showAppInfoButton;

    Button uninstallAppButton;

    TextPropertyView topActivityClassPropertyView;

    TextPropertyView topActivityPackagePropertyView;

    final Hideable navigator;
    final IntentHelper appManager;
    final ResourceStore resourceStore;

    View view;
    OverlayView hierarchyView;

    /**
     * Set on each setViewHierarchy call and read by both click handlers; it is null until then, or
     * when the provider is null.
     */
    ComponentName topActivity;

    public AppPagePresenter(Context context, ResourceStore resourceStore, Hideable navigator) {
        this.resourceStore = resourceStore;
        this.navigator = navigator;
        // IntentHelper gets the application context rather than the caller's context.
        this.appManager = new IntentHelper(context.getApplicationContext());
        // Wrapping the context in AppTheme lets the inflated layout resolve its theme attributes
        // whatever theme the caller's context has.
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        this.view = View.inflate(themed, R.layout.assistant_page_app, null);
        // Must follow the inflate, because it fills the view fields from this view; the fields are
        // null until it runs.
        ButterKnife.bind(this, view);

        hierarchyView = new HierarchyOverlayView(context, null);
        hierarchyView.getViewSelection().addListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Receives the ResourceStore result for the top activity. Each button is set to GONE when
     * IntentHelper builds no intent for the package, so only actions that can be started stay
     * visible. When the result has no component, both activity rows are given null.
     */
    protected void bindApp(ActivityCache result) {
        appIconImageView.setImageDrawable(result.getApp().getIcon());
        appLabelTextView.setText(result.getApp().getLabel());
        appPackageTextView.setText(ClassNames.breakableAtDots(result.getApp().getPackageName()));
        versionNameTextView.setText(result.getApp().getVersionName());
        versionCodeTextView.setText(formatVersionCode(result.getApp().getVersionCode()));
        showAppInfoButton.setVisibility(appManager.appDetailsIntent(result.getApp().getPackageName()) == null ? View.GONE : View.VISIBLE);
        uninstallAppButton.setVisibility(appManager.uninstallIntent(result.getApp().getPackageName()) == null ? View.GONE : View.VISIBLE);
        ComponentName activity = result.getComponentName();
        if (activity != null) {
            topActivityClassPropertyView.setPropertyValue(ClassNames.simpleNameOf(activity.getClassName()));
            topActivityPackagePropertyView.setPropertyValue(ClassNames.packageOf(activity.getClassName()));
        } else {
            topActivityClassPropertyView.setPropertyValue(null);
            topActivityPackagePropertyView.setPropertyValue(null);
        }
    }

    @Override
    public OverlayView getOverlayView() {
        return hierarchyView;
    }

    @Override
    public String getTitle() {
        return ScreenId.assist_app_page.name();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public SelectionSource getViewSelection() {
        return hierarchyView.getViewSelection();
    }

    /**
     * Uses the package of topActivity, not the text shown on screen. The package is copied into a
     * local first, and the intent is started from the callback passed to navigator.hide.
     */
    protected void onAppInfoClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_app_showAppInfo);
        if (topActivity != null) {

            String packageName = topActivity.getPackageName();
            navigator.hide(() -> appManager.startActivitySafely(appManager.appDetailsIntent(packageName)));
        } else {
            Logger.w(TAG, "openAppInfoSettings: Activity component wasn't available");
        }
    }

    protected void onUninstallPackageClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_app_uninstallApp);
        if (topActivity != null) {
            String packageName = topActivity.getPackageName();
            navigator.hide(() -> appManager.startActivitySafely(appManager.uninstallIntent(packageName)));
        } else {
            Logger.w(TAG, "openAppUninstallSettings: Activity component wasn't available");
        }
    }

    @Override
    public void onSelectionChanged(AccessibleViewNode newSelection, AccessibleViewNode oldSelection) { }

    @Override
    public void setSelectedView(AccessibleViewNode node) {
        hierarchyView.setSelectedView(node);
    }

    /**
     * A null provider clears topActivity, and the style fetch is still requested with that null
     * component.
     */
    @Override
    public void setViewHierarchy(ViewTreeProvider provider) {
        Logger.d(TAG, "setViewHierarchy: " + provider);
        hierarchyView.setViewHierarchy(provider);

        this.topActivity = provider == null ? null : provider.getActiveComponent();
        resourceStore.fetchActivityStyle(topActivity, this::bindApp);
    }

    /**
     * Returns null for a null code. Otherwise the digits follow the default locale, so 42 becomes
     * "42" in a locale that uses Latin digits.
     */
    protected static String formatVersionCode(Integer value) {
        return value != null ? String.format(Locale.getDefault(), "%d", value) : null;
    }
}
