/*
 * Gives the rest of the app one application-wide access point to the objects built by an
 * AppContainer. create must be called once, before any getInstance call, which otherwise throws an
 * Error, and every getter then delegates to the container. The instance also listens to presenters
 * and refreshes the license whenever one is shown.
 */
package com.jw.devassist.app;

import android.app.Application;
import android.content.res.Configuration;

import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.domain.assistant.pages.SystemBootHandler;
import com.jw.devassist.domain.license.BootResetListener;
import com.jw.devassist.domain.license.LicenseManager;

import c.d.b.b.a.resources.ResourceStore;
import app.viewstate.filter.ViewStateFilter;
import billing.connection.Connection;
import app.core.assist.ui.service.ServiceHolder;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterListener;

/**
 * Holds instances of objects which are bound to application lifecycle.
 */
public class AppComponent implements PresenterListener {

	private static AppComponent instance;

	private final AppContainer container;

	/**
	 * Lifecycle callbacks are registered on the container's application while the single instance
	 * is being built, so they are in place before getInstance can return it.
	 */
	private AppComponent(AppContainer container){
		this.container = container;
		Application application = container.getApplication();
		application.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
	}

	public static AppComponent getInstance() {
		AppComponent current = instance;
		if (current == null){
			throw new Error("Instance wasn't initialized yet, call create in Application.onCreate");
		}
		return current;
	}

	public SystemBootHandler getSystemBootHandler(){
		return container.getSystemBootHandler();
	}

	public AssistantPages getAssistantPages(){
		return container.getAssistantPages();
	}

	public ViewStateFilter getViewStateFilter(){
		return container.getViewStateFilter();
	}

	public Connection getIntroFlag(){
		return container.getIntroFlag();
	}

	public BootResetListener getLicenseStore(){
		return container.getLicenseStore();
	}

	public LicenseManager getLicenseManager(){
		return container.getLicenseManager();
	}

	public ResourceStore getResourceStore(){
		return container.getResourceStore();
	}

	public ServiceHolder getAssistService(){
		return container.getAssistService();
	}

	/**
	 * Hands a changed configuration on to the resource store that the container provides.
	 */
	public void applyConfiguration(Configuration config){
		getResourceStore().setConfiguration(config);
	}

	@Override
	public void onPresenterShown(Presenter presenter){
		getLicenseManager().refreshLicenseIfNotRefreshedRecently();
	}

	public static AppComponent create(AppContainer container){
		// A second call throws instead of replacing the instance, so the object that getInstance
		// returns never changes once it is set.
		if (instance != null) {
			throw new Error("Instance has been created already");
		}
		instance = new AppComponent(container);
		return instance;
	}

	@Override
	public void onPresenterHidden(Presenter presenter){
	}
}
