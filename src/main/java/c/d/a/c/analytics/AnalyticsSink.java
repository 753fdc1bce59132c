/*
 * Receives the events and screen changes that Analytics forwards to the installed sink.
 */
package c.d.a.c.analytics;

import android.app.Activity;

public interface AnalyticsSink {
    void logEvent(String context, String name, Analytics.Param... params);
    public void setScreen(Activity activity, String currentScreen);
}
