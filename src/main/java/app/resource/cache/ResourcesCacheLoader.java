/*
 * Builds a ResourcesCache for another installed package, using its package context or, failing
 * that, its Resources from the package manager. fetchResources finds the first id of each type
 * (string, color, layout) by probing type blocks, reads consecutive entries until the type
 * changes, collects asset locales, and inverts string ids into a text-to-ids map. Failures are
 * logged or swallowed, so a partial or empty cache is still returned.
 */
package app.resource.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.jw.base.utils.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Retrieves all necessary meta-data from the target Android package.
 */
@SuppressLint("UseSparseArrays")
public class ResourcesCacheLoader {

    private static final String TAG = ResourcesCacheLoader.class.getSimpleName();

    /**
     * Caller's context, used only to create the remote package context and reach the
     * PackageManager.
     */
    private final Context context;

    public ResourcesCacheLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * Flags 0 request a plain context; any failure, such as an unknown package, is logged and
     * yields null.
     */
    private Context getRemoteContext(String packageName) {
        Context out = null;
        try {
            out = context.createPackageContext(packageName, 0);
        } catch (Exception e) {
            Logger.w(TAG, "getContextForApplication: failed to retrieve remote context for package: " + packageName, e);
        }
        return out;
    }

    private Resources getRemoteResources(String packageName) {
        Resources out = null;
        try {
            PackageManager pm = context.getPackageManager();
            out = pm.getResourcesForApplication(packageName);
        } catch (Exception e) {
            Logger.w(TAG, "getResourcesForApplication: failed to get resources for package: " + packageName, e);
        }
        return out;
    }

    public ResourcesCache fetchResources(String packageName) {
        Logger.i(TAG, "fetchResources: started with package: " + packageName);
        try {
            final Context context = getRemoteContext(packageName);
            // Prefers the package name the created context reports; without a context the
            // requested name is used.
            String finalPackageName = context != null ? context.getPackageName() : packageName;
            Resources resources = context != null ? context.getResources() : getRemoteResources(finalPackageName);
            final ResourcesCache.ResourcesCacheBuilder builder = ResourcesCache.builder()
                    .context(context)
                    .packageName(finalPackageName)
                    .resources(resources);
            // Without resources only context and package name are set, and builder defaults leave
            // every map and list empty.
            if (resources != null) {
                final Map<Integer, String> stringIdsToNames = loadResourceNames(resources, "string");
                final Map<Integer, String> colorIdsToNames = loadResourceNames(resources, "color");
                final Map<Integer, String> layoutIdsToNames = loadResourceNames(resources, "layout");
                final List<Locale> locales = loadLocales(resources);
                // Needs stringIdsToNames first, since only those ids are translated.
                final Map<CharSequence, List<Integer>> translationsToStringIds = mapTranslations(resources, stringIdsToNames);
                builder.stringIdsToNames(stringIdsToNames)
                        .colorIdsToNames(colorIdsToNames)
                        .layoutIdsToNames(layoutIdsToNames)
                        .availableLocales(locales)
                        .translationsToStringIds(translationsToStringIds);
            }
            return builder.build();
        } finally {
            Logger.i(TAG, "fetchResources: finished with package: " + packageName);
        }
    }

    // Probes the application package (0x7f) type by type for the first id of the given resource type
    @SuppressLint("ResourceType")
    private int findFirstResourceId(Resources resources, String type) {
        // Each step moves to the next type slot at entry 0: 0x7f010000, 0x7f020000, up to
        // 0x7fff0000. The next addition overflows to a negative int, which ends the loop and
        // returns 0. A lookup that throws for an empty slot is skipped.
        int id = 0x7f000000;
        while (id >= 0x7f000000 && id < Integer.MAX_VALUE) {
            try {
                if (isResourceOfType(resources, type, id))
                    return id;
            } catch (Exception ignored) {
            }
            id += 0x00010000;
        }
        return 0;
    }

    private List<Locale> loadLocales(Resources resources) {
        final LinkedList<Locale> out = new LinkedList<>();
        try {
            final String[] locales = resources.getAssets().getLocales();
            for (String localeName : locales) {
                final Locale locale = Locale.forLanguageTag(localeName);
                if (locale != null)
                    out.add(locale);
            }
        } catch (Exception e) {
            Logger.w(TAG, "cacheAvailableLocales: failed to collect supported locales", e);
        }
        return Collections.unmodifiableList(out);
    }

    private Map<Integer, String> loadResourceNames(Resources resources, String type) {
        // Ids of one type are taken as contiguous from the first probed id; the loop stops at an
        // id of another type or when the lookup throws past the last entry, keeping everything
        // read so far.
        int id = findFirstResourceId(resources, type);
        if (id == 0) return Collections.emptyMap();
        final Map<Integer, String> out = new HashMap<>();
        try {
            while (isResourceOfType(resources, type, id)) {
                final String entryName = resources.getResourceEntryName(id);
                out.put(id, entryName);
                ++id;
            }
        } catch (Exception ignored) {
        }
        return Collections.unmodifiableMap(out);
    }

    /**
     * Strings sharing one text collect all their ids under one key; a string whose text cannot be
     * read is logged by name and left out.
     */
    private Map<CharSequence, List<Integer>> mapTranslations(Resources resources, Map<Integer, String> stringIdsToNames) {
        final HashMap<CharSequence, List<Integer>> out = new HashMap<>();
        for (Integer stringId : stringIdsToNames.keySet()) {
            try {
                final CharSequence translation = resources.getText(stringId);
                List<Integer> ids = out.get(translation);
                if (ids == null) {
                    ids = new LinkedList<>();
                    out.put(translation, ids);
                }
                ids.add(stringId);
            } catch (Exception e) {
                Logger.w(TAG,
                        "cacheTranslationsBackToStringIds: failed to get a translation of string resource: " + stringIdsToNames.get(stringId));
            }
        }
        return Collections.unmodifiableMap(out);
    }

    /**
     * getResourceTypeName throws for an unknown id, which callers catch to detect the end of a
     * type.
     */
    private boolean isResourceOfType(Resources resources, String type, int id) {
        return type.equals(resources.getResourceTypeName(id));
    }

}
