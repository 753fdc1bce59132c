/*
 * Checks whether Google Play Services is available for an activity and shows
 * PlayServicesErrorDialog for any status other than SUCCESS. The activity must implement
 * ErrorDialogListener, because the dialog throws on attach otherwise.
 */
package app.playservices.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {

    private AppCompatActivity activity;

    public PlayServicesChecker(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Re-checks availability on every call instead of caching the result.
     */
    public void showErrorIfNeeded() {
        if (!isAvailable()) {
            PlayServicesErrorDialog.newInstance().show(activity.getSupportFragmentManager(), PlayServicesErrorDialog.TAG);
        }
    }
}
