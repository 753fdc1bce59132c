/*
 * Immutable value holding what the package manager reports for one activity, together with the
 * ApplicationCache of the app it belongs to. Instances come only from ActivityCacheBuilder, whose
 * setters may be called in any order before build. Any field never set stays null, except the app,
 * which falls back to an empty ApplicationCache. equals, hashCode and toString all cover the same
 * seven fields, so two caches built from the same values compare equal.
 */
package app.appinfo;

import android.content.ComponentName;

import app.resource.cache.ResourceId;

public final class ActivityCache {
  private final ComponentName componentName;
  private final String name;
  private final CharSequence label;
  private final String parentActivityName;
  private final String targetActivityClass;
  private final ResourceId theme;
  /**
   * Non-null when built without calling setApp, because build substitutes defaultApp; setApp(null)
   * keeps null.
   */
  private final ApplicationCache app;

  /**
   * Package-private, so code outside app.appinfo must go through builder(); the values are stored
   * as given, without checks.
   */
  ActivityCache(ComponentName componentName, String name, CharSequence label, String parentActivityName,
                String targetActivityClass, ResourceId theme, ApplicationCache app) {
    this.componentName = componentName;
    this.name = name;
    this.label = label;
    this.parentActivityName = parentActivityName;
    this.targetActivityClass = targetActivityClass;
    this.theme = theme;
    this.app = app;
  }

  /**
   * Builds an ApplicationCache with no setter called, so every field of it is null; each call
   * makes a new instance.
   */
  private static ApplicationCache defaultApp() {
    return ApplicationCache.builder().build();
  }

  public static ActivityCacheBuilder builder() {
    return new ActivityCacheBuilder();
  }

  public ApplicationCache getApp() {
    return this.app;
  }

  public ComponentName getComponentName() {
    return this.componentName;
  }

  public CharSequence getLabel() {
    return this.label;
  }

  public String getName() {
    return this.name;
  }

  public String getParentActivityName() {
    return this.parentActivityName;
  }

  /**
   * Compares the seven fields in declaration order with a null-safe equals and returns false at
   * the first mismatch; two nulls match. The label is a CharSequence, so whether a plain and a
   * styled text with the same characters match depends on their concrete classes.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ActivityCache)) return false;
    final ActivityCache other = (ActivityCache) o;
    final Object this$componentName = this.getComponentName();
    final Object other$componentName = other.getComponentName();
    if (this$componentName == null ? other$componentName != null : !this$componentName.equals(other$componentName)) return false;
    final Object this$name = this.getName();
    final Object other$name = other.getName();
    if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
    final Object this$label = this.getLabel();
    final Object other$label = other.getLabel();
    if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
    final Object this$parentActivityName = this.getParentActivityName();
    final Object other$parentActivityName = other.getParentActivityName();
    if (this$parentActivityName == null ? other$parentActivityName != null : !this$parentActivityName.equals(other$parentActivityName)) return false;
    final Object this$targetActivityClass = this.getTargetActivityClass();
    final Object other$targetActivityClass = other.getTargetActivityClass();
    if (this$targetActivityClass == null ? other$targetActivityClass != null : !this$targetActivityClass.equals(other$targetActivityClass)) return false;
    final Object this$theme = this.getTheme();
    final Object other$theme = other.getTheme();
    if (this$theme == null ? other$theme != null : !this$theme.equals(other$theme)) return false;
    final Object this$app = this.getApp();
    final Object other$app = other.getApp();
    // Delegates to ApplicationCache.equals, so the whole app record, icon included, must match as
    // well.
    if (this$app == null ? other$app != null : !this$app.equals(other$app)) return false;
    return true;
  }

  public String getTargetActivityClass() {
    return this.targetActivityClass;
  }

  public ResourceId getTheme() {
    return this.theme;
  }

  /**
   * Uses the same fields as equals so that equal caches hash alike: the result starts at 1, and
   * for each field it is multiplied by 59 before that field's hash, or 43 for null, is added,
   * wrapping silently on int overflow.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $componentName = this.getComponentName();
    result = result * PRIME + ($componentName == null ? 43 : $componentName.hashCode());
    final Object $name = this.getName();
    result = result * PRIME + ($name == null ? 43 : $name.hashCode());
    final Object $label = this.getLabel();
    result = result * PRIME + ($label == null ? 43 : $label.hashCode());
    final Object $parentActivityName = this.getParentActivityName();
    result = result * PRIME + ($parentActivityName == null ? 43 : $parentActivityName.hashCode());
    final Object $targetActivityClass = this.getTargetActivityClass();
    result = result * PRIME + ($targetActivityClass == null ? 43 : $targetActivityClass.hashCode());
    final Object $theme = this.getTheme();
    result = result * PRIME + ($theme == null ? 43 : $theme.hashCode());
    final Object $app = this.getApp();
    result = result * PRIME + ($app == null ? 43 : $app.hashCode());
    return result;
  }

  public String toString() {
    return "ActivityCache(componentName=" + this.getComponentName() + ", name=" + this.getName() + ", label=" + this.getLabel() + ", parentActivityName=" + this.getParentActivityName() + ", targetActivityClass=" + this.getTargetActivityClass() + ", theme=" + this.getTheme() + ", app=" + this.getApp() + ")";
  }

  /**
   * Single-method interface, so a lambda can receive a finished cache.
   */
  public static interface ActivityCacheCallback {
    void accept(ActivityCache cache);
  }

  /**
   * Mutable and not synchronized; one builder can build several caches, each taking the values
   * current at that moment.
   */
  public static class ActivityCacheBuilder {
    private ComponentName componentName;
    private String name;
    private CharSequence label;
    private String parentActivityName;
    private String targetActivityClass;
    private ResourceId theme;
    /**
     * Records whether setApp was called, so build can tell an unset app from one explicitly set to
     * null.
     */
    private boolean appSet;
    private ApplicationCache app;

    ActivityCacheBuilder() {
    }

    public ActivityCacheBuilder setComponentName(ComponentName componentName) {
      this.componentName = componentName;
      return this;
    }

    public ActivityCacheBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public ActivityCacheBuilder setLabel(CharSequence label) {
      this.label = label;
      return this;
    }

    public ActivityCacheBuilder setParentActivityName(String parentActivityName) {
      this.parentActivityName = parentActivityName;
      return this;
    }

    public ActivityCacheBuilder setTargetActivityClass(String targetActivityClass) {
      this.targetActivityClass = targetActivityClass;
      return this;
    }

    public ActivityCacheBuilder setTheme(ResourceId theme) {
      this.theme = theme;
      return this;
    }

    public ActivityCacheBuilder setApp(ApplicationCache app) {
      this.app = app;
      this.appSet = true;
      return this;
    }

    /**
     * Reads the app into a local so the default lands only in the new cache and the builder's own
     * field stays unchanged for later builds.
     */
    public ActivityCache build() {
      ApplicationCache app = this.app;
      if (!this.appSet) app = ActivityCache.defaultApp();
      return new ActivityCache(componentName, name, label, parentActivityName, targetActivityClass, theme, app);
    }

    public String toString() {
      return "ActivityCache.ActivityCacheBuilder(componentName=" + this.componentName + ", name=" + this.name + ", label=" + this.label + ", parentActivityName=" + this.parentActivityName + ", targetActivityClass=" + this.targetActivityClass + ", theme=" + this.theme + ", app=" + this.app + ")";
    }
  }
}
