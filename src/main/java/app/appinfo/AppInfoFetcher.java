/*
 * Reads activity and package details from the PackageManager and turns them into ActivityCache and
 * ApplicationCache values through their builders. fetchActivity fills the activity fields and then
 * calls fetchPackage for the app, and fetchPackage also opens the APK as a zip to time its build.
 * Lookup failures are logged, never thrown: the result is built from whatever the builder received
 * before the failure.
 */
package app.appinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jw.base.utils.log.Logger;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourcesCache;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoFetcher {
  private static final String TAG = AppInfoFetcher.class.getSimpleName();

  public ActivityCache fetchActivity(Context context, ResourcesCache resourcesCache, ComponentName componentName) {
    Logger.i(TAG, "fetchActivity: started with activity: " + componentName);

    ActivityCache.ActivityCacheBuilder builder = ActivityCache.builder();

    // With either argument null nothing is looked up, and the result has every activity field null
    // plus the default empty app.
    if (resourcesCache != null && componentName != null) {
      PackageManager packageManager = context.getPackageManager();
      try {
        // Throws NameNotFoundException before any setter runs, so a missing activity also leaves
        // the component name null in the result.
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
        builder.setComponentName(componentName);
        builder.setName(activityInfo.name);
        builder.setLabel(activityInfo.loadLabel(packageManager));
        builder.setParentActivityName(activityInfo.parentActivityName);
        builder.setTargetActivityClass(activityInfo.targetActivity);
        builder.setTheme(ResourceId.fromResourceId(resourcesCache.getResources(), activityInfo.getThemeResource()));
        // The app is looked up by the package name of resourcesCache, and its failures are caught
        // inside fetchPackage.
        builder.setApp(fetchPackage(context, resourcesCache));

      } catch (PackageManager.NameNotFoundException e) {
        Logger.e(TAG, "failed to parse ActivityInfo", e);
      }
    }

    Logger.i(TAG, "fetchActivity: finished with activity: " + componentName);
    return builder.build();
  }

  public ApplicationCache fetchPackage(Context context, ResourcesCache resourcesCache) {
    ApplicationCache.ApplicationCacheBuilder builder = ApplicationCache.builder();

    if (resourcesCache != null) {
      String packageName = resourcesCache.getPackageName();
      Logger.i(TAG, "fetchPackage: started with package: " + resourcesCache.getPackageName());
      PackageManager packageManager = context.getPackageManager();
      // Catches Throwable rather than only NameNotFoundException, so an error in any later step,
      // such as loading the icon, also ends here with only the fields set so far.
      try {
        // Set before the lookup, so the installer is kept even when getPackageInfo fails; a package
        // that is not installed throws here and keeps no field.
        builder.setPackageInstaller(packageManager.getInstallerPackageName(packageName));
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_CONFIGURATIONS |
                PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES | PackageManager.GET_PROVIDERS |
                PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
        builder.setPackageName(packageName);
        // The int is boxed into the Integer field; the version code stays null only when this line
        // is not reached.
        builder.setVersionCode(packageInfo.versionCode);
        builder.setVersionName(packageInfo.versionName);
        builder.setFirstInstallTime(new Date(packageInfo.firstInstallTime));
        builder.setLastUpdateTime(new Date(packageInfo.lastUpdateTime));

        // A build time of 0 from getApplicationBuildTime becomes a Date at the epoch, not null.
        builder.setBuildTime(new Date(getApplicationBuildTime(packageInfo.applicationInfo)));
        builder.setSourceDir(packageInfo.applicationInfo.sourceDir);
        builder.setDataDir(packageInfo.applicationInfo.dataDir);
        builder.setNativeLibraryDir(packageInfo.applicationInfo.nativeLibraryDir);
        builder.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
        builder.setLabel(packageInfo.applicationInfo.loadLabel(packageManager));
        builder.setTheme(ResourceId.fromResourceId(resourcesCache.getResources(), packageInfo.applicationInfo.theme));
      } catch (Throwable e) {
        //NameNotFoundException
        Logger.e(TAG, "fetchPackage: failed with exception: " + e.toString(), e);
      }

      Logger.i(TAG, "fetchPackage: finished with package: " + packageName);
    }

    return builder.build();
  }

  // build time is taken from the manifest entry's timestamp inside the APK
  private static long getApplicationBuildTime(ApplicationInfo applicationInfo) {
    // Stays 0 when the zip cannot be opened or read; a missing manifest entry makes getEntry
    // return null, and the resulting NullPointerException is caught the same way.
    long buildTime = 0;
    // try-with-resources closes the zip on both the success and the failure path.
    try (ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
      ZipEntry manifestEntry = zipFile.getEntry("META-INF/MANIFEST.MF");
      buildTime = manifestEntry.getTime();
    } catch (Throwable e) {
      Logger.e(TAG, "failed to parse application build time", e);
    }

    return buildTime;
  }
}
