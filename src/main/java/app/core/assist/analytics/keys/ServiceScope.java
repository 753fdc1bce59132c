/*
 * Names the two scopes for assist analytics: the service as a whole, or one session of it.
 */
package app.core.assist.analytics.keys;

public enum ServiceScope {
    assist_service,
    assist_service_session
}
