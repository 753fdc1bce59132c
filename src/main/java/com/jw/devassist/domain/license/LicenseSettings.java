/*
 * Supplies the numbers behind the evaluation length, the warning window and the refresh throttle.
 */
package com.jw.devassist.domain.license;

public interface LicenseSettings {
    int getEvaluationDays();

    /**
     * Days before the evaluation's expiry from which the warning is shown.
     */
    int getWarningDays();

    /**
     * The minimum gap between license refreshes, compared with differences of elapsedRealtime.
     */
    long getRefreshIntervalMillis();

    long getCheckIntervalMillis();
}
