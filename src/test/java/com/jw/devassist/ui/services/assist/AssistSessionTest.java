/*
 * Drives the assist session as the system would, over a sample activity, and checks what its
 * window shows and does. open launches the sample, gets a session from the real session service,
 * creates and shows it, then hands it the sample's assist structure or none; each step is idled so
 * posted work runs before the next. The tests press and read views in the session's decor view,
 * send touches at screen coordinates, change configuration, and check saved preferences, started
 * intents and the shadow's window state. Transitions need settle, which advances the looper clock,
 * not only idle.
 */
package com.jw.devassist.ui.services.assist;

import static com.jw.devassist.app.DevAssistAppRule.click;
import static com.jw.devassist.app.DevAssistAppRule.idle;
import static com.jw.devassist.app.DevAssistAppRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.voice.VoiceInteractionSession;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import app.prefs.OverlaySettingsPrefs;
import com.androwolf.developerassistant.R;
import com.jw.devassist.app.DevAssistAppRule;
import com.jw.devassist.domain.assistant.viewstate.filtering.ViewStateRules;
import com.jw.devassist.ui.screens.assistant.pager.AssistantPagerAdapter;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;
import com.rey.material.widget.Slider;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The assist session as the system drives it, over a sample screen. */
@RunWith(RobolectricTestRunner.class)
public class AssistSessionTest {

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    private SampleScreen.SampleActivity inspected;
    private VoiceInteractionSession session;
    private View window;

    @Test
    public void opensOverTheSampleWithTheSelectedPageAndItsViewsSelectable() {
        open(true);
        ViewPager pager = window.findViewById(R.id.assistantViewPager);
        AssistantPagerAdapter pages = (AssistantPagerAdapter) pager.getAdapter();
        // The pager opens on the page the assistant pages hold as selected, mapped to a position
        // by the adapter.
        assertEquals(pages.getPageIndex(app.component().getAssistantPages().getSelectedPage()), pager.getCurrentItem());
        BasePagePresenter page = (BasePagePresenter) pages.getPresenter(pager.getCurrentItem());
        // The selected page's overlay is the first child of the hierarchy group, so it is the one
        // that receives the tap.
        assertSame(page.getOverlayView(), ((ViewGroup) window.findViewById(R.id.hierarchyViewGroup)).getChildAt(0));

        // The tap lands at the sample button's screen centre in the session window, and the page's
        // selection ends on the node with that button's id.
        tap(inspected.button);
        assertEquals(inspected.button.getId(), page.getViewSelection().getSelected().getViewId());

        // The floating toolbox does not draw its minimised placeholder.
        View toolbox = window.findViewById(R.id.assistantToolbox);
        // The bitmap has the toolbox's own size. The shadow canvas keeps a text description of
        // what was drawn, which is searched for the placeholder's resource name.
        Canvas canvas = new Canvas(Bitmap.createBitmap(toolbox.getWidth(), toolbox.getHeight(), Bitmap.Config.ARGB_8888));
        toolbox.draw(canvas);
        assertFalse(shadowOf(canvas).getDescription().contains("ic_assistant_toolbox"));
    }

    @Test
    public void settingsPersistThenBackClosesThemAndThenTheSession() {
        open(true);
        // After the panel opens, the slider goes to 0.5 and the spinners to positions 2 and 7. The
        // checks below show these positions stand for the show rule InvisibleToUser and the mark
        // rule Clickable.
        window.findViewById(R.id.settingsButton).performClick();
        idle();
        ((Slider) window.findViewById(R.id.overlayOpacitySlider)).setPosition(0.5f, false);
        ((Spinner) window.findViewById(R.id.showRulesSpinner)).setSelection(2);
        ((Spinner) window.findViewById(R.id.markRulesSpinner)).setSelection(7);
        idle();

        // A fresh prefs object reads the stored values, so the settings were saved and not only
        // held by the panel.
        OverlaySettingsPrefs saved = new OverlaySettingsPrefs(RuntimeEnvironment.getApplication());
        assertEquals(0.5f, saved.getAlpha(), 0.01f);
        assertEquals(Collections.singleton(ViewStateRules.ruleFor(ViewStateRules.Name.InvisibleToUser)), saved.getVisibilityFilters());
        assertEquals(Collections.singleton(ViewStateRules.ruleFor(ViewStateRules.Name.Clickable)), saved.getInteractionFilters());
        // The window background follows the opacity: 0.5 × 255 = 127.5, checked as 127 within a
        // delta of 1.
        assertEquals(127, window.findViewById(R.id.assistantRoot).getBackground().getAlpha(), 1);

        // The first back closes the settings panel, emptying the content group while the window
        // stays shown. The second back hides the window.
        session.onBackPressed();
        settle();
        assertEquals(0, ((ViewGroup) window.findViewById(R.id.assistantContentGroup)).getChildCount());
        assertTrue(shadowOf(session).isWindowShowing());

        session.onBackPressed();
        settle();
        assertFalse(shadowOf(session).isWindowShowing());
    }

