/*
 * Launcher activity that hosts a single MainFragment built from the intent's extras. On creation
 * it goes to the intro while the intro flag is closed; otherwise it checks Play services once per
 * fresh start. New intents replace the fragment, and activity results go to the license manager
 * before the default handling.
 */
package com.jw.devassist.ui.screens.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.ScreenId;
import app.playservices.ui.PlayServicesChecker;
import app.playservices.ui.PlayServicesErrorDialog;
import app.ui.base.SingleFragmentActivity;
import c.d.a.c.analytics.Analytics;

import com.jw.devassist.app.AppComponent;
import com.jw.devassist.ui.screens.intro.IntroActivity;
import com.jw.devassist.ui.screens.main.pages.license.LicenseFragment;

/**
 * The launcher: the assistant page and the license page. The first run goes to the intro instead.
 */
public class MainActivity extends SingleFragmentActivity implements PlayServicesErrorDialog.ErrorDialogListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Opens the license page with the products shown. A running main screen is brought to the
     * front and gets the intent in onNewIntent.
     */
    public static Intent createLicenseIntent(Context context) {
        // Only the flag is put in args; the extras carry it into MainFragment and from there to
        // LicenseFragment.
        Bundle args = new Bundle();
        LicenseFragment.setShowLicenseProducts(args, true);
        return createIntent(context).putExtras(args)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public Fragment createFragment(Intent intent) {
        // getExtras is null for a plain launch; newInstance then gives the fragment an empty
        // Bundle.
        return MainFragment.newInstance(intent.getExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intro flag is closed until the intro is done. A finishing activity is not set up by
        // SingleFragmentActivity.
        if (AppComponent.getInstance().getIntroFlag().isClosed()) {
            startActivity(IntroActivity.createIntent(this));
            finish();
        }
        // super.onCreate runs even when finishing, since Android requires every onCreate to call
        // through to it.
        super.onCreate(savedInstanceState);
        // Runs only on a first creation, so a rotation or restore does not show the error dialog
        // again.
        if (!isFinishing() && savedInstanceState == null) {
            new PlayServicesChecker(this).showErrorIfNeeded();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and the fragment is rebuilt from its
        // extras, so a license intent that arrives while the screen is running takes effect.
        setIntent(intent);
        replaceFragment(createFragment(intent), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from other screens.
        Analytics.logEvent(ActionType.view, ScreenId.main_screen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A purchase started from the license page ends here.
        if (!AppComponent.getInstance().getLicenseManager().handleActivityResult(requestCode, resultCode, data)) {
            // Only results that the license manager does not claim reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The dialog has dismissed itself; the app goes on without Play services.
     */
    @Override
    public void onErrorDialogRetry() {
    }

    /**
     * As with retry, nothing is done on cancel.
     */
    @Override
    public void onErrorDialogCancelled() {
    }
}
