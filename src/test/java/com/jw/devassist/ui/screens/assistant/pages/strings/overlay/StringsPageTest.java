/*
 * Tests for StringsPagePresenter on an activity with three texts: a title set from a string
 * resource, a search field whose hint comes from a resource, and a plain hard-coded text. setUp
 * captures the tree, hands it to the page, and waits until the overlay labels the title. Resource
 * data comes later than the calls that ask for it, so checks poll with waitUntil, idling the main
 * looper between short sleeps. Views are looked up by id in the page's own view.
 */
package com.jw.devassist.ui.screens.assistant.pages.strings.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.cache.ResourceId;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ScreenViewTree;
import c.d.b.b.a.resources.CachingResourceStore;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.properties.text.TextPropertyView;
import com.jw.devassist.ui.properties.text.TextSelectionPropertyView;
import com.jw.devassist.ui.screens.assistant.pages.strings.StringsPagePresenter;
import com.jw.devassist.ui.screens.assistant.pages.strings.TextProperty;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The strings page as the pager creates it, on a sample screen in the app's own package whose
 * texts come from the linked appcompat strings (translated into many locales, French and German
 * among them), plus one hard-coded text. In this package to ask the overlay what it labels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringsPageTest {

    /**
     * Text comes from a resource, so it has translations.
     */
    private TextView title;
    /**
     * Its text stays empty; only its hint is a resource.
     */
    private EditText search;
    /**
     * Hard-coded text with no resource behind it.
     */
    private TextView plain;
    private ScreenViewTree tree;
    private StringsPagePresenter page;
    private StringsOverlayView overlay;

    @Before
    public void setUp() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = add(root, new TextView(activity), R.id.title);
        title.setText(R.string.abc_action_bar_home_description);
        search = add(root, new EditText(activity), R.id.text);
        search.setHint(R.string.abc_search_hint);
        plain = add(root, new TextView(activity), R.id.message);
        plain.setText("Nothing like this");
        activity.setContentView(root);
        // Lays out the activity before its assist structure is captured.
        shadowOf(Looper.getMainLooper()).idle();
        tree = new ScreenViewTree(activity, new ViewHierarchyBuilder(SampleScreen.structureOf(activity)));

        page = new StringsPagePresenter(activity, new CachingResourceStore(activity));
        page.setViewHierarchy(tree);
        overlay = (StringsOverlayView) page.getOverlayView();
        // As a user would, select only once the page has the screen's resources (the overlay then
        // labels the resource texts).
        waitUntil(() -> overlay.isLabeled(node(title)));
    }

    /**
     * Sets the id before adding, so the captured node carries it; returns the same view typed as
     * given.
     */
    private static <V extends View> V add(LinearLayout root, V view, int id) {
        view.setId(id);
        root.addView(view);
        return view;
    }

    /**
     * Finds the node for a view under the tree's first node.
     */
    private AccessibleViewNode node(View view) {
        return SampleScreen.nodeOf(view, tree.getAllNodes().get(0));
    }

    private <V extends View> V view(int id) {
        return page.getView().findViewById(id);
    }

    /**
     * Up to 2000 rounds of idle plus a 5 ms sleep; the final assert fails the test on a timeout
     * instead of letting it go on with stale views.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Translations are ready once the list is visible and has at least one row.
     */
    private void waitForTranslations() throws InterruptedException {
        RecyclerView list = view(R.id.translationsListView);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
    }

    /**
     * The resource header must be showing; returns the entry name of its selected ResourceId.
     */
    private String selectedResource() {
        ResourceSelectionPropertyView header = view(R.id.resourceVariantsPropertyHeaderView);
        assertEquals(View.VISIBLE, header.getVisibility());
        return ((ResourceId) header.getSelectedValue()).getEntryName();
    }

    /**
     * String.valueOf turns a null value into "null" instead of throwing.
     */
    private String shown(int propertyViewId) {
        return String.valueOf(((TextPropertyView) view(propertyViewId)).getPropertyValue());
    }

    /** Locale label to "text length", each row bound as the list binds it. */
    private Map<String, String> rows() {
        RecyclerView list = view(R.id.translationsListView);
        RecyclerView.Adapter adapter = list.getAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, so every row
            // is read no matter which rows the RecyclerView laid out. Rows with the same locale
            // label overwrite each other in the map.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.put(text(holder.itemView, R.id.localeTextView), text(holder.itemView, R.id.translationTextView)
                    + " " + text(holder.itemView, R.id.lengthTextView));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void resourceTextShowsItsResourceAndTranslationsWithLengths() throws Exception {
        page.setSelectedView(node(title));
        waitForTranslations();

        assertEquals("abc_action_bar_home_description", selectedResource());
        Map<String, String> rows = rows();
        // "Navigate home" is 13 characters.
        assertEquals("Navigate home 13", rows.get("Default"));
        assertEquals("Revenir à l'accueil 19", rows.get("fr"));
        assertEquals("Zur Startseite 14", rows.get("de"));
        // The count matches the number of rows, the Default row included.
        assertEquals(rows.size() + " locales", shown(R.id.translatedToPropertyView));
        // The length shows the shortest and longest translation as a "min...max" range.
        assertTrue(shown(R.id.textLengthPropertyView).matches("\\d+\\.\\.\\.\\d+"));
    }

    @Test
    public void switchingToTheHintShowsTheHintsResource() throws Exception {
        page.setSelectedView(node(search));
        // Its text is empty (no resource), so the page starts on the hard-coded state.
        waitUntil(() -> view(R.id.resourceHardcodedHeaderView).getVisibility() == View.VISIBLE);

        ((TextSelectionPropertyView) view(R.id.textTypePropertyView)).setSelectedValue(TextProperty.Hint);
        waitForTranslations();
        assertEquals("abc_search_hint", selectedResource());
        // The ellipsis counts as one character, giving 11.
        assertEquals("Rechercher… 11", rows().get("fr"));
    }

    @Test
    public void hardCodedTextShowsAsHardCoded() throws Exception {
        page.setSelectedView(node(plain));
        waitUntil(() -> view(R.id.resourceHardcodedHeaderView).getVisibility() == View.VISIBLE);

        assertEquals("Nothing like this", ((TextView) view(R.id.notTranslatedTextView)).getText().toString());
        assertEquals("0 locales", shown(R.id.translatedToPropertyView));
        // "Nothing like this" is 17 characters; a hard-coded text has no translations and no list.
        assertEquals("17", shown(R.id.textLengthPropertyView));
        assertEquals(View.GONE, view(R.id.translationsListView).getVisibility());
    }

    @Test
    public void overlayLabelsTheResourceTextsAndNotTheHardCodedOne() throws Exception {
        // By default only text resources are labelled: the plain text has none, and the search
        // field's text is empty.
        assertFalse(overlay.isLabeled(node(plain)));
        assertFalse(overlay.isLabeled(node(search)));

        // With the hint picked, the search field's hint is labelled instead of the title.
        ((TextSelectionPropertyView) view(R.id.textTypePropertyView)).setSelectedValue(TextProperty.Hint);
        assertTrue(overlay.isLabeled(node(search)));
        assertFalse(overlay.isLabeled(node(title)));
    }
}