    @Test
    public void noStructureShowsTheNoScreenDataPanelWhichOpensTheVoiceInputSettings() {
        open(false);
        View panels = window.findViewById(R.id.assistantContentGroup);
        // A rule change hands the presenter the same inaccessible screen again: the panel stays.
        app.component().getViewStateFilter().setVisibilityFilters(Collections.singleton(ViewStateRules.ruleFor(ViewStateRules.Name.All)));
        idle();

        // The panel's button starts the voice input settings from the application and hides the
        // session window.
        click(panels, "Open assist settings");
        settle();
        assertEquals("android.settings.VOICE_INPUT_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(shadowOf(session).isWindowShowing());
    }

    @Test
    public void rotationHidesTheSessionAndADensityChangeFinishesIt() {
        open(true);
        // The copy keeps the current configuration, so only the orientation differs; the session
        // hides but does not finish.
        Configuration config = new Configuration(session.getContext().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        session.onConfigurationChanged(config);
        assertFalse(shadowOf(session).isWindowShowing());
        assertFalse(shadowOf(session).isFinishing());

        // Copying the landscape config again means only the doubled density is new, and that
        // change finishes the session.
        config = new Configuration(config);
        config.densityDpi *= 2;
        session.onConfigurationChanged(config);
        assertTrue(shadowOf(session).isFinishing());
    }

    @Test
    public void evaluationIntroShowsOnce() {
        // An install two days back puts the license in evaluation. The refresh and idle run before
        // open so the session starts in that state.
        app.useInstallDates(callback -> {
            long now = System.currentTimeMillis();
            callback.onDateRange(new Date(now - TimeUnit.DAYS.toMillis(2)), new Date(now));
        });
        app.component().getLicenseManager().refreshLicenseIfNotRefreshedRecently();
        idle();
        open(true);
        View panels = window.findViewById(R.id.assistantContentGroup);
        // The intro panel stands in place of the pager until Start! is pressed. On failure the
        // message lists all panel texts.
        assertTrue(texts(panels).toString(), texts(panels).contains("Start!"));
        assertFalse(window.findViewById(R.id.assistantViewPager).isShown());

        click(panels, "Start!");
        settle();
        assertTrue(window.findViewById(R.id.assistantViewPager).isShown());

        // Hide and show again as the system does; the panels stay empty, so the intro comes only
        // once.
        session.hide();
        idle();
        session.show(new Bundle(), VoiceInteractionSession.SHOW_WITH_ASSIST);
        idle();
        assertEquals(0, ((ViewGroup) panels).getChildCount());
    }

    /** The system's part: bind the session service, make, create and show a session, hand it the screen. */
    private void open(boolean withStructure) {
        inspected = (SampleScreen.SampleActivity) SampleScreen.launch();
        session = Robolectric.buildService(AssistSessionService.class).create().get().onNewSession(new Bundle());
        shadowOf(session).create();
        session.show(new Bundle(), VoiceInteractionSession.SHOW_WITH_ASSIST);
        idle();
        // A null structure is what the no-screen-data test relies on. The assist content argument
        // is null here.
        session.onHandleAssist(new Bundle(), withStructure ? SampleScreen.structureOf(inspected) : null, null);
        idle();
        // The session's getWindow gives a Dialog, whose window's decor view is the root for finds
        // and touches.
        window = session.getWindow().getWindow().getDecorView();
    }

    /** Lets the transitions end. */
    private static void settle() {
        // idleFor moves the main looper's fake clock two seconds ahead, running delayed messages
        // that idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Sends a down then an up at the target's centre in screen coordinates, with no time between
     * them; a 100×50 view at (0, 60) is tapped at (50, 85). Each event is recycled after dispatch,
     * and idle lets the selection settle.
     */
    private void tap(View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action,
                    location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
