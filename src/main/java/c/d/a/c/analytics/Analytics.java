/*
 * Static front for event logging: calls turn an enum context and name into strings and forward
 * them to the installed sink. Calls do nothing until setSink supplies a sink.
 */
package c.d.a.c.analytics;

import android.app.Activity;

public class Analytics {
    public static class Param {
        public final String key;
        public final String value;

        Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + ": \"" + value + "\"";
        }
    }

    /**
     * The key is the enum constant's name; a null value stays null, and any other value uses
     * toString, e.g. an Integer 3 becomes "3".
     */
    public static Param param(Enum<?> key, Object value) {
        return new Param(key.name(), value == null ? null : value.toString());
    }

    private static AnalyticsSink sink;

    public static void setSink(AnalyticsSink sink) {
        Analytics.sink = sink;
    }

    public static String nameOrNull(Enum<?> item) {
        return item != null ? enumName(item) : null;
    }

    public static void logEvent(Enum<?> context, Enum<?> name, Param... params) {
        // Reads the sink once, so the null check and the call use the same sink even if setSink
        // runs in between.
        AnalyticsSink currentSink = sink;
        if (currentSink != null) {
            // A null name is forwarded as null, while context must be non-null because enumName
            // calls name() on it.
            currentSink.logEvent(enumName(context), nameOrNull(name), params);
        }
    }

    public static void logEvent(Enum<?> context, String name, Param... params) {
        AnalyticsSink currentSink = sink;
        if (currentSink != null) {
            currentSink.logEvent(enumName(context), name, params);
        }
    }

    public static void setScreen(Activity activity, String name) {
        AnalyticsSink currentSink = sink;
        if (currentSink != null) {
            currentSink.setScreen(activity, name);
        }
    }

    public static String enumName(Enum<?> value) {
        return value.name();
    }
}
