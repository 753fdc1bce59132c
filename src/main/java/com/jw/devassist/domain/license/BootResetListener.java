/*
 * Clears the stored license refresh time when the device boots.
 */
package com.jw.devassist.domain.license;

/**
 * The stored refresh time counts from boot, so a boot clears it.
 */
public class BootResetListener {

    private final LicenseStorage storage;

    public BootResetListener(LicenseStorage storage) {
        this.storage = storage;
    }

    public void onSystemBoot() {
        // Clearing it lets the next refresh run at once, since a boot-relative time from before
        // the boot means nothing afterwards.
        storage.setLastRefreshTime(null);
    }
}
