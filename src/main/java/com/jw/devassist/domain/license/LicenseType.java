/*
 * Lists the license kinds, each tied to the access level it grants.
 */
package com.jw.devassist.domain.license;

/**
 * Kinds of license, stored by name. Only an evaluation in progress and a purchase are unlimited.
 */
public enum LicenseType {
    /**
     * What LicenseManager produces while the install or server date is unknown.
     */
    NotKnownYet(LicenseLevel.Limited),
    Invalid(LicenseLevel.Limited),
    Evaluation(LicenseLevel.Unlimited),
    Expired(LicenseLevel.Limited),
    /**
     * Subscription and Permanent come only from purchases, and LicenseManager keeps them when
     * billing can't be reached.
     */
    Subscription(LicenseLevel.Unlimited),
    Permanent(LicenseLevel.Unlimited);

    private final LicenseLevel level;

    LicenseType(LicenseLevel level) {
        this.level = level;
    }

    public LicenseLevel getLevel() {
        return level;
    }
}
