/*
 * Reads the ANDROID_ID secure setting, which StringCipher also mixes into its encryption key.
 */
package com.jw.devassist.domain.license;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device for the license server; the id survives a reinstall of the app.
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static String getUniqueIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
