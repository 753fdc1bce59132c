/*
 * Robolectric tests that capture a sample activity's assist structure into a ScreenViewTree and
 * give it to a HierarchyPagePresenter shown in a separate host activity. The tests then check the
 * adapter's rows: their order and indentation, collapsing and expanding a branch, selection kept
 * in step with the overlay, and the layout-resource variants row. show() must run first in every
 * test, because it sets the presenter and adapter fields that row() reads. The main looper is
 * idled before the tree is built, so the inspected screen is laid out, and again after
 * setViewHierarchy, so the list binds its rows.
 */
package com.jw.devassist.ui.screens.assistant.pages.hierarchy;

import static com.jw.devassist.ui.services.assist.structure.SampleScreen.nodeOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.cache.ResourceId;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ScreenViewTree;

import c.d.b.b.a.resources.CachingResourceStore;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.screens.assistant.pages.hierarchy.views.HierarchyAdapter;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;
import com.jw.devassist.ui.services.assist.structure.SampleScreen.SampleActivity;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The hierarchy page as the pager creates it, shown in a window and handed a sample screen's tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class HierarchyPageTest {

    /**
     * Set by show(); null until a test calls it.
     */
    private HierarchyPagePresenter presenter;
    /**
     * The presenter's RecyclerView adapter; indexOfNode maps a node to its list position and gives
     * -1 for a node that is not listed, as a collapsed child is.
     */
    private HierarchyAdapter adapter;

    /**
     * Builds the tree from the inspected activity, hosts the page in a new activity, hands it the
     * tree and returns that tree so tests can reach its window node.
     */
    private ScreenViewTree show(Activity inspected) {
        // Runs pending layout and posted work on the inspected screen before its structure is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenViewTree tree = new ScreenViewTree(inspected,
                new ViewHierarchyBuilder(SampleScreen.structureOf(inspected)));
        // The page gets its own host window, apart from the screen being inspected.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new HierarchyPagePresenter(host, new CachingResourceStore(host));
        host.setContentView(presenter.getView());
        adapter = (HierarchyAdapter) presenter.hierarchyTreeView.getAdapter();
        presenter.setViewHierarchy(tree);
        // Lets the RecyclerView lay out and bind rows for the new hierarchy.
        shadowOf(Looper.getMainLooper()).idle();
        return tree;
    }

    /**
     * Returns the bound row view for a node, or null when the node has no holder: off-screen, or
     * not listed (position -1).
     */
    private View row(AccessibleViewNode node) {
        // Idles first so a preceding click or selection has already updated the list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = presenter.hierarchyTreeView
                .findViewHolderForAdapterPosition(adapter.indexOfNode(node));
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void listsTheVisibleViewsInOrderIndentedByDepth() {
        SampleActivity sample = SampleScreen.launch();
        ScreenViewTree tree = show(sample);
        // The first node of getAllNodes is the window, used as the root for every nodeOf lookup.
        AccessibleViewNode window = tree.getAllNodes().get(0);

        assertEquals(tree.getVisibleNodes().size(), adapter.getItemCount());
        // Each view's position must be strictly greater than the one before, so the rows follow
        // the screen's tree order.
        int last = -1;
        for (View view : Arrays.asList(sample.root, sample.title, sample.frame, sample.button,
                sample.check, sample.outer, sample.escaped)) {
            int position = adapter.indexOfNode(nodeOf(view, window));
            assertTrue(position > last);
            last = position;
        }
        AccessibleViewNode frame = nodeOf(sample.frame, window);
        AccessibleViewNode button = nodeOf(sample.button, window);
        assertEquals(frame.getDepth() + 1, button.getDepth());
        // One depth level adds 4dp of left padding; at xxhdpi (density 3) that is 12 px, and the
        // 0.5 tolerance absorbs rounding.
        int indent = row(button).getPaddingLeft() - row(frame).getPaddingLeft();
        assertEquals(4 * sample.getResources().getDisplayMetrics().density, indent, 0.5f);
    }

    @Test
    public void collapsingABranchHidesItsChildrenAndExpandingShowsThem() {
        SampleActivity sample = SampleScreen.launch();
        AccessibleViewNode window = show(sample).getAllNodes().get(0);
        AccessibleViewNode button = nodeOf(sample.button, window);
        View expand = row(nodeOf(sample.frame, window)).findViewById(R.id.expandButton);
        // Row count with everything expanded, used to measure what collapsing removes.
        int count = adapter.getItemCount();

        // Collapsing the frame hides only the button here, so the count drops by exactly one and
        // the button's index becomes -1.
        expand.performClick();
        assertEquals(-1, adapter.indexOfNode(button));
        assertEquals(count - 1, adapter.getItemCount());

        expand.performClick();
        assertEquals(count, adapter.getItemCount());
        assertNotNull(row(button));

        // A node selected under a collapsed branch opens the branch.
        expand.performClick();
        // The branch is collapsed again at this point, so a non-null row for the button proves
        // that selecting it expanded the frame.
        presenter.getOverlayView().setSelectedView(button);
        assertTrue(row(button).isSelected());
    }

    /**
     * With a 200dp-tall window the escaped view's row starts off-screen, so row() first returns
     * null.
     */
    @Test
    @Config(qualifiers = "w360dp-h200dp-xxhdpi") // the list is longer than the window
    public void rowAndOverlaySelectionsFollowEachOther() {
        SampleActivity sample = SampleScreen.launch();
        AccessibleViewNode window = show(sample).getAllNodes().get(0);
        AccessibleViewNode escaped = nodeOf(sample.escaped, window);
        assertNull(row(escaped));

        // Selecting from the overlay updates the page's selection and scrolls the list until the
        // row is bound and marked selected.
        presenter.getOverlayView().setSelectedView(escaped);
        assertSame(escaped, presenter.getViewSelection().getSelected());
        assertTrue(row(escaped).isSelected());

        AccessibleViewNode outer = nodeOf(sample.outer, window);
        // A row click goes the other way: overlay and page both select outer, and the earlier row
        // loses its selected state.
        row(outer).performClick();
        assertSame(outer, presenter.getOverlayView().getViewSelection().getSelected());
        assertSame(outer, presenter.getViewSelection().getSelected());
        assertFalse(row(escaped).isSelected());
    }

    /**
     * Native graphics give real text measurement, which the line-count check below depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void aNodeFromALayoutOfThePackageShowsThatLayout() throws Exception {
        // The inspected screen is inflated from a layout in the app's own package, so its layout
        // resource can be resolved.
        Activity inspected = Robolectric.buildActivity(Activity.class).setup().get();
        inspected.setContentView(R.layout.notification_action);
        ScreenViewTree tree = show(inspected);
        View variants = null;
        // Polls up to 1000 times with 5 ms sleeps until the variants view is visible, since the
        // resource shows up only after later work completes.
        for (int i = 0; i < 1000 && (variants == null || variants.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(5);
            variants = row(nodeOf(inspected.findViewById(R.id.action_container),
                    tree.getAllNodes().get(0))).findViewById(R.id.layoutResourceVariantsView);
        }
        // The expected id is built from the inspected activity's own resources so it matches what
        // the page resolved.
        ResourceId layout = ResourceId.fromResourceId(inspected.getResources(), R.layout.notification_action);
        assertTrue(((ResourceSelectionPropertyView) variants).getPropertyValue().getValues().contains(layout));
        // The layout's name gets a line's width beside its package, not a letter a line.
        assertTrue(((TextView) variants.findViewById(R.id.idNameTextView)).getLineCount() <= 2);
        // The window node's row keeps the variants view GONE.
        assertEquals(View.GONE, row(tree.getAllNodes().get(0)).findViewById(R.id.layoutResourceVariantsView).getVisibility());
    }
}
