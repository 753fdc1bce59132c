/*
 * Maps each Logger level to an android.util.Log priority and prints the message, with any
 * throwable's stack trace appended on a new line.
 */
package com.jw.base.utils.log;

import android.util.Log;

/**
 * The logger delegate used until another is set: writes to {@link Log} by level.
 */
class DefaultDelegate implements Logger.Delegate {

    @Override
    public void logMessage(Logger level, String tag, String message, Throwable throwable) {
        int priority;
        switch (level) {
            case VERBOSE: priority = Log.VERBOSE; break;
            case DEBUG: priority = Log.DEBUG; break;
            case INFO: priority = Log.INFO; break;
            case WARNING: priority = Log.WARN; break;
            // Any level not listed above logs at error priority.
            default: priority = Log.ERROR; break;
        }
        if (throwable != null) {
            // With a throwable but no message, the trace alone becomes the message.
            message = (message != null ? message + "\n" : "") + Log.getStackTraceString(throwable);
        }
        // valueOf turns a null message into the text "null".
        Log.println(priority, tag, String.valueOf(message));
    }
}
