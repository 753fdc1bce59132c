/*
 * Immutable result of one string lookup: the texts found per locale, plus the shortest and longest
 * text length among them. LocalizedStringsCacheBuilder records for each field whether its setter
 * was called, and build fills the never-set fields with defaults: an empty list and lengths of 0.
 */
package app.localization;

import java.util.Collections;
import java.util.List;

public final class LocalizedStringsCache {
  /**
   * Stored as passed, not copied; the default is the immutable Collections.emptyList, so adding to
   * it throws UnsupportedOperationException.
   */
  private final List<LocalizedString> localizedStrings;
  private final int minLength;
  private final int maxLength;

  /**
   * Package-private; no check ties minLength and maxLength to the list, so they are only as
   * accurate as the values the caller set.
   */
  LocalizedStringsCache(List<LocalizedString> localizedStrings, int minLength, int maxLength) {
    this.localizedStrings = localizedStrings;
    this.minLength = minLength;
    this.maxLength = maxLength;
  }

  private static List<LocalizedString> emptyList() {
    return Collections.emptyList();
  }

  public static LocalizedStringsCacheBuilder builder() {
    return new LocalizedStringsCacheBuilder();
  }

  public List<LocalizedString> getLocalizedStrings() {
    return this.localizedStrings;
  }

  public int getMaxLength() {
    return this.maxLength;
  }

  public int getMinLength() {
    return this.minLength;
  }

  public boolean equals(final java.lang.Object o) {
    if (o == this) return true;
    if (!(o instanceof LocalizedStringsCache)) return false;
    final LocalizedStringsCache other = (LocalizedStringsCache) o;
    final java.lang.Object this$localizedStrings = this.getLocalizedStrings();
    final java.lang.Object other$localizedStrings = other.getLocalizedStrings();
    if (this$localizedStrings == null ? other$localizedStrings != null : !this$localizedStrings.equals(other$localizedStrings)) return false;
    // The two lengths are ints, so they are compared with != rather than through equals.
    if (this.getMinLength() != other.getMinLength()) return false;
    if (this.getMaxLength() != other.getMaxLength()) return false;
    return true;
  }

  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final java.lang.Object $localizedStrings = this.getLocalizedStrings();
    result = result * PRIME + ($localizedStrings == null ? 43 : $localizedStrings.hashCode());
    // The int fields are added directly instead of through a hash: lengths 3 and 8 add 3 and then
    // 8 at their steps.
    result = result * PRIME + this.getMinLength();
    result = result * PRIME + this.getMaxLength();
    return result;
  }

  public java.lang.String toString() {
    return "LocalizedStringsCache(localizedStrings=" + this.getLocalizedStrings() + ", minLength=" + this.getMinLength() + ", maxLength=" + this.getMaxLength() + ")";
  }

  private static int defaultMaxLength() {
    return 0;
  }

  private static int defaultMinLength() {
    return 0;
  }

  public static class LocalizedStringsCacheBuilder {
    /**
     * The set-flags let build tell an unset value from one set to null or 0:
     * setLocalizedStrings(null) keeps null in the cache, while never calling it gives the empty
     * list.
     */
    private boolean localizedStringsSet;
    private List<LocalizedString> localizedStrings;
    private boolean minLengthSet;
    private int minLength;
    private boolean maxLengthSet;
    private int maxLength;

    LocalizedStringsCacheBuilder() {
    }

    /**
     * Copies the fields into locals so the defaults land only in the new cache; the builder keeps
     * its own state for later builds.
     */
    public LocalizedStringsCache build() {
      List<LocalizedString> localizedStrings = this.localizedStrings;
      if (!this.localizedStringsSet) localizedStrings = LocalizedStringsCache.emptyList();
      int minLength = this.minLength;
      if (!this.minLengthSet) minLength = LocalizedStringsCache.defaultMinLength();
      int maxLength = this.maxLength;
      if (!this.maxLengthSet) maxLength = LocalizedStringsCache.defaultMaxLength();
      return new LocalizedStringsCache(localizedStrings, minLength, maxLength);
    }

    public LocalizedStringsCacheBuilder setMinLength(int minLength) {
      this.minLength = minLength;
      this.minLengthSet = true;
      return this;
    }

    public java.lang.String toString() {
      return "LocalizedStringsCache.LocalizedStringsCacheBuilder(localizedStrings=" + this.localizedStrings + ", minLength=" + this.minLength + ", maxLength=" + this.maxLength + ")";
    }

    public LocalizedStringsCacheBuilder setLocalizedStrings(List<LocalizedString> localizedStrings) {
      this.localizedStrings = localizedStrings;
      this.localizedStringsSet = true;
      return this;
    }

    public LocalizedStringsCacheBuilder setMaxLength(int maxLength) {
      this.maxLength = maxLength;
      this.maxLengthSet = true;
      return this;
    }
  }

  /**
   * Single-method interface, so a lambda can take a finished cache.
   */
  public static interface LocalizedStringsCallback {
    void accept(LocalizedStringsCache cache);
  }
}
