/*
 * Immutable value describing one installed package: names, version, install and update times,
 * build time, file locations, icon, label and theme. It is filled by ApplicationCacheBuilder,
 * whose setters may be called in any order; every field never set stays null, and unlike
 * ActivityCacheBuilder there are no defaults. equals, hashCode and toString all use the same
 * thirteen fields, so two records compare equal only if every field, the icon included, matches.
 */
package app.appinfo;

import android.graphics.drawable.Drawable;

import app.resource.cache.ResourceId;

import java.util.Date;

public final class ApplicationCache {
  private final String packageName;
  private final String packageInstaller;
  /**
   * Boxed, so null marks a version that was never read, distinct from a version code of 0.
   */
  private final Integer versionCode;
  private final String versionName;
  private final Date firstInstallTime;
  private final Date lastUpdateTime;
  /**
   * Null only when never set; AppInfoFetcher passes a Date at the epoch, not null, when the build
   * time could not be read.
   */
  private final Date buildTime;
  private final String sourceDir;
  private final String dataDir;
  private final String nativeLibraryDir;
  /**
   * Held as a Drawable object, so it takes part in equals and hashCode through the Drawable's own
   * equals and hashCode.
   */
  private final Drawable icon;
  private final CharSequence label;
  /**
   * Theme of the whole application as a ResourceId; the theme of a single activity is kept
   * separately in ActivityCache.
   */
  private final ResourceId theme;

  /**
   * Package-private, so outside app.appinfo records come only through builder(). Values, the Date
   * objects included, are stored by reference without checks.
   */
  ApplicationCache(String packageName, String packageInstaller, Integer versionCode, String versionName,
                   Date firstInstallTime, Date lastUpdateTime, Date buildTime, String sourceDir, String dataDir,
                   String nativeLibraryDir, Drawable icon, CharSequence label, ResourceId theme) {
    this.packageName = packageName;
    this.packageInstaller = packageInstaller;
    this.versionCode = versionCode;
    this.versionName = versionName;
    this.firstInstallTime = firstInstallTime;
    this.lastUpdateTime = lastUpdateTime;
    this.buildTime = buildTime;
    this.sourceDir = sourceDir;
    this.dataDir = dataDir;
    this.nativeLibraryDir = nativeLibraryDir;
    this.icon = icon;
    this.label = label;
    this.theme = theme;
  }

  /**
   * Each call returns a new builder with every field null.
   */
  public static ApplicationCacheBuilder builder() {
    return new ApplicationCacheBuilder();
  }

  public Date getBuildTime() {
    return this.buildTime;
  }

  public String getDataDir() {
    return this.dataDir;
  }

  public Date getFirstInstallTime() {
    return this.firstInstallTime;
  }

  public Drawable getIcon() {
    return this.icon;
  }

  public CharSequence getLabel() {
    return this.label;
  }

