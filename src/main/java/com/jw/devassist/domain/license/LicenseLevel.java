/*
 * The two access levels that each LicenseType maps to.
 */
package com.jw.devassist.domain.license;

/**
 * What a license lets the user do: all assistant pages, or one page at a time (free mode).
 */
public enum LicenseLevel {
    Limited,
    Unlimited
}
