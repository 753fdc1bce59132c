/*
 * Creates intents for the system app details screen, uninstall, a store page or developer search,
 * and an email draft, and starts them through the held context. The details and uninstall builders
 * ask the package manager first and return null when no activity resolves. startActivitySafely
 * ignores that null, so the builders can be passed straight to it. The store and email builders
 * skip the check and rely on startActivitySafely catching ActivityNotFoundException.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jw.base.utils.log.Logger;

/**
 * Builds intents that open other apps, and starts activities without failing when nothing
 * handles them.
 */
public class IntentHelper {

    private static final String TAG = IntentHelper.class.getSimpleName();

    private final Context context;

    public IntentHelper(Context context) {
        this.context = context;
    }

    /**
     * A null intent is ignored; from a context that is not an Activity the intent gets a new task.
     */
    public void startActivitySafely(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A failure is only logged; the caller is not told the activity did not start.
            Logger.w(TAG, "startActivitySafely: nothing handles " + intent, e);
        }
    }

    /**
     * Null without a package or when nothing handles it.
     */
    public Intent appDetailsIntent(String packageName) {
        return packageName == null ? null : resolvedOrNull(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    /**
     * Null without a package or when nothing handles it.
     */
    public Intent uninstallIntent(String packageName) {
        return packageName == null ? null : resolvedOrNull(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    public Intent marketIntent(String packageName) {
        // No resolve check here, so without a matching handler this ends in startActivitySafely's
        // catch.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public Intent marketDeveloperIntent(String developerName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developerName));
    }

    public Intent emailIntent(String to, String subject, String body) {
        // SENDTO with a mailto URI limits handlers to email apps; subject and body travel as
        // extras.
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
    }

    private Intent resolvedOrNull(Intent intent) {
        // resolveActivity gives null when no installed activity matches the intent.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