  /**
   * Checks the thirteen fields in declaration order with a null-safe equals and stops at the first
   * that differs; two nulls match, a null against a value does not. The label is a CharSequence,
   * so its equality depends on the concrete class on each side.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ApplicationCache)) return false;
    final ApplicationCache other = (ApplicationCache) o;
    final Object this$packageName = this.getPackageName();
    final Object other$packageName = other.getPackageName();
    if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName)) return false;
    final Object this$packageInstaller = this.getPackageInstaller();
    final Object other$packageInstaller = other.getPackageInstaller();
    if (this$packageInstaller == null ? other$packageInstaller != null : !this$packageInstaller.equals(other$packageInstaller)) return false;
    final Object this$versionCode = this.getVersionCode();
    final Object other$versionCode = other.getVersionCode();
    // Integer.equals compares values, so two separately boxed codes of 42 still match.
    if (this$versionCode == null ? other$versionCode != null : !this$versionCode.equals(other$versionCode)) return false;
    final Object this$versionName = this.getVersionName();
    final Object other$versionName = other.getVersionName();
    if (this$versionName == null ? other$versionName != null : !this$versionName.equals(other$versionName)) return false;
    final Object this$firstInstallTime = this.getFirstInstallTime();
    final Object other$firstInstallTime = other.getFirstInstallTime();
    // Date.equals compares the millisecond times, so records read at different moments match when
    // the package times are the same.
    if (this$firstInstallTime == null ? other$firstInstallTime != null : !this$firstInstallTime.equals(other$firstInstallTime)) return false;
    final Object this$lastUpdateTime = this.getLastUpdateTime();
    final Object other$lastUpdateTime = other.getLastUpdateTime();
    if (this$lastUpdateTime == null ? other$lastUpdateTime != null : !this$lastUpdateTime.equals(other$lastUpdateTime)) return false;
    final Object this$buildTime = this.getBuildTime();
    final Object other$buildTime = other.getBuildTime();
    if (this$buildTime == null ? other$buildTime != null : !this$buildTime.equals(other$buildTime)) return false;
    final Object this$sourceDir = this.getSourceDir();
    final Object other$sourceDir = other.getSourceDir();
    if (this$sourceDir == null ? other$sourceDir != null : !this$sourceDir.equals(other$sourceDir)) return false;
    final Object this$dataDir = this.getDataDir();
    final Object other$dataDir = other.getDataDir();
    if (this$dataDir == null ? other$dataDir != null : !this$dataDir.equals(other$dataDir)) return false;
    final Object this$nativeLibraryDir = this.getNativeLibraryDir();
    final Object other$nativeLibraryDir = other.getNativeLibraryDir();
    if (this$nativeLibraryDir == null ? other$nativeLibraryDir != null : !this$nativeLibraryDir.equals(other$nativeLibraryDir)) return false;
    final Object this$icon = this.getIcon();
    final Object other$icon = other.getIcon();
    // Uses the icon's own equals; a Drawable loaded afresh for the same app can count as different
    // from an earlier one unless its class defines value equality.
    if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) return false;
    final Object this$label = this.getLabel();
    final Object other$label = other.getLabel();
    if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
    final Object this$theme = this.getTheme();
    final Object other$theme = other.getTheme();
    if (this$theme == null ? other$theme != null : !this$theme.equals(other$theme)) return false;
    return true;
  }

  public Date getLastUpdateTime() {
    return this.lastUpdateTime;
  }

  public String getNativeLibraryDir() {
    return this.nativeLibraryDir;
  }

  public String getPackageInstaller() {
    return this.packageInstaller;
  }

  /**
   * Folds the same fields as equals so that equal records hash alike: the result starts at 1 and,
   * for each field, becomes result * 59 plus that field's hash, or 43 when null. With the first
   * field null the running value is 1 * 59 + 43 = 102, then 102 * 59 plus the next term; the int
   * arithmetic wraps silently on overflow.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $packageName = this.getPackageName();
    result = result * PRIME + ($packageName == null ? 43 : $packageName.hashCode());
    final Object $packageInstaller = this.getPackageInstaller();
    result = result * PRIME + ($packageInstaller == null ? 43 : $packageInstaller.hashCode());
    final Object $versionCode = this.getVersionCode();
    // An Integer hashes to its own value, so a version code of 7 adds exactly 7 at this step.
    result = result * PRIME + ($versionCode == null ? 43 : $versionCode.hashCode());
    final Object $versionName = this.getVersionName();
    result = result * PRIME + ($versionName == null ? 43 : $versionName.hashCode());
    final Object $firstInstallTime = this.getFirstInstallTime();
    result = result * PRIME + ($firstInstallTime == null ? 43 : $firstInstallTime.hashCode());
    final Object $lastUpdateTime = this.getLastUpdateTime();
    result = result * PRIME + ($lastUpdateTime == null ? 43 : $lastUpdateTime.hashCode());
    final Object $buildTime = this.getBuildTime();
    result = result * PRIME + ($buildTime == null ? 43 : $buildTime.hashCode());
    final Object $sourceDir = this.getSourceDir();
    result = result * PRIME + ($sourceDir == null ? 43 : $sourceDir.hashCode());
    final Object $dataDir = this.getDataDir();
    result = result * PRIME + ($dataDir == null ? 43 : $dataDir.hashCode());
    final Object $nativeLibraryDir = this.getNativeLibraryDir();
    result = result * PRIME + ($nativeLibraryDir == null ? 43 : $nativeLibraryDir.hashCode());
    final Object $icon = this.getIcon();
    result = result * PRIME + ($icon == null ? 43 : $icon.hashCode());
    final Object $label = this.getLabel();
    result = result * PRIME + ($label == null ? 43 : $label.hashCode());
    final Object $theme = this.getTheme();
    result = result * PRIME + ($theme == null ? 43 : $theme.hashCode());
    return result;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public String getSourceDir() {
    return this.sourceDir;
  }

  public ResourceId getTheme() {
    return this.theme;
  }

  public Integer getVersionCode() {
    return this.versionCode;
  }

  public String getVersionName() {
    return this.versionName;
  }

  /**
   * Prints every field through its getter; the Dates appear in Date.toString form, which uses the
   * JVM default time zone.
   */
  public String toString() {
    return "ApplicationCache(packageName=" + this.getPackageName() + ", packageInstaller=" + this.getPackageInstaller() + ", versionCode=" + this.getVersionCode() + ", versionName=" + this.getVersionName() + ", firstInstallTime=" + this.getFirstInstallTime() + ", lastUpdateTime=" + this.getLastUpdateTime() + ", buildTime=" + this.getBuildTime() + ", sourceDir=" + this.getSourceDir() + ", dataDir=" + this.getDataDir() + ", nativeLibraryDir=" + this.getNativeLibraryDir() + ", icon=" + this.getIcon() + ", label=" + this.getLabel() + ", theme=" + this.getTheme() + ")";
  }

