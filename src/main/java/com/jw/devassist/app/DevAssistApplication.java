/*
 * Sets up logging, crash reporting, analytics and the app-wide object graph when the process
 * starts, and passes configuration changes to the resource store through AppComponent.
 */
package com.jw.devassist.app;

import android.app.Application;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.jw.base.utils.log.CrashlyticsDelegate;
import com.jw.base.utils.log.Logger;

import c.d.a.c.analytics.Analytics;
import c.d.a.c.analytics.FirebaseSink;
import io.reactivex.plugins.RxJavaPlugins;
import io.fabric.sdk.android.Fabric;

/**
 * Application which initialises logging, Fabric with Crashlytics, Firebase and the
 * {@link AppComponent}.
 */
public class DevAssistApplication extends Application {

	private static final String TAG = DevAssistApplication.class.getSimpleName();

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// getInstance throws an Error if onCreate has not created the component yet.
		AppComponent.getInstance().applyConfiguration(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		com.akaita.java.rxjava2debug.RxJava2Debug.enableRxJava2AssemblyTracking(new String[]{"com.jw"});
		// RxJava errors that reach no subscriber go to the logger at ERROR level, which the
		// minimum level set below still lets through to the Crashlytics delegate.
		RxJavaPlugins.setErrorHandler(throwable -> Logger.e(TAG, "Uncaught RxJava exception", throwable));
		Logger.setDelegate(new CrashlyticsDelegate());
		Logger.setMinLevel(Logger.ERROR);
		Fabric.with(this, new Crashlytics());
		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(this);
		firebase.setAnalyticsCollectionEnabled(true);
		Analytics.setSink(new FirebaseSink(firebase));
		// Firebase accepts this setting only before the database instance is first used, so it
		// comes ahead of the container and everything it builds.
		FirebaseDatabase.getInstance().setPersistenceEnabled(true);
		AppContainer appContainer = new AppContainer(this);
		AppComponent.create(appContainer);
	}
}
