/*
 * Names where an install time came from: cached, local, or queried from Firebase.
 */
package app.core.assist.analytics.keys;

public enum InstallTimeSource {
    licenseBackend_installTime_cached,

    licenseBackend_installTime_local,

    licenseBackend_installTime_queriedFromFirebase
}
