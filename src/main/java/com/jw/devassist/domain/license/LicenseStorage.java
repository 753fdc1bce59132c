/*
 * Persistence behind LicenseManager. The refresh time is an elapsedRealtime value, which
 * BootResetListener clears at boot.
 */
package com.jw.devassist.domain.license;

/**
 * Keeps the last license, the boot-relative time of its last refresh and the once-only flags.
 */
public interface LicenseStorage {
    LicenseStatus getLicense();

    void saveLicense(LicenseStatus licenseStatus);

    /**
     * Null when it was never set, or after a boot cleared it.
     */
    Long getLastRefreshTime();

    void setLastRefreshTime(Long timeSinceBoot);

    boolean isEvaluationOfferShown();

    /**
     * Marks the evaluation offer as shown.
     */
    void showPurchaseScreen();

    boolean isWarningShown();

    /**
     * Marks the expiry warning as shown.
     */
    void showManageSubscriptionScreen();
}
