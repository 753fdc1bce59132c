/*
 * Provides the JUnit rule and the static view helpers shared by the tests that start the real
 * application. It reads the application and its AppComponent singleton. It can mark the intro
 * done, and it can swap in a license manager that uses a test-chosen install-date source by
 * reaching into the component's private container. Activities are built and the main looper idled
 * so that posted work has run before any checks. The text and click helpers walk only views that
 * are shown. before() turns ButterKnife clicks back on, and after() resets the singleton,
 * Firebase, billing and RxJava state, so each test can run the application's onCreate again.
 */
package com.jw.devassist.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.LicensePrefs;
import c.d.a.c.cache.MemoizedProvider;
import com.akaita.java.rxjava2debug.RxJava2Debug;
import com.google.firebase.FirebaseApp;
import com.jw.devassist.domain.license.DateRangeSource;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.repository.playservices.billing.iab.IabHelper;
import com.jw.devassist.ui.screens.main.MainActivity;
import io.reactivex.plugins.RxJavaPlugins;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared helper for tests that run the real DevAssistApplication (the manifest's, so without
 * {@code @Config(application = ...)}): use it as a {@code @Rule}. After each test it clears what the
 * application's onCreate leaves in the process: the AppComponent singleton (which refuses a second
 * create), Firebase's apps, the RxJava hooks and the billing stand-in's test purchases.
 */
public class DevAssistAppRule extends ExternalResource {

    public DevAssistApplication application() {
        // The cast holds because these tests run the manifest's application class.
        return (DevAssistApplication) RuntimeEnvironment.getApplication();
    }

    public AppComponent component() {
        return AppComponent.getInstance();
    }

    /** Marks the intro done, as its "yes" answer does. */
    public void finishIntro() {
        component().getIntroFlag().close();
    }

    /**
     * Before anything gets the license manager: it is built as AppContainer builds it, with the
     * test's own install-date source.
     */
    public void useInstallDates(DateRangeSource dates) {
        // The container is a private field of the component, read by reflection. Its
        // license-manager provider is replaced.
        AppContainer container = (AppContainer) read(component(), "container");
        // The new manager is built with the container's own context, prefs, storage and license
        // checker, so only the date source differs from normal startup.
        container.licenseManager = new MemoizedProvider<LicenseManager>() {
            @Override
            protected LicenseManager create() {
                return new LicenseManager(container.context, new LicensePrefs(container.context), dates,
                        container.getStorage(), container.getLicenseChecker());
            }
        };
    }

    /** Starts the launcher activity with its own intent, visible and idle. */
    public ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(application())).setup();
        // Work that the screen posts during setup runs before the controller is returned.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views (buttons too) under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // The walk is depth-first in child order, so the texts come out in layout order.
        visit(root, view -> texts.add(((TextView) view).getText().toString()));
        return texts;
    }

    /** Clicks the shown view with the text, then idles. */
    public static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        visit(root, view -> {
            if (((TextView) view).getText().toString().equals(text)) {
                found.add(view);
            }
        });
        // The failure lists every shown text, which makes a renamed or hidden label easy to spot.
        if (found.isEmpty()) {
            throw new AssertionError("Not shown: " + text + " in " + texts(root));
        }
        // When several views carry the text, the first one in layout order is clicked.
        found.get(0).performClick();
        idle();
    }

    private static void visit(View view, Consumer<View> textView) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Text views with empty text are neither listed nor clickable.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            textView.accept(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visit(((ViewGroup) view).getChildAt(i), textView);
            }
        }
    }

    /**
     * ButterKnife's click listeners stay disabled after a click until a main-looper post runs;
     * Robolectric drops that post between tests, so each test starts with clicks enabled again.
     */
    public static void enableClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so set takes a null target.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void before() {
        enableClicks();
    }

    @Override
    protected void after() {
        try {
            Field instance = AppComponent.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing the private static instance lets the next test's application onCreate
            // create the component again.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FirebaseApp.clearInstancesForTest();
        IabHelper.resetForTest();
        // RxJava assembly tracking and plugin hooks are process-wide, so they are turned off and
        // reset to stop them carrying into later tests.
        RxJava2Debug.disableRxJava2AssemblyTracking();
        RxJavaPlugins.reset();
    }

    /**
     * getDeclaredField looks only at the target's own runtime class, not its superclasses. Any
     * reflection failure is turned into a test failure.
     */
    private static Object read(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
