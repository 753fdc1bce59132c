package app.playservices.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {

    private AppCompatActivity activity;

    public PlayServicesChecker(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0;
    }

    public void showErrorIfNeeded() {
        if (!isAvailable()) {
            PlayServicesErrorDialog.newInstance().show(activity.getSupportFragmentManager(), PlayServicesErrorDialog.TAG);
        }
    }
}
