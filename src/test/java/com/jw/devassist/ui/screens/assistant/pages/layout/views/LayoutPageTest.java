package com.jw.devassist.ui.screens.assistant.pages.layout.views;

import static com.jw.devassist.ui.services.assist.structure.SampleScreen.nodeOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ScreenViewTree;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.DimensionPropertyView;
import com.jw.devassist.ui.screens.assistant.pager.layout.LayoutPagePresenter;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;
import com.jw.devassist.ui.services.assist.structure.SampleScreen.SampleActivity;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The layout page as AssistantPagerAdapter creates it (host context only), shown in a host window
 * over the sample screen's AssistStructure at density 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutPageTest {

    private SampleActivity sample;
    private AccessibleViewNode window;
    private LayoutPagePresenter presenter;
    private LayoutToolboxView toolbox;

    @Before
    public void setUp() {
        sample = SampleScreen.launch();
        // The display reaches 120 px below the window (as a navigation bar would).
        shadowOf(sample.getWindowManager().getDefaultDisplay()).setRealHeight(1400);
        ScreenViewTree tree = new ScreenViewTree(sample,
                new ViewHierarchyBuilder(SampleScreen.structureOf(sample)));
        window = tree.getRootNode();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new LayoutPagePresenter(new ContextThemeWrapper(host, R.style.AppTheme));
        toolbox = (LayoutToolboxView) presenter.getView();
        FrameLayout screen = new FrameLayout(host);
        screen.addView(presenter.getOverlayView(), new FrameLayout.LayoutParams(-1, -1));
        screen.addView(toolbox, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        host.setContentView(screen);
        presenter.setViewHierarchy(tree);
        idle();
    }

    @Test
    public void selectedViewShowsDistancesToTheWindowAndSizeInDpThenPx() {
        select(sample.button);
        assertEquals("Window", toolbox.referenceFrameView.frameAndAlternativesView.getPropertyName().toString());
        assertRelation("0dp", "25dp", "310dp", "590dp", "50x25dp");

        toolbox.unitsPropertyView.setSelectedPosition(2);
        assertRelation("0px", "50px", "620px", "1180px", "100x50px");
        assertEquals("100x50px", text(toolbox.selectedFrameView.sizePropertyView));
    }

    @Test
    public void promotedSelectionIsTheReferenceForItsChild() {
        select(sample.frame);
        toolbox.promoteSelectionToRelativeButton.performClick();
        idle();
        select(sample.button);
        assertRelation("0dp", "0dp", "100dp", "25dp", "50x25dp");
        assertEquals("150x50dp", text(toolbox.referenceFrameView.sizePropertyView));
    }

    @Test
    public void draggedCropEdgeSnapsToTheEightDpGrid() {
        select(sample.button);
        toolbox.gridsPropertyView.setSelectedPosition(1);
        toolbox.frameModesPropertyView.setSelectedPosition(1);
        // The left edge at x 0 (y 50..100 px, under the title) dragged 13 px to the right.
        touch(MotionEvent.ACTION_DOWN, 0, 70);
        touch(MotionEvent.ACTION_MOVE, 13, 70);
        touch(MotionEvent.ACTION_UP, 13, 70);
        assertRelation("8dp", "25dp", "310dp", "590dp", "42x25dp");
    }

    @Test
    public void displayReferenceMeasuresAgainstTheDisplay() {
        // Alternatives under the window header: Display, Content.
        toolbox.referenceFrameView.frameAndAlternativesView.setSelectedPosition(1);
        idle();
        select(sample.button);
        assertEquals("Display", toolbox.referenceFrameView.frameAndAlternativesView.getPropertyName().toString());
        assertRelation("0dp", "25dp", "310dp", "650dp", "50x25dp");
    }

    private void select(View view) {
        presenter.setSelectedView(nodeOf(view, window));
        idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        presenter.getOverlayView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void assertRelation(String left, String top, String right, String bottom, String size) {
        assertEquals(left, text(toolbox.relationLeftDistanceView));
        assertEquals(top, text(toolbox.relationTopDistanceView));
        assertEquals(right, text(toolbox.relationRightDistanceView));
        assertEquals(bottom, text(toolbox.relationBottomDistanceView));
        assertEquals(size, text(toolbox.relationSizeView));
    }

    private static String text(DimensionPropertyView<?> view) {
        return text((TextView) view.findViewById(R.id.valueTextView));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
