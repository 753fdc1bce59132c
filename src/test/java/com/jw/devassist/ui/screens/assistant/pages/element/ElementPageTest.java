/*
 * Builds ElementPagePresenter on a sample activity that inflates the notification_action layout,
 * turns it into a ScreenViewTree, and selects the node of its text view or of its container. The
 * resource store does its work on other threads, so await polls a condition while idling the main
 * looper and parking the test thread. rows() rebuilds the whole attribute list by creating and
 * binding a holder for each adapter position; rows after the source header get a "source " prefix,
 * and runtimeRows keeps the rows before it. Tests check bound values, path navigation between
 * parent and child, and a long-click pin that persists across selections and new pages.
 */
package com.jw.devassist.ui.screens.assistant.pages.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AssistantElementPrefs;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ScreenViewTree;
import c.d.b.b.a.resources.CachingResourceStore;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.domain.assistant.pages.attribute.PinnedAttributeStore;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.ui.properties.attributes.AttributePropertyView;
import com.jw.devassist.ui.screens.assistant.pages.element.views.holders.SourceHeaderViewHolder;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;
import com.jw.devassist.ui.views.ElementPathView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The element page on a sample screen of the app's own package (a linked library layout), so the
 * resource store matches that layout as the source of the selected views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementPageTest {

    /**
     * Key put into the rows map where the source header sits; later rows get the "source " prefix,
     * and runtimeRows splits the list at it.
     */
    private static final String SOURCE = "source header";

    /**
     * The activity that shows the page's view, separate from sample, which is the screen being
     * inspected.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private Activity sample;
    private ScreenViewTree tree;
    private AccessibleViewNode text;
    private AccessibleViewNode container;

    @Before
    public void setUp() {
        com.jw.devassist.app.DevAssistAppRule.enableClicks();
        sample = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(sample);
        // Inflating with row as the parent attaches the layout's views under row.
        sample.getLayoutInflater().inflate(R.layout.notification_action, row);
        ((TextView) row.findViewById(R.id.action_text)).setText("Reply");
        sample.setContentView(row);
        // Lays the layout out so its views have sizes before their structure is taken; the Height
        // row is later compared with them.
        shadowOf(Looper.getMainLooper()).idle();
        tree = new ScreenViewTree(sample, new ViewHierarchyBuilder(SampleScreen.structureOf(sample)));
        // The first node serves as the window root when looking up the nodes for particular views.
        AccessibleViewNode window = tree.getAllNodes().get(0);
        text = SampleScreen.nodeOf(sample.findViewById(R.id.action_text), window);
        container = SampleScreen.nodeOf(sample.findViewById(R.id.action_container), window);
    }

    /** Made as AssistantPagerAdapter makes it, with the store and pin store AppContainer gives. */
    private ElementPagePresenter showPage() {
        // Each page gets a new CachingResourceStore, but the pin store reads prefs on the host, so
        // pins made on one page reach the next.
        ElementPagePresenter page = new ElementPagePresenter(host, new CachingResourceStore(host),
                new PinnedAttributeStore(new AssistantElementPrefs(host)));
        host.setContentView(page.getView());
        page.onShow();
        page.setViewHierarchy(tree);
        // The wait ends once layout matches are found, since a selection's source attributes need
        // them.
        await(() -> !page.layoutMatches.isEmpty());
        return page;
    }

    private static void select(ElementPagePresenter page, AccessibleViewNode node) {
        page.setSelectedView(node);
        // Both parts must hold: the source Style row exists, and the accessibility class is the
        // new node's, so rows left from an earlier selection are not taken for this one.
        await(() -> rows(page).containsKey("source Style") && node.getAccessibilityClassName()
                .equals(String.valueOf(rows(page).get("Accessibility class").value)));
        settle(); // lays the list out
    }

    @Test
    public void selectedTextViewShowsItsRuntimeAndSourceAttributes() {
        ElementPagePresenter page = showPage();
        select(page, text);
        // Once a view is selected, the no-view-state overlay is no longer visible.
        assertNotEquals(View.VISIBLE, page.contentOverlayNoViewState.getVisibility());
        assertEquals("action_text", path(page));

        Map<String, AttributeValue<?>> rows = rows(page);
        float density = host.getResources().getDisplayMetrics().density;
        // Runtime: pinned by default only, until the header is expanded.
        assertFalse(rows.containsKey("Text"));
        // The source header names the layout the view was matched in.
        assertTrue(sourceHeader(page).contains("layout/notification_action"));
        clickExpand(page);
        rows = rows(page);
        assertEquals("action_text", rows.get("Id").resources.getItems().get(0).getEntryName());
        assertEquals("android.widget.TextView", rows.get("Accessibility class").value.toString());
        assertEquals("Reply", rows.get("Text").value.toString());
        // The expected size scales 13 by the display density; under the xxhdpi qualifier the
        // density is 3, so 13 * 3 = 39 px, within 0.01.
        assertEquals(13 * density, ((DimensionValue) rows.get("Text size").value).getValue(), 0.01f);
        // Height must equal the laid-out view's height exactly, with zero tolerance.
        assertEquals(sample.findViewById(R.id.action_text).getHeight(),
                ((DimensionValue) rows.get("Height").value).getValue(), 0f);
        assertEquals("[visible, enabled]", rows.get("Flags").value.toString());
        // Source, after its header: the style that the sample layout gives the view.
        assertEquals("Widget.Compat.NotificationActionText",
                rows.get("source Style").resources.getItems().get(0).getEntryName());
        // These source values come from the layout's style rather than from the live view.
        assertEquals("end", rows.get("source Ellipsize").value.toString());
        assertEquals(13 * density, ((DimensionValue) rows.get("source Text size").value).getValue(), 0.01f);
    }

    @Test
    public void pathGoesToTheParentAndBackToTheChild() {
        ElementPagePresenter page = showPage();
        select(page, text);
        View back = page.elementPathPropertyView.findViewById(R.id.goBackToChildImageView);
        // With no child to return to, the back-to-child control is not visible.
        assertNotEquals(View.VISIBLE, back.getVisibility());

        page.elementPathPropertyView.findViewById(R.id.goToParentImageView).performClick();
        // Waiting for the class to become LinearLayout makes sure the parent's rows are bound
        // before the path is checked.
        await(() -> "android.widget.LinearLayout".equals(String.valueOf(rows(page).get("Accessibility class").value)));
        assertEquals("action_container", path(page));
        assertSame(container, page.getViewSelection().getSelected());
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        await(() -> "action_text".equals(path(page)));
        assertSame(text, page.getViewSelection().getSelected());
        assertNotEquals(View.VISIBLE, back.getVisibility());
    }

    @Test
    public void pinnedAttributeStaysOnTopForTheNextElementAndANewPage() {
        ElementPagePresenter page = showPage();
        select(page, text);
        // Height is not pinned at first, so the collapsed runtime section leaves it out.
        assertFalse(runtimeRows(page).contains("Height"));
        clickExpand(page);
        RecyclerView list = page.attributesRecyclerView;
        // Only rows the RecyclerView has laid out are searched, which is why the section was
        // expanded first; the long click on Height pins it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof AttributePropertyView && "Height".equals(((AttributePropertyView<?>) row).getPropertyName())) {
                assertTrue(row.performLongClick());
            }
        }
        settle();
        // Collapses the section again, so the runtime rows come back to the pinned ones only.
        clickExpand(page);

        select(page, container);
        // The container's collapsed runtime rows now include Height among the rows pinned by
        // default.
        assertEquals("[Accessibility class, Height, Flags]", runtimeRows(page).toString());

        // The page is hidden before a new one is built; the pin is kept in prefs, so the new
        // presenter shows it too.
        page.onHide();
        ElementPagePresenter next = showPage();
        select(next, text);
        assertTrue(runtimeRows(next).contains("Height"));
    }

    /** Expands or collapses the runtime attributes (the first row's header). */
    private static void clickExpand(ElementPagePresenter page) {
        // The first child is the runtime header, whose expand button toggles that section open or
        // closed.
        page.attributesRecyclerView.getChildAt(0).findViewById(R.id.expandButton).performClick();
        settle();
    }

    private static String path(ElementPagePresenter page) {
        ElementPathView path = page.elementPathPropertyView.findViewById(R.id.elementPathView);
        // Reads the text view inside ElementPathView, which holds the selected element's id name.
        return ((TextView) path.findViewById(R.id.textView)).getText().toString();
    }

    /** The rows as the adapter binds them, by name; the source header (not bound here) as SOURCE. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Map<String, AttributeValue<?>> rows(ElementPagePresenter page) {
        Map<String, AttributeValue<?>> rows = new LinkedHashMap<>();
        RecyclerView.Adapter adapter = page.attributesAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is made for every position, whatever the RecyclerView has laid out, so
            // off-screen rows are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(page.attributesRecyclerView, adapter.getItemViewType(i));
            if (holder instanceof SourceHeaderViewHolder) {
                // The header has no value; only its place in the order matters.
                rows.put(SOURCE, null);
            } else if (holder.itemView instanceof AttributePropertyView) {
                adapter.bindViewHolder(holder, i);
                AttributePropertyView<?> row = (AttributePropertyView<?>) holder.itemView;
                // For example, a row named "Ellipsize" bound after the header is stored as "source
                // Ellipsize".
                rows.put((rows.containsKey(SOURCE) ? "source " : "") + row.getPropertyName(), row.getPropertyValue());
            }
        }
        return rows;
    }

    private static List<String> runtimeRows(ElementPagePresenter page) {
        List<String> names = new ArrayList<>(rows(page).keySet());
        // indexOf returns -1 when there is no source header, and subList then throws.
        return names.subList(0, names.indexOf(SOURCE)); // the rows under the runtime header
    }

    /** The shown texts of the source header: the layouts that the view was matched in. */
    private static String sourceHeader(ElementPagePresenter page) {
        RecyclerView list = page.attributesRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof SourceHeaderViewHolder) {
                // Only a header the RecyclerView has laid out can be found; otherwise the result
                // is null.
                return texts(list.getChildAt(i));
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Hidden views add nothing, so only text that is shown counts.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        // The instanceof test runs on every round, so a view that is neither a TextView nor a
        // ViewGroup yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void await(BooleanSupplier condition) {
        // Up to 600 rounds; each advances the looper clock 500 ms and parks 10 ms, about 6 seconds
        // of real time for the io threads.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            settle();
            LockSupport.parkNanos(10_000_000); // the store works on RxJava's io threads
        }
        // Checked once more after the loop, so a timeout fails here with an assertion.
        assertTrue(condition.getAsBoolean());
    }

    private static void settle() {
        // Advances the paused main-looper clock by 500 ms and runs every task that falls due in
        // that time, including delayed layout posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
