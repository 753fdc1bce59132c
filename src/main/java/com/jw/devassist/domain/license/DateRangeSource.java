/*
 * Asynchronous source of the two dates that LicenseManager compares to work out the evaluation's
 * remaining days.
 */
package com.jw.devassist.domain.license;

import java.util.Date;

/**
 * Source of the install date that the evaluation is measured from, and of the present server date.
 */
public interface DateRangeSource {
    void requestDateRange(DateRangeCallback callback);

    interface DateRangeCallback {
        /**
         * Both dates are null when they could not be obtained.
         */
        void onDateRange(Date installDate, Date serverDate);
    }
}
