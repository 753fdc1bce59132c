package app.core.locale;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Provides resource ids of flag drawables for locale objects.
 */
public class LocaleFlagResolver {
    // caches the flag drawable ids per locale
    private static Map<Locale, Integer> flagCache = new HashMap<>();

    /**
     * Returns the resource id of a flag image for a locale.
     */
    public static int flagResourceId(Context context, Locale locale) {
        // After this call the map always holds an entry for the locale, so get never returns null
        // here.
        populateFlagCache(context, locale, flagCache);
        return flagCache.get(locale);
    }

    static void populateFlagCache(Context context, Locale locale, Map<Locale, Integer> flagCache) {
        if (!flagCache.containsKey(locale)) {
            Context applicationContext = context.getApplicationContext();
            Resources resources = applicationContext.getResources();

            // the locale drawable name is typically composed of the country name
            String localeImageName = locale.getCountry().toLowerCase();
            if (localeImageName.isEmpty()) {
                localeImageName = locale.getLanguage().toLowerCase();
            }

            // getIdentifier returns 0 when no drawable has this name, and that 0 is cached too.
            int imageId = resources.getIdentifier(localeImageName, "drawable", applicationContext.getPackageName());
            flagCache.put(locale, imageId);
        }
    }
}
