/*
 * An immutable license value; Lombok's @Value supplies the getters and the equality that
 * LicenseManager.update uses to skip unchanged licenses.
 */
package com.jw.devassist.domain.license;

import java.util.Date;

import lombok.Value;

/**
 * A license with its expiry date and the days remaining until then (both null when unknown or
 * not expiring), and whether a subscription renews.
 */
@Value
public class LicenseStatus {
    LicenseType licenseType;
    Date expiryDate;
    Integer daysRemain;
    boolean renewing;
}
