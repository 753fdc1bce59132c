/*
 * Registers for application-wide activity callbacks so that each time any activity resumes, the
 * license is refreshed, subject to the throttle inside LicenseManager. All other callbacks do
 * nothing.
 */
package com.jw.devassist.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * An activity coming to the front refreshes the license the same throttled way a shown presenter
 * does ({@link AppComponent#onPresenterShown}).
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final AppComponent component;

	public AppLifecycleCallbacks(AppComponent component) {
		this.component = component;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// This runs on every resume, including a return from another app. The throttle in
		// refreshLicenseIfNotRefreshedRecently keeps most of these calls from reaching the date
		// source and billing.
		component.getLicenseManager().refreshLicenseIfNotRefreshedRecently();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
