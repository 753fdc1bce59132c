/*
 * Supplies fixed timing settings: a 30-day evaluation, 10 warning days, a 5-minute refresh
 * interval and a 1-hour check interval.
 */
package license.timing;

import com.jw.devassist.app.AppServices;

public class DefaultTimingConfig implements AppServices {

    @Override
    public int getEvaluationDays() {
        return 30;
    }

    @Override
    public int getWarningDays() {
        return 10;
    }

    @Override
    public long getRefreshIntervalMillis() {
        // 5 × 60 × 1000 = 300000 ms, computed as a long.
        return 5l * 60 * 1000;
    }

    @Override
    public long getCheckIntervalMillis() {
        return 60l * 60 * 1000;
    }

    /**
     * The interval between page unlocks in free mode: the check interval.
     */
    @Override
    public long nowMillis() {
        return getCheckIntervalMillis();
    }
}
