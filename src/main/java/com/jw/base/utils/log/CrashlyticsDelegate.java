package com.jw.base.utils.log;

import com.crashlytics.android.Crashlytics;

/**
 * Implementation of the logger delegate, sends log messages and exceptions to Crashlytics.
 */
public class CrashlyticsDelegate implements Logger.Delegate {

    @Override
	public void logMessage(Logger level, String tag, String message,
            Throwable throwable) {
		// log only to crashlytics
		if (tag != null && message != null){
            // The line is built from the enum name. Example: ERROR, "Main", "boom" gives
            // "ERROR/Main: boom". A null tag or message drops the text, but the throwable is still
            // sent.
            Crashlytics.log(level + "/" + tag + ":" + " " + message);
        }
		if (throwable != null){
		    Crashlytics.logException(throwable);
        }
	}
}
