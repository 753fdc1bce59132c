/*
 * Collects every translation of one string resource by switching the locale of a Resources object,
 * reading the text, and restoring the original locale at the end. It keeps the default text, then
 * each locale whose text differs from it, and drops regional entries that repeat their language's
 * text. fetchLocalizedStringsCache wraps the resulting list together with its shortest and longest
 * length. Because the shared Resources configuration is changed in place, nothing else should read
 * those resources while a lookup runs.
 */
package app.localization;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.jw.base.utils.log.Logger;

import app.resource.cache.ResourcesCache;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LocalizedStringsFetcher {
  private static final String TAG = LocalizedStringsFetcher.class.getSimpleName();

  private List<LocalizedString> loadLocalizedStrings(ResourcesCache resourcesCache, int stringId) {
    Resources resources = null;
    if (resourcesCache != null)
      resources = resourcesCache.getResources();

    if (resourcesCache == null || resources == null) {
      return Collections.emptyList();
    }

    LinkedList<LocalizedString> localizedStrings = new LinkedList<>();

    Configuration configuration = resources.getConfiguration();
    // Captured before any switch, because getTextForLocale overwrites the same Configuration
    // object that the finally block restores from.
    Locale configLocale = getConfigLocale(configuration);

    try {
      // Locale.ROOT reads the default, unqualified value; if even that is missing, the list stays
      // empty and no other locale is tried.
      CharSequence defaultValue = getTextForLocale(resources, Locale.ROOT, stringId);

      if (defaultValue != null) {
        LocalizedString defaultLocalizedString = new LocalizedString(defaultValue, Locale.ROOT);
        localizedStrings.add(defaultLocalizedString);
        for (Locale locale : resourcesCache.getAvailableLocales()) {
          CharSequence text = getTextForLocale(resources, locale, stringId);
          // A locale without its own translation falls back to the default value, so comparing the
          // plain strings drops such locales; toString also drops styling, so a text that differs
          // only in its spans is dropped as well.
          if (text != null && text.toString().compareTo(defaultValue.toString()) != 0) {
            localizedStrings.add(new LocalizedString(text, locale));
          }
        }

        removeRegionalDuplicates(localizedStrings);
      }
    } finally {
      // restore the locale the resources had before switching, also when the root text is missing
      configuration.setLocale(configLocale);
      resources.updateConfiguration(configuration, null);
    }

    return localizedStrings;
  }

  // drops region-specific entries whose text equals the entry of their language without region
  private void removeRegionalDuplicates(List<LocalizedString> localizedStrings) {
    // Matches are gathered first and removed after both loops, since removing from the list while
    // iterating over it would throw ConcurrentModificationException.
    LinkedList<LocalizedString> toRemove = new LinkedList<>();
    for (LocalizedString generalLocalizedString : localizedStrings) {
      if (!generalLocalizedString.getLocale().getCountry().isEmpty())
        continue;

      for (LocalizedString localizedString : localizedStrings) {
        if (localizedString.getLocale().getCountry().isEmpty())
          continue;

        // For example, "de" with "Farbe" and "de_AT" with "Farbe" remove de_AT, while "de_CH" with
        // "Farb" stays.
        if (localizedString.getLocale().getLanguage().equals(generalLocalizedString.getLocale().getLanguage()) &&
                localizedString.getText().equals(generalLocalizedString.getText())) {
          toRemove.add(localizedString);
        }
      }
    }

    localizedStrings.removeAll(toRemove);
  }

  public LocalizedStringsCache fetchLocalizedStringsCache(ResourcesCache resourcesCache, int stringId) {
    Logger.i(TAG, "fetchLocalizedStringsCache: started with package: " + getPackageName(resourcesCache) +
            " stringResId: " + stringId);

    try {
      List<LocalizedString> localizedStrings = loadLocalizedStrings(resourcesCache, stringId);

      LocalizedStringsCache.LocalizedStringsCacheBuilder cacheBuilder = LocalizedStringsCache.builder();
      cacheBuilder.setLocalizedStrings(localizedStrings);
      cacheBuilder.setMinLength(getMinLength(localizedStrings));
      cacheBuilder.setMaxLength(getMaxLength(localizedStrings));
      return cacheBuilder.build();
    } finally {
      Logger.i(TAG, "fetchLocalizedStringsCache: started with package: " + getPackageName(resourcesCache));
    }
  }

  private CharSequence getTextForLocale(Resources resources, Locale locale, int stringId) {
    Configuration configuration = resources.getConfiguration();
    // Mutates the shared configuration and pushes it into the resources; the caller must restore
    // the locale afterwards.
    configuration.setLocale(locale);
    resources.updateConfiguration(configuration, null);

    CharSequence charSequence;
    try {
      charSequence = resources.getText(stringId);
    } catch (Resources.NotFoundException ex) {
      charSequence = null;
    }

    return charSequence;
  }

  /**
   * Returns 0 for an empty list; for texts of lengths 5, 9 and 7 it returns 9.
   */
  public int getMaxLength(List<LocalizedString> localizedStrings) {
    int max = 0;
    for (LocalizedString localizedString : localizedStrings) {
      if (localizedString.getText().length() > max) {
        max = localizedString.getText().length();
      }
    }
    return max;
  }

  private Locale getConfigLocale(Configuration configuration) {
    Locale locale;
    if (Build.VERSION.SDK_INT >= 24) {
      locale = configuration.getLocales().get(0);
    } else {
      locale = configuration.locale;
    }

    // Falls back to the default locale, so the restore step always has a locale to set.
    if (locale == null) {
      locale = Locale.getDefault();
    }

    return locale;
  }

  public int getMinLength(List<LocalizedString> localizedStrings) {
    // Checked first, because an empty list would otherwise return Integer.MAX_VALUE; for lengths
    // 5, 9 and 7 the result is 5.
    if (localizedStrings.isEmpty())
      return 0;

    int min = Integer.MAX_VALUE;
    for (LocalizedString localizedString : localizedStrings) {
      if (localizedString.getText().length() < min) {
        min = localizedString.getText().length();
      }
    }
    return min;
  }

  private static String getPackageName(ResourcesCache resourcesCache) {
    return resourcesCache == null ? null : resourcesCache.getPackageName();
  }

}
