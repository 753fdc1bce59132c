package com.jw.devassist.app;

import com.jw.devassist.domain.license.LicenseSettings;

import c.d.b.b.a.time.Clock;

/**
 * Application scoped combination of {@link Clock} and {@link LicenseSettings}.
 */
public interface AppServices extends Clock, LicenseSettings {
}
