/*
 * Sets up one provider per application-scoped object, whose create() builds that object from the
 * application context and, where needed, from other objects reached through this container's
 * getters. Some objects depend on others: the license manager takes the billing holder and the
 * timing config, and the pages controller takes the license manager, the timing config and the
 * page attribute store. The constructor only sets up the providers, and the getters call get() on
 * them.
 */
package com.jw.devassist.app;

import android.app.Application;
import android.content.Context;

import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.domain.assistant.pages.AssistantPagesController;
import com.jw.devassist.domain.assistant.pages.SystemBootHandler;
import com.jw.devassist.domain.assistant.pages.SystemBootResetter;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeStore;
import com.jw.devassist.domain.assistant.pages.attribute.PinnedAttributeStore;
import com.jw.devassist.domain.license.BootResetListener;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.ui.services.assist.AssistServiceStatus;

import app.billing.iab.BillingProvider;
import cloud.veltelin.fetch.InstallDateFetcher;
import app.prefs.AssistantElementPrefs;
import app.prefs.IntroPrefs;
import app.prefs.LicensePrefs;
import app.prefs.OverlaySettingsPrefs;
import app.prefs.PagesPrefs;
import license.timing.CachedInstallDateProvider;
import license.timing.DefaultTimingConfig;
import billing.core.BillingHolder;
import c.d.b.b.a.resources.CachingResourceStore;
import c.d.b.b.a.resources.ResourceStore;
import app.viewstate.filter.ViewStateFilter;
import billing.connection.Connection;
import billing.connection.HandleConnection;
import app.core.assist.ui.service.ServiceHolder;
import app.core.assist.ui.service.binding.ContextBinder;
import c.d.a.c.cache.MemoizedProvider;
import c.d.a.c.cache.Provider;
import c.d.a.c.cache.SoftProvider;
import c.d.a.c.cache.WeakProvider;

/**
 * Container of application scoped singletons and scoped providers
 */
public class AppContainer {

	Application application;
	Context context;

	// Application scoped elements:

	Provider<BillingHolder> storage;

	Provider<LicenseManager> licenseManager;
	Provider<BootResetListener> licenseStore;

	Provider<AssistantPages> assistantPages;
	Provider<AttributeStore> pageSettings;
	Provider<SystemBootHandler> systemBootHandler;
	Provider<ServiceHolder> assistService;

	Provider<ViewStateFilter> viewStateFilter;

	Provider<AppServices> licenseChecker;

	Provider<Connection> introFlag;

	Provider<ResourceStore> resourceStore;

	public AppContainer(Application application) {
		this.application = application;
		// Every create() below reads this field when it runs, so each object is built from the
		// application context.
		this.context = this.application.getApplicationContext();

		this.storage = new MemoizedProvider<BillingHolder>() {
			@Override
			protected BillingHolder create() {
				return new BillingProvider(context);
			}
		};

		this.licenseManager = new MemoizedProvider<LicenseManager>() {
			@Override
			protected LicenseManager create() {
				// The billing holder and timing config are reached through getStorage and
				// getLicenseChecker, so they come from their own providers rather than being built
				// again here.
				return new LicenseManager(context, new LicensePrefs(context),
					new CachedInstallDateProvider(new InstallDateFetcher(context)),
					getStorage(), getLicenseChecker());
			}
		};
		this.licenseStore = new WeakProvider<BootResetListener>() {
			@Override
			protected BootResetListener create() {
				// A new LicensePrefs is built here rather than shared, so this object and the
				// license manager each hold their own prefs wrapper.
				return new BootResetListener(new LicensePrefs(context));
			}
		};

		this.assistantPages = new MemoizedProvider<AssistantPages>() {
			@Override
			protected AssistantPages create() {
				// pageSettings is read when this create() runs, not when the provider is built,
				// and it is assigned further down the constructor, so assistantPages must not be
				// resolved before the constructor finishes. A PagesPrefs serves as the page
				// storage and the timing config as the unlock clock.
				return new AssistantPagesController(new PagesPrefs(context),
					getLicenseManager(), getLicenseChecker(), pageSettings.get());
			}
		};
		this.pageSettings = new MemoizedProvider<AttributeStore>() {
			@Override
			protected AttributeStore create() {
				return new PinnedAttributeStore(new AssistantElementPrefs(context));
			}
		};
		this.systemBootHandler = new WeakProvider<SystemBootHandler>() {
			@Override
			protected SystemBootHandler create() {
				// The boot handler works on a PagesPrefs over the same context as the pages
				// controller, so it resets the unlock record that the controller loads.
				return new SystemBootResetter(new PagesPrefs(context));
			}
		};
		this.assistService = new WeakProvider<ServiceHolder>() {
			@Override
			protected ServiceHolder create() {
				return new ServiceHolder(new AssistServiceStatus(context),
					new ContextBinder(context));
			}
		};

		this.viewStateFilter = new MemoizedProvider<ViewStateFilter>() {
			@Override
			protected ViewStateFilter create() {
				return new ViewStateFilter(new OverlaySettingsPrefs(context));
			}
		};

		this.licenseChecker = new MemoizedProvider<AppServices>() {
			@Override
			protected AppServices create() {
				// One DefaultTimingConfig serves both as the license settings and as the clock
				// that supplies the page unlock interval, since AppServices combines both.
				return new DefaultTimingConfig();
			}
		};

		this.introFlag = new MemoizedProvider<Connection>() {
			@Override
			protected Connection create() {
				return new HandleConnection(new IntroPrefs(context));
			}
		};

		this.resourceStore = new SoftProvider<ResourceStore>() {
			@Override
			protected ResourceStore create() {
				return new CachingResourceStore(context);
			}
		};
	}

	public Application getApplication(){
		return application;
	}

	public SystemBootHandler getSystemBootHandler(){
		// The getters only forward to get(); the provider chosen in the constructor decides what
		// each call returns.
		return this.systemBootHandler.get();
	}

	public AssistantPages getAssistantPages(){
		return this.assistantPages.get();
	}

	public ViewStateFilter getViewStateFilter(){
		return this.viewStateFilter.get();
	}

	public BillingHolder getStorage(){
		return this.storage.get();
	}

	public AppServices getLicenseChecker(){
		return this.licenseChecker.get();
	}

	public Connection getIntroFlag(){
		return this.introFlag.get();
	}

	public BootResetListener getLicenseStore(){
		return this.licenseStore.get();
	}

	public LicenseManager getLicenseManager(){
		return this.licenseManager.get();
	}

	public ResourceStore getResourceStore(){
		return this.resourceStore.get();
	}

	public ServiceHolder getAssistService(){
		return this.assistService.get();
	}
}
