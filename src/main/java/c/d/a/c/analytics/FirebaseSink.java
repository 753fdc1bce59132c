/*
 * Forwards analytics events to Firebase Analytics. It builds a prefixed, length-capped event name
 * and packs the context and params into a Bundle. Screen changes are logged both as the current
 * screen and as a view event.
 */
package c.d.a.c.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jw.base.utils.log.Logger;

import java.util.Arrays;

public class FirebaseSink implements AnalyticsSink {
    private final static String TAG = FirebaseSink.class.getSimpleName();

    public FirebaseSink(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String context, String name, Analytics.Param... params) {
        if (Logger.d()) {
            Logger.d(TAG, "log: " + context + " item: " + name + " extraParameters: " + Arrays.toString(params));
        }
        // Events without a name are only written to the debug log.
        if (name == null) {
            return;
        }
        if (context.length() > 0) {
            // E.g. context "home" and name "open" give "home_open"; an empty context leaves the
            // name unchanged.
            name = context + "_" + name;
        }
        // Longer names keep only their first 40 characters.
        if (name.length() > 40) {
            name = name.substring(0, 40);
        }

        Bundle payload = new Bundle();
        payload.putString("context", context);
        // Params go in after context, so a param with key "context" replaces it.
        for (Analytics.Param param : params) {
            payload.putString(param.key, param.value);
        }

        analytics.logEvent(name, payload);
    }

    @Override
    public void setScreen(Activity activity, String screenName) {
        if (Logger.d()) {
            Logger.d(TAG, "setScreen: activity: " + activity + ", screenName: " + screenName);
        }
        analytics.setCurrentScreen(activity, screenName, null);
        logEvent("view", screenName);
    }

    private final FirebaseAnalytics analytics;
}