  /**
   * Mutable and not synchronized; each setter returns the builder for chaining, and the last call
   * to a setter wins. Without set-flags, a field given null explicitly cannot be told apart from
   * one never set.
   */
  public static class ApplicationCacheBuilder {
    private String packageName;
    private String packageInstaller;
    private Integer versionCode;
    private String versionName;
    private Date firstInstallTime;
    private Date lastUpdateTime;
    private Date buildTime;
    private String sourceDir;
    private String dataDir;
    private String nativeLibraryDir;
    private Drawable icon;
    private CharSequence label;
    private ResourceId theme;

    ApplicationCacheBuilder() {
    }

    public ApplicationCacheBuilder setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    /**
     * Stores the installer name as given; the package manager reports null when it knows no
     * installer.
     */
    public ApplicationCacheBuilder setPackageInstaller(String packageInstaller) {
      this.packageInstaller = packageInstaller;
      return this;
    }

    public ApplicationCacheBuilder setVersionCode(Integer versionCode) {
      this.versionCode = versionCode;
      return this;
    }

    public ApplicationCacheBuilder setVersionName(String versionName) {
      this.versionName = versionName;
      return this;
    }

    public ApplicationCacheBuilder setFirstInstallTime(Date firstInstallTime) {
      this.firstInstallTime = firstInstallTime;
      return this;
    }

    public ApplicationCacheBuilder setLastUpdateTime(Date lastUpdateTime) {
      this.lastUpdateTime = lastUpdateTime;
      return this;
    }

    /**
     * AppInfoFetcher passes a Date at the epoch here when the APK manifest time cannot be read.
     */
    public ApplicationCacheBuilder setBuildTime(Date buildTime) {
      this.buildTime = buildTime;
      return this;
    }

    public ApplicationCacheBuilder setSourceDir(String sourceDir) {
      this.sourceDir = sourceDir;
      return this;
    }

    public ApplicationCacheBuilder setDataDir(String dataDir) {
      this.dataDir = dataDir;
      return this;
    }

    public ApplicationCacheBuilder setNativeLibraryDir(String nativeLibraryDir) {
      this.nativeLibraryDir = nativeLibraryDir;
      return this;
    }

    public ApplicationCacheBuilder setIcon(Drawable icon) {
      this.icon = icon;
      return this;
    }

    public ApplicationCacheBuilder setLabel(CharSequence label) {
      this.label = label;
      return this;
    }

    public ApplicationCacheBuilder setTheme(ResourceId theme) {
      this.theme = theme;
      return this;
    }

    /**
     * Can be called more than once; each call makes a new record that shares the same field
     * references, such as the same Date and Drawable objects.
     */
    public ApplicationCache build() {
      return new ApplicationCache(packageName, packageInstaller, versionCode, versionName, firstInstallTime, lastUpdateTime, buildTime, sourceDir, dataDir, nativeLibraryDir, icon, label, theme);
    }

    /**
     * Reads the raw fields, so it shows the builder's state before build, with null for each unset
     * value.
     */
    public String toString() {
      return "ApplicationCache.ApplicationCacheBuilder(packageName=" + this.packageName + ", packageInstaller=" + this.packageInstaller + ", versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", firstInstallTime=" + this.firstInstallTime + ", lastUpdateTime=" + this.lastUpdateTime + ", buildTime=" + this.buildTime + ", sourceDir=" + this.sourceDir + ", dataDir=" + this.dataDir + ", nativeLibraryDir=" + this.nativeLibraryDir + ", icon=" + this.icon + ", label=" + this.label + ", theme=" + this.theme + ")";
    }
  }
}
