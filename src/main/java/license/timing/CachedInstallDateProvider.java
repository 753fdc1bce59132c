package license.timing;

import android.os.SystemClock;

import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.InstallTimeSource;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.license.DateRangeSource;

import java.util.Date;

/**
 * Caches the dates of a wrapped source while the wall clock keeps pace with the elapsed realtime.
 */
public class CachedInstallDateProvider implements DateRangeSource {
    private static final String LOG_TAG = "b";


    private final DateRangeSource wrapped;

    private Date cachedInstallDate;
    /**
     * Server time minus elapsed realtime at caching. Adding the current elapsed realtime gives the
     * present server time.
     */
    private Long cachedInstallOffset;
    /**
     * Holds wall clock minus elapsed realtime at caching, not an elapsed value.
     */
    private Long cachedElapsed;

    public CachedInstallDateProvider(DateRangeSource fromBackend) {
        this.wrapped = fromBackend;
    }

    private long wallMinusElapsed() {
        return wallClockNow() - elapsedRealtime();
    }

    private long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    private long wallClockNow() {
        return System.currentTimeMillis();
    }

    @Override
    public void requestDateRange(DateRangeCallback callback) {
        // Valid only while the wall clock has moved no more than 60,000 ms against elapsed
        // realtime since caching. A clock change of two minutes forces a new query.
        if (isCacheValid()) {
            Logger.d(LOG_TAG, "queryInstallDate: returning cached dates");

            Analytics.logEvent(ActionType.obtain, InstallTimeSource.licenseBackend_installTime_cached);

            // Only the time should be computed based on the new elapsed time.
            callback.onDateRange(cachedInstallDate, computeInstallDate(cachedInstallOffset, elapsedRealtime()));
        } else {

            Logger.d(LOG_TAG, "queryInstallDate: querying wrapped backend");

            // Results pass through unchanged; nulls are forwarded but not cached.
            wrapped.requestDateRange((installDate, serverDate) -> {
                cacheDates(installDate, serverDate);

                callback.onDateRange(installDate, serverDate);
            });
        }
    }

    /**
     * Caches the install date and the offset of the server time from the elapsed realtime.
     */
    private void cacheDates(Date installDate, Date serverDate) {
        // A null date leaves the previous cache untouched.
        if (installDate != null && serverDate != null) {
            cachedElapsed = wallMinusElapsed();
            cachedInstallDate = installDate;
            // Example: server time 1,000,000 at elapsed 400 stores 999,600. At elapsed 10,400 this
            // yields 1,010,000.
            cachedInstallOffset = serverDate.getTime() - elapsedRealtime();
        }
    }

    /**
     * [server time] = [cached offset] + [current elapsed]
     */
    private Date computeInstallDate(Long cachedInstallOffset, Long currentElapsed) {
        // Null when nothing is cached.
        if (cachedInstallOffset != null && currentElapsed != null) {
            return new Date(cachedInstallOffset + currentElapsed);
        }

        return null;
    }

    private boolean isCacheValid() {
        return cachedElapsed != null && isWithinTolerance(cachedElapsed, wallMinusElapsed());
    }

    /**
     * Whether the wall clock drifted at most a minute from the elapsed realtime.
     */
    private boolean isWithinTolerance(long cached, long current) {
        return Math.abs(cached - current) <= 60 * 1000;
    }
}
