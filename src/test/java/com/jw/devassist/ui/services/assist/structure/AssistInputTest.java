/*
 * Builds a screen view tree from the sample activity's assist structure and checks its nodes, the
 * show and mark rules applied through a ViewStateFilter, and selection by taps on an overlay.
 * setUp launches a fresh sample for every test and hands its structure through a
 * ViewHierarchyBuilder into a ScreenViewTree. It keeps the tree's first node as the root for
 * nodeOf lookups. Taps are placed at a view's screen centre and fed to the overlay's onTouchEvent
 * directly, so the sample's screen positions and the tree's mapped bounds must agree.
 */
package com.jw.devassist.ui.services.assist.structure;

import static com.jw.devassist.ui.services.assist.structure.SampleScreen.nodeOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.OverlaySettingsPrefs;
import app.viewstate.filter.ViewStateFilter;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ScreenViewTree;

import com.jw.devassist.domain.assistant.viewstate.filtering.ViewStateRules;
import com.jw.devassist.ui.services.assist.structure.SampleScreen.SampleActivity;
import com.jw.devassist.ui.views.overlay.OverlayView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sample screen's AssistStructure as the session joins it: ViewHierarchyBuilder into a
 * ScreenViewTree, the settings' ViewStateFilter, and an overlay selecting by taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssistInputTest {

    private SampleActivity activity;
    private ScreenViewTree tree;
    private AccessibleViewNode window;

    @Before
    public void setUp() {
        activity = SampleScreen.launch();
        tree = new ScreenViewTree(activity, new ViewHierarchyBuilder(SampleScreen.structureOf(activity)));
        // The first node of getAllNodes is the root every nodeOf lookup starts from.
        window = tree.getAllNodes().get(0);
    }

    @Test
    public void treeHoldsTheSampleViewsWithClassesIdsTextsAndScreenBounds() {
        assertTrue(tree.isWindowAccessible());
        // The active component is the one set on the structure by structureOf.
        assertEquals(activity.getComponentName(), tree.getActiveComponent());
        AccessibleViewNode button = nodeOf(activity.button, window);
        assertEquals("android.widget.Button", button.getAccessibilityClassName());
        // The sample's ids come from android.R, so their package is android and the entry name is
        // the id's own name.
        assertEquals("android", button.getResourceId().getPackageName());
        assertEquals("button1", button.getResourceId().getEntryName());
        assertEquals("OK", button.getText().toString());
        assertSame(nodeOf(activity.frame, window), button.getParent());
        assertTrue(nodeOf(activity.check, window).isChecked());
        // mappedBounds are screen coordinates, compared with the view's screen location plus its
        // size.
        assertEquals(screenRect(activity.button), button.getBounds().mappedBounds);
        // A translated child is where it is drawn.
        assertEquals(screenRect(activity.escaped), nodeOf(activity.escaped, window).getBounds().mappedBounds);
    }

    @Test
    public void showAndMarkRulesKeepAndDropTheRightNodes() {
        // The filter reads the saved overlay settings. Adding the tree as a listener and notifying
        // it once pushes the current rules into the tree before anything is read.
        ViewStateFilter settings = new ViewStateFilter(new OverlaySettingsPrefs(activity));
        settings.addListener(tree);
        settings.notifyListener(tree);
        AccessibleViewNode hidden = nodeOf(activity.hidden, window);
        AccessibleViewNode check = nodeOf(activity.check, window);
        // Defaults: visible to user shown, nothing marked.
        assertFalse(tree.getVisibleNodes().contains(hidden));
        assertTrue(tree.getVisibleNodes().contains(check));
        assertTrue(tree.getInteractionNodes().isEmpty());

        // What the settings panel does when a show rule and a mark rule are picked.
        settings.setVisibilityFilters(Collections.singleton(ViewStateRules.ruleFor(ViewStateRules.Name.InvisibleToUser)));
        settings.setInteractionFilters(Collections.singleton(ViewStateRules.ruleFor(ViewStateRules.Name.Checked)));
        // The rule changes reach the tree through the main looper, so it is idled before the lists
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tree.getVisibleNodes().contains(hidden));
        assertFalse(tree.getVisibleNodes().contains(check));

        // With every node shown, the checked box is among the shown nodes and is the only one the
        // Checked mark keeps.
        settings.setVisibilityFilters(Collections.singleton(ViewStateRules.ruleFor(ViewStateRules.Name.All)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(check), tree.getInteractionNodes());
    }

    @Test
    public void tapSelectsTheDeepestNodeAndRepeatedTapsCycleToItsParents() {
        OverlayView overlay = overlay();
        AccessibleViewNode button = nodeOf(activity.button, window);

        // The same point is tapped three times: the first tap selects the deepest node under it,
        // and each later tap steps one parent up.
        assertSame(button, tap(overlay, activity.button));
        assertSame(nodeOf(activity.frame, window), tap(overlay, activity.button));
        assertSame(nodeOf(activity.root, window), tap(overlay, activity.button));
    }

    // Before the mend the second tap rotated the stack for ever.
    @Test
    public void repeatedTapsGoOnWhenTheParentWasNotHit() {
        OverlayView overlay = overlay();
        // The escaped button is drawn outside its parent, so the parent is not among the hits.
        assertSame(nodeOf(activity.escaped, window), tap(overlay, activity.escaped));
        assertSame(nodeOf(activity.root, window), tap(overlay, activity.escaped));
        // The third tap goes past root to the node above it, so the cycle keeps moving up.
        assertSame(nodeOf(activity.root, window).getParent(), tap(overlay, activity.escaped));
    }

    private OverlayView overlay() {
        // The empty braces make an anonymous subclass of OverlayView, built with no attributes and
        // given the tree before any touch.
        OverlayView overlay = new OverlayView(activity, null) {
        };
        overlay.setViewHierarchy(tree);
        return overlay;
    }

    /**
     * Down and up go at the view's screen centre with one shared time, then the overlay's current
     * selection is returned; a 100×50 view at (0, 50) is tapped at (50, 75).
     */
    private static AccessibleViewNode tap(OverlayView overlay, View view) {
        RectF rect = screenRect(view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0);
            overlay.onTouchEvent(event);
            event.recycle();
        }
        return overlay.getViewSelection().getSelected();
    }

    /**
     * Left and top come from getLocationOnScreen, which includes the view's translation; right and
     * bottom add width and height.
     */
    private static RectF screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }
}
