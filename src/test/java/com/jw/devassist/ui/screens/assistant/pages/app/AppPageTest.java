/*
 * Builds AppPagePresenter on a sample activity's assist structure, with its package info edited
 * through the shadow package manager. It checks the app label, package, version fields,
 * top-activity rows and the two action buttons. The page's data arrives from the resource store on
 * the main thread, so showScreen rebinds and then waits for the label text to reappear. The
 * buttons show only when some activity resolves their intents, so the test registers handlers and
 * rebinds before it clicks.
 */
package com.jw.devassist.ui.screens.assistant.pages.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.viewstate.tree.ScreenViewTree;

import com.androwolf.developerassistant.R;

import com.jw.devassist.app.DevAssistAppRule;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;
import com.jw.devassist.ui.services.assist.structure.SampleScreen.SampleActivity;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app page as AssistantPagerAdapter creates it (the session's context, the app's resource
 * store, the assistant as the Hideable), on the AssistStructure of a sample screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPageTest {

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    @Test
    public void showsTheInspectedAppAndItsButtonsStartAppDetailsAndUninstall() throws Exception {
        SampleActivity activity = SampleScreen.launch();
        String pkg = activity.getPackageName();
        // This is the package manager's own record, so the versionName and versionCode set here
        // are what the page reads.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.versionName = "1.2.3";
        info.versionCode = 42;
        ScreenViewTree tree = new ScreenViewTree(activity,
                new ViewHierarchyBuilder(SampleScreen.structureOf(activity)));
        AppPagePresenter page = new AppPagePresenter(activity, app.component().getResourceStore(),
                Runnable::run);

        // Nothing handles app details or uninstall yet: both buttons hide.
        showScreen(page, tree);
        // With no activity resolving either intent, both buttons are GONE.
        assertEquals(View.GONE, page.showAppInfoButton.getVisibility());
        assertEquals(View.GONE, page.uninstallAppButton.getVisibility());
        assertEquals(activity.getString(R.string.app_name),
                page.appLabelTextView.getText().toString());
        assertEquals(pkg, plain(page.appPackageTextView));
        assertEquals("1.2.3", page.versionNameTextView.getText().toString());
        assertEquals("42", page.versionCodeTextView.getText().toString());
        // The class row shows the name without its package, keeping the outer class and the $
        // separator.
        assertEquals("SampleScreen$SampleActivity", valueOf(page.topActivityClassPropertyView));
        assertEquals(SampleScreen.class.getPackage().getName(),
                plain(page.topActivityPackagePropertyView.findViewById(R.id.valueTextView)));

        // Both intents carry a package: URI for the inspected package; filterEquals compares
        // action, data, type, class and categories but not extras.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null));
        handle(details, "Settings");
        handle(uninstall, "Uninstaller");
        // Rebinding after registering the handlers is what lets the buttons show.
        showScreen(page, tree);
        ShadowApplication shadowApp = shadowOf(app.application());
        page.showAppInfoButton.performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // uninstall intent.
        assertTrue(details.filterEquals(shadowApp.getNextStartedActivity()));
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again on the next frame
        page.uninstallAppButton.performClick();
        assertTrue(uninstall.filterEquals(shadowApp.getNextStartedActivity()));
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's clicks for later tests
    }

    private void handle(Intent intent, String activityName) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = "com.android.settings";
        handler.activityInfo.name = activityName;
        // Registers the handler only for an intent equal to this one, so the page's own lookup
        // finds it.
        shadowOf(app.application().getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** What the session does with each new structure; the store answers on the main thread. */
    private static void showScreen(AppPagePresenter page, ScreenViewTree tree) throws InterruptedException {
        // Clearing the label first makes its text the sign that this bind has finished; without it
        // the wait would end at once on the previous bind's label.
        page.appLabelTextView.setText(null);
        page.setViewHierarchy(tree);
        // Gives up after 3000 rounds of 5 ms, about 15 seconds, without failing; the assertions
        // that follow then report the missing data.
        for (int i = 0; i < 3000 && page.appLabelTextView.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static String valueOf(ViewGroup propertyView) {
        return ((TextView) propertyView.findViewById(R.id.valueTextView)).getText().toString();
    }

    /** Without the break opportunities that the page puts between a name's parts. */
    private static String plain(TextView view) {
        // Keeps only letters, digits, underscores and dots, so a package name with break
        // characters inserted between its parts comes back in its plain form.
        return view.getText().toString().replaceAll("[^\\w.]", "");
    }
}
