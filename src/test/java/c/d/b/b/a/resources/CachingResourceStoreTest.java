/*
 * Exercises the caching resource store against the app's own package. Each test asks the store for
 * something, such as resource maps, layout matches for a view tree, styled attributes or
 * translations. It pumps the main looper until the answer comes back, then checks the answer.
 * Views come from a real inflated activity, turned into accessible nodes through an assist
 * structure. The last test checks that the cached results survive an unchanged configuration and
 * are rebuilt after a locale change. The default locale is process-wide, so tear-down restores it.
 */
package c.d.b.b.a.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.layout.hierarchy.LayoutHierarchyCache;
import app.layout.hierarchy.ViewLayoutPosition;
import app.layout.hierarchy.ViewLayoutProperties;
import app.localization.LocalizedString;
import app.localization.LocalizedStringsCache;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourcesCache;
import app.source.cache.SourceAttributesCache;
import app.viewstate.tree.AccessibleViewNode;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.Attribute.SourceAttributes;
import com.jw.devassist.domain.assistant.pages.attribute.value.DimensionValue;
import com.jw.devassist.ui.services.assist.structure.ViewHierarchyBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sample package is the app's own: its compiled resources hold the linked libraries' layouts,
 * styles and translated strings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CachingResourceStoreTest {

    /**
     * Each JUnit test method runs on a new instance, so every test gets a fresh store with empty
     * caches.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    private final ResourceStore store = new CachingResourceStore(context);
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void tearDown() {
        // localeChangeEmptiesTheCaches switches the default locale to German, and that would leak
        // into later tests without this reset.
        Locale.setDefault(defaultLocale);
    }

    /** Runs the main looper until the store's callback arrives on it. */
    private static <T> T await(Consumer<Consumer<T>> fetch) throws InterruptedException {
        // The result is not null only once the callback has fired. A callback that passes null is
        // treated as no answer and fails below.
        AtomicReference<T> result = new AtomicReference<>();
        fetch.accept(result::set);
        // This polls for at most 1000 rounds. Each round runs the posted main-looper work and then
        // sleeps 5 ms to let background work finish, so the wait gives up after roughly five
        // seconds.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(result.get());
        return result.get();
    }

    private List<AccessibleViewNode> viewsOf(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle(); // lays out the content; unlaid groups give no children
        // This captures the activity's current view tree as an assist structure. Without the idle
        // above, groups that have not been laid out would contribute no children.
        AssistStructure structure = new AssistStructure(activity, false, 0);
        structure.setActivityComponent(activity.getComponentName());
        // ViewHierarchyBuilder gives every node through getAllNodes.
        return new ViewHierarchyBuilder(structure).getAllNodes();
    }

    /**
     * This is a linear search. A missing id fails the test at once with the id, so no null reaches
     * the assertions.
     */
    private static AccessibleViewNode nodeWithId(List<AccessibleViewNode> nodes, int id) {
        for (AccessibleViewNode node : nodes) {
            if (node.getViewId() == id) return node;
        }
        throw new AssertionError("no view " + id);
    }

    @Test
    public void resourcesOfPackagesAndOneResourceById() throws Exception {
        // The store takes a list of package names and answers with a map keyed by package.
        // cb::accept adapts the test's consumer to the store's callback type.
        Map<String, ResourcesCache> caches = await(cb -> store.fetchResources(
                Collections.singletonList(pkg), cb::accept));
        ResourcesCache cache = caches.get(pkg);
        assertEquals("app_name", cache.getStringIdsToNames().get(R.string.app_name));
        assertEquals("notification_action", cache.getLayoutIdsToNames().get(R.layout.notification_action));
        // French is present because the package's compiled resources carry French strings.
        assertTrue(cache.getAvailableLocales().contains(Locale.FRENCH));
        // The lookup goes from text back to ids. The app name text maps to exactly one string
        // resource.
        assertEquals(Collections.singletonList(ResourceId.ofString(pkg, "app_name", R.string.app_name)),
                cache.getResourceIdsFor(context.getText(R.string.app_name)).getItems());

        // Fetching one package after fetching the list returns the very same cache object, so both
        // calls share one store entry.
        assertSame(cache, await(cb -> store.fetchResource(pkg, cb::accept)));
        // The single-id lookup gives nothing for a layout id, even though the layout map above
        // names it.
        assertNull(cache.getResourceId(R.layout.notification_action));
    }

    @Test
    public void layoutOfAnInflatedTreeAndItsStyledAttributes() throws Exception {
        // setup() drives the activity through create, start and resume, so it has a window that
        // the layout can go into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.notification_action);
        List<AccessibleViewNode> views = viewsOf(activity);

        // The store matches the flat node list against the package's layouts. It gives layout
        // matches keyed by group node and view matches keyed by each node.
        LayoutHierarchyCache hierarchy = await(cb -> store.fetchLayoutHierarchy(pkg, views, cb::accept));
        AccessibleViewNode container = nodeWithId(views, R.id.action_container);
        ResourceId layout = ResourceId.fromResourceId(context.getResources(), R.layout.notification_action);
        // The container is matched as a layout root, and the inflated layout is among its
        // candidate variants.
        assertTrue(hierarchy.getLayoutMatches().get(container).getResourceVariants().getItems().contains(layout));
        ViewLayoutProperties text = hierarchy.getViewMatches().get(nodeWithId(views, R.id.action_text));
        assertEquals(2, text.findPositionForLayout(layout).getPositionInLayout());

        // The container's own XML sets width 0dp, height 48dp and weight 1; its style a
        // background; the style passed in (as a theme) a letter spacing.
        ViewLayoutPosition position = hierarchy.getViewMatches().get(container).findPositionForLayout(layout);
        assertEquals("Widget.Compat.NotificationActionContainer", position.getStyle().getEntryName());
        // A text appearance style id is passed in the theme slot. Its attributes should show up
        // alongside the view's own attributes and its style's attributes.
        ResourceId theme = ResourceId.fromResourceId(context.getResources(),
                com.google.android.material.R.style.TextAppearance_MaterialComponents_Button);
        SourceAttributesCache cache = await(cb -> store.fetchViewStyledAttributes(position, theme, cb::accept));
        Map<?, ?> attrs = cache.getAttributes();

        // Dimensions are reported in pixels, so 48dp becomes 48 times the density; at a density of
        // 2 that is 96 px.
        float density = context.getResources().getDisplayMetrics().density;
        // 0dp is 0 px at any density, so no tolerance is needed here.
        assertEquals(0f, value(attrs, SourceAttributes.layoutWidth, DimensionValue.class).getValue(), 0f);
        assertEquals(48 * density, value(attrs, SourceAttributes.layoutHeight, DimensionValue.class).getValue(), 0.01f);
        assertEquals(1f, value(attrs, SourceAttributes.layoutWeight, Float.class), 0f);
        assertEquals(0.0893f, value(attrs, SourceAttributes.letterSpacing, Float.class), 0.0001f);
        assertNotNull(value(attrs, SourceAttributes.background, Object.class));
        // The style attribute's first resource is the same style that the layout position reports.
        assertEquals(position.getStyle(), attribute(attrs, SourceAttributes.style).resources.getItems().get(0));
    }

    @Test
    public void noLayoutForATreeThatMatchesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This hand-built tree is not inflated from any of the package's layouts, so neither its
        // ids nor its text should match one.
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(0x12);
        TextView text = new TextView(activity);
        text.setId(0x34);
        text.setText("Nothing like this");
        frame.addView(text);
        activity.setContentView(frame);

        LayoutHierarchyCache hierarchy = await(cb -> store.fetchLayoutHierarchy(pkg, viewsOf(activity), cb::accept));
        // No match gives empty maps, not null.
        assertTrue(hierarchy.getLayoutMatches().isEmpty());
        assertTrue(hierarchy.getViewMatches().isEmpty());
    }

    @Test
    public void translationsAcrossTheSampleLocales() throws Exception {
        // This asks for one string's text in every locale the package has.
        LocalizedStringsCache cache = await(cb -> store.fetchLocalizedString(pkg,
                R.string.abc_action_bar_home_description, cb::accept));
        List<LocalizedString> strings = cache.getLocalizedStrings();
        // The root-locale text comes first, ahead of the translations.
        assertEquals(new LocalizedString("Navigate home", Locale.ROOT), strings.get(0));
        assertTrue(strings.contains(new LocalizedString("Revenir à l'accueil", Locale.FRENCH)));
        assertTrue(strings.contains(new LocalizedString("Zur Startseite", Locale.GERMAN)));
        List<Locale> locales = new ArrayList<>();
        for (LocalizedString s : strings) locales.add(s.getLocale());
        // fr-CA says what fr says, en-GB what the default says: neither is listed.
        assertTrue(!locales.contains(Locale.CANADA_FRENCH) && !locales.contains(Locale.UK));

        // A string without a root text leaves the resources in their own locale.
        Locale own = context.getResources().getConfiguration().getLocales().get(0);
        // Id 0 is not a valid resource id, so there is no text to translate and the list comes
        // back empty.
        LocalizedStringsCache none = await(cb -> store.fetchLocalizedString(pkg, 0, cb::accept));
        assertTrue(none.getLocalizedStrings().isEmpty());
        assertEquals(own, context.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void localeChangeEmptiesTheCaches() throws Exception {
        ResourcesCache resources = await(cb -> store.fetchResource(pkg, cb::accept));
        // This position is built by hand as the first position in the sample layout, with no
        // style.
        ViewLayoutPosition position = ViewLayoutPosition.builder()
                .layout(ResourceId.fromResourceId(context.getResources(), R.layout.notification_action))
                .positionInLayout(0).build();
        // A null theme means only the view's own and layout attributes are resolved.
        SourceAttributesCache attrs = await(cb -> store.fetchViewStyledAttributes(position, null, cb::accept));

        // Passing the configuration the store already has keeps both caches; the same instances
        // come back.
        store.setConfiguration(context.getResources().getConfiguration());
        assertSame(resources, await(cb -> store.fetchResource(pkg, cb::accept)));
        assertSame(attrs, await(cb -> store.fetchViewStyledAttributes(position, null, cb::accept)));

        // After the default locale changes, the same call has to yield new caches for both
        // resources and styled attributes.
        Locale.setDefault(Locale.GERMAN);
        store.setConfiguration(context.getResources().getConfiguration());
        assertNotSame(resources, await(cb -> store.fetchResource(pkg, cb::accept)));
        assertNotSame(attrs, await(cb -> store.fetchViewStyledAttributes(position, null, cb::accept)));
    }

    /**
     * The raw map value is cast to an attribute value holding the resolved value and its source
     * resources.
     */
    private static com.jw.devassist.domain.assistant.pages.attribute.AttributeValue<?> attribute(
            Map<?, ?> attrs, Object key) {
        return (com.jw.devassist.domain.assistant.pages.attribute.AttributeValue<?>) attrs.get(key);
    }

    /**
     * A missing key throws NullPointerException and a value of another type throws
     * ClassCastException, so either way the test fails at the read.
     */
    private static <T> T value(Map<?, ?> attrs, Object key, Class<T> type) {
        return type.cast(attribute(attrs, key).value);
    }
}
