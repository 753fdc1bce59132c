/*
 * Builds the text shown on the about screen and the block of diagnostic data for a support
 * request. It reads the app's string resources through the held context and reads device fields
 * from `Build`. The getters are independent of each other and keep no state beyond the context, so
 * a fresh string is built on every call.
 */
package com.jw.devassist.ui.screens.about.content;

import android.content.Context;
import android.os.Build;

import app.util.StringUtils;

import com.androwolf.developerassistant.R;

import java.util.Locale;

public class DiagnosticInfo {
    private final Context context;

    public DiagnosticInfo(Context context) {
        this.context = context;
    }

    public String getCopyright() {
        return this.context.getString(R.string.about_app_copyrights_with_params, "2020");
    }

    public String getSupportSubject() {
        return this.context.getString(R.string.app_name) + " support request";
    }

    public String getVersion() {
        // Formats the version resource with the same literal that `getDiagnosticData` prints on
        // its "Version" line, so the two must be changed together.
        return this.context.getString(R.string.about_app_version_with_params, "1.1.0");
    }

    public String getDiagnosticData() {
        // The check is on a non-empty literal, so it always passes and the result is always
        // "Release".
        String buildTypeName = StringUtils.isNotEmpty("release") ? "r".toUpperCase(Locale.US) + "elease" : "";
        String osName = "";
        String appName = context.getString(R.string.app_name);
        String deviceName = "";
        // For example, an app name of "Assistant" gives "Assistant (Release)". The bare name is
        // used only when the build type is empty.
        String appLabel = StringUtils.isNotEmpty(buildTypeName) ? (appName + " (" + buildTypeName + ")") : appName;
        if (StringUtils.isNotEmpty(Build.MANUFACTURER)) {
            // Upper-cases only the first character, so "acme" becomes "Acme". `Locale.US` keeps
            // this casing the same whatever the device locale is.
            deviceName = deviceName + (Build.MANUFACTURER.substring(0, 1).toUpperCase(Locale.US) + Build.MANUFACTURER.substring(1));
        }
        if (StringUtils.isNotEmpty(Build.MODEL)) {
            // The separating space is added only when a manufacturer was written first. The result
            // is "Acme M1", or just "M1" with no leading space, or an empty string when both
            // fields are empty.
            if (StringUtils.isNotEmpty(deviceName)) {
                deviceName = deviceName + " ";
            }
            deviceName = deviceName + Build.MODEL;
        }
        if (StringUtils.isNotEmpty(Build.VERSION.RELEASE)) {
            osName = "Android " + Build.VERSION.RELEASE;
        } else {
            osName = "Android";
        }
        // The three leading newlines leave blank lines above the block. The build number is a
        // fixed integer, and the OS line ends with the numeric SDK level, for example "OS: Android
        // 10 (API 29)".
        return "\n" + "\n" + "\n" + "Diagnostic data: " + "\n" + "App: " + appLabel + "\n" + "Version: " + "1.1.0" + " build: " + Integer.toString(2001132112) + "\n" + "Device: " + deviceName + "\n" + "OS: " + (osName + " (API " + Integer.toString(Build.VERSION.SDK_INT) + ")");
    }
}
