/*
 * Obtains this device's install time and the current server time from Firebase. requestDateRange
 * first ensures a Firebase user, then reads the server clock offset and the stored install time
 * together while the database is online. When no install time is stored, it writes the server
 * timestamp and uses the computed server time as the install time. Results reach the callback as
 * Dates, or as two nulls when sign-in or either read fails. The database is kept offline between
 * requests.
 */
package cloud.veltelin.fetch;

import android.content.Context;

import c.d.a.c.analytics.Analytics;
import cloud.brimeza.base.CloudBase;
import cloud.zenvatro.DatabasePaths;
import cloud.zenvatro.SnapshotListener;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.InstallTimeSource;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.license.DateRangeSource;

import java.util.Date;

public class InstallDateFetcher extends CloudBase implements DateRangeSource {
    private static final String LOG_TAG = "c";

    public InstallDateFetcher(Context ctx) {
        super(ctx);

        // Starts offline so the database connects only while a request is running.
        disconnectDatabase();
    }

    private void queryDatesOnSignedInUser(final DateRangeSource.DateRangeCallback callback) {
        Logger.d(LOG_TAG, "queryDatesOnSignedInUser");

        connectDatabase();

        final SnapshotListener offsetListener = new SnapshotListener(DatabasePaths.serverOffsetRef(database));
        final SnapshotListener installListener = new SnapshotListener(DatabasePaths.installTimeRef(database, installId));

        // whenAll succeeds only when both single-value reads succeed; the database is taken
        // offline first in either case.
        Tasks.whenAll(offsetListener.getSnapshotTask(), installListener.getSnapshotTask()).addOnCompleteListener((OnCompleteListener<Void>) task -> {
            disconnectDatabase();

            if (task.isSuccessful()) {
                final long serverTime = toServerTime(offsetListener.getValue(Double.class));
                Long install = installListener.getValue(Long.class);
                // A null value means no entry exists yet for this device, so this first request
                // reports an install time equal to the server time.
                if (install == null) {
                    saveInstallTime();
                    install = serverTime;
                }

                /**
                 * Logging is done via {@link #dispatchDates(long, Long, DateRangeCallback)}
                 */
                dispatchDates(serverTime, install, callback);
            } else {
                Logger.e(LOG_TAG, "queryDatesOnSignedInUser: fetching dates failed", task.getException());

                callback.onDateRange(null, null);
            }
        });
    }

    private void saveInstallTime() {
        connectDatabase();

        DatabaseReference ref = DatabasePaths.installTimeRef(database, installId);
        if (Logger.i()) {
            Logger.i(LOG_TAG, "saveInstallTime: new entry will be created: " + ref.toString());
        }

        // ServerValue.TIMESTAMP lets the server fill in its own time; the database goes offline
        // again once the write completes, whatever its outcome.
        ref.setValue(ServerValue.TIMESTAMP, new CompletionLogger() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                super.onComplete(error, ref);
                disconnectDatabase();
            }
        });
    }

    @Override
    public void requestDateRange(final DateRangeSource.DateRangeCallback callback) {
        Logger.d(LOG_TAG, "queryInstallDate");

        Analytics.logEvent(ActionType.obtain, InstallTimeSource.licenseBackend_installTime_queriedFromFirebase);

        getUserTask().addOnCompleteListener((OnCompleteListener<FirebaseUser>) task -> {
            if (task.isSuccessful()) {
                queryDatesOnSignedInUser(callback);
            } else {
                Logger.e(LOG_TAG, "queryInstallDate: login failed", task.getException());
                callback.onDateRange(null, null);
            }
        });
    }


    private void dispatchDates(long serverTime, Long install, final DateRangeSource.DateRangeCallback callback) {
        final Date insD = new Date(install);
        final Date serD = new Date(serverTime);
        if (Logger.i()) {
            Logger.i(LOG_TAG, "handleDates: serverTime: " + serD + ", installTime: " + insD);
        }
        callback.onDateRange(insD, serD);
    }

    private long toServerTime(Double offset) {
        if (offset == null) {
            Logger.e(LOG_TAG, "toServerTime: server time offset wasn't available, assuming: 0");
            offset = 0.0;
        }

        // Example: an offset of 1500.0 ms with a local clock of 1000000 gives 1001500. A missing
        // offset falls back to the local clock alone.
        return System.currentTimeMillis() + offset.longValue();
    }
}
