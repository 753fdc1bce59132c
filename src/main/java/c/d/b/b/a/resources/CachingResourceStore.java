/*
 * Loads package resources, activity and application info, localized strings, layout matches and
 * resolved view attributes on demand, caching each result per key. Every cache holds a Single
 * built by fromCallable, so a load runs on the io scheduler, reports on the main thread and
 * replays its result to later callers. The other loaders first get the package's resources through
 * resourcesFor, which waits on the resources cache. Fetch subscriptions are collected in one
 * CompositeDisposable. clear drops them and empties all caches, and setConfiguration does the same
 * when the default locale changes.
 */
package c.d.b.b.a.resources;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;

import app.util.cache.Cache;
import app.util.cache.DualArgCache;
import app.util.cache.SingleArgCache;
import app.util.cache.logging.LoggingDualArgProvider;
import app.util.cache.logging.LoggingSingleArgProvider;
import app.util.cache.storage.ClearingStorage;
import app.util.cache.storage.MapStorage;
import app.appinfo.ActivityCache;
import app.appinfo.AppInfoFetcher;
import app.appinfo.ApplicationCache;
import app.source.cache.SourceAttributesCache;
import app.source.cache.ThemeAttributeResolver;
import app.layout.hierarchy.LayoutHierarchyCache;
import app.layout.hierarchy.LayoutMatcher;
import app.layout.hierarchy.ViewLayoutPosition;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourcesCache;
import app.resource.cache.ResourcesCacheLoader;
import app.localization.LocalizedStringsCache;
import app.localization.LocalizedStringsFetcher;
import app.viewstate.tree.ViewNode;

import com.jw.base.utils.log.Logger;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class CachingResourceStore implements ResourceStore {
    /**
     * Uses the ResourceStore name, so log tags read "ResourceStore",
     * "ResourceStore.resourcesCache" and so on.
     */
    private final static String TAG = ResourceStore.class.getSimpleName();

    private final Scheduler ioScheduler = Schedulers.io();
    private final Scheduler mainScheduler = AndroidSchedulers.mainThread();

    private final SingleArgCache<Single<ResourcesCache>, String> resourcesCache;
    private final SingleArgCache<Single<ActivityCache>, ComponentName> activityCache;
    private final SingleArgCache<Single<ApplicationCache>, String> applicationCache;
    private final DualArgCache<Single<LocalizedStringsCache>, String, Integer> localizedStringsCache;
    private final DualArgCache<Single<LayoutHierarchyCache>, String, List<? extends ViewNode>> layoutHierarchyCache;
    private final DualArgCache<Single<SourceAttributesCache>, ViewLayoutPosition, ResourceId> viewStyledAttributesCache;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The default locale seen at construction or at the last setConfiguration; a change triggers
     * clear.
     */
    private Locale locale = Locale.getDefault();

    public CachingResourceStore(Context context) {
        // The loader lambdas live as long as the caches, so they capture only the application
        // context, not the one passed in.
        Context appContext = context.getApplicationContext();

        this.resourcesCache = Cache.newSingleArgCache(
                new LoggingSingleArgProvider<>(Logger.DEBUG, TAG + ".resourcesCache",
                        key -> fromCallable(() ->
                                new ResourcesCacheLoader(appContext).fetchResources(key))
                )
        );

        this.activityCache = Cache.newSingleArgCache(
                new LoggingSingleArgProvider<>(Logger.DEBUG, TAG + ".activityCache",
                        key -> fromCallable(() -> new AppInfoFetcher().fetchActivity(
                                appContext, resourcesFor(key.getPackageName()), key)))
        );

        this.applicationCache = Cache.newSingleArgCache(
                new LoggingSingleArgProvider<>(Logger.DEBUG, TAG + ".applicationCache",
                        key -> fromCallable(() -> new AppInfoFetcher().fetchPackage(
                                appContext, resourcesFor(key))))
        );

        this.localizedStringsCache = Cache.newDualArgCache(
                new LoggingDualArgProvider<>(Logger.DEBUG, TAG + ".localizedStringsCache",
                        (key, id) -> fromCallable(() -> new LocalizedStringsFetcher().
                                fetchLocalizedStringsCache(resourcesFor(key), id))
                )
        );

        this.layoutHierarchyCache = Cache.newDualArgCache(
                new LoggingDualArgProvider<>(Logger.DEBUG, TAG + ".layoutHierarchyCache",
                        (key, sourceNodes) -> fromCallable(() ->
                                new LayoutMatcher().fetchLayouts(resourcesFor(key), sourceNodes))
                )
        );

        // The only one of the six caches built with an explicit storage argument.
        this.viewStyledAttributesCache = Cache.newDualArgCache(
                new ClearingStorage<>(new MapStorage<>()),
                new LoggingDualArgProvider<>(Logger.DEBUG, TAG + ".viewStyledAttributesCache",
                        (key, style) -> fromCallable(() -> new ThemeAttributeResolver().
                                resolve(resourcesFor(key.getLayout().getPackageName()), key, style))
                )
        );
    }

    @Override
    public void clear() {
        // Disposes pending subscriptions first, so callbacks for loads already in flight are not
        // delivered. clear, unlike dispose, leaves the container usable for later fetches.
        disposables.clear();

        resourcesCache.clear();
        activityCache.clear();
        applicationCache.clear();
        localizedStringsCache.clear();
        layoutHierarchyCache.clear();
        viewStyledAttributesCache.clear();
    }

    @Override
    public void setConfiguration(Configuration config) {
        Logger.d(TAG, "setConfiguration");

        // The config argument is not read; only the default locale is compared. E.g. a switch from
        // en_US to fr_FR clears everything, while an unchanged locale keeps every cache.
        Locale locale = Locale.getDefault();
        if (!locale.equals(this.locale)) {
            this.locale = locale;
            clear();
        }
    }

    @Override
    public void fetchActivityStyle(ComponentName key, ActivityCache.ActivityCacheCallback callback) {
        // A null key is answered at once, on the calling thread, with an empty ActivityCache and
        // no cache lookup.
        if (key == null) {
            callback.accept(ActivityCache.builder().build());
            return;
        }
        // The callback runs on the main thread once the load succeeds; a repeat request for the
        // same key reuses the stored Single.
        disposables.add(this.activityCache.get(key).subscribe(callback::accept));
    }

    /**
     * Each key goes through the resources cache, so duplicate keys share one load. The callback
     * fires once, after every load succeeds, and an empty collection yields an empty map right
     * away.
     */
    @Override
    public void fetchResources(Collection<String> keys, ResourcesCache.CachesCallback callback) {
        // The keys collection must be non-null. The callback receives a Map built with
        // ResourcesCache::getPackageName.
        disposables.add(Flowable.fromIterable(keys).
                flatMapSingle(resourcesCache::get).toMap(ResourcesCache::getPackageName).
                subscribe(callback::onCachesReady)
        );
    }

    @Override
    public void fetchResource(String key, ResourcesCache.CacheCallback callback) {
        // A null key yields null immediately instead of a cache lookup.
        if (key == null) {
            callback.onCacheReady(null);
            return;
        }
        disposables.add(this.resourcesCache.get(key).subscribe(callback::onCacheReady));
    }

    @Override
    public void fetchLocalizedString(String key, int id, LocalizedStringsCache.LocalizedStringsCallback callback) {
        // A null package key gives an empty LocalizedStringsCache at once; otherwise the cache is
        // looked up by both key and string id.
        if (key == null) {
            callback.accept(LocalizedStringsCache.builder().build());
            return;
        }
        disposables.add(this.localizedStringsCache.get(key, id).subscribe(callback::accept));
    }

    @Override
    public void fetchLayoutHierarchy(String source, List<? extends ViewNode> hierarchy, LayoutHierarchyCache.Callback callback) {
        // A null source gives an empty result at once; otherwise the source and the given node
        // list are both passed to the cache.
        if (source == null) {
            callback.accept(LayoutHierarchyCache.builder().build());
            return;
        }
        disposables.add(this.layoutHierarchyCache.get(source, hierarchy).subscribe(callback::accept));
    }

    @Override
    public void fetchViewStyledAttributes(ViewLayoutPosition location, ResourceId style, SourceAttributesCache.CacheCallback callback) {
        if (location == null) {
            callback.onCache(SourceAttributesCache.builder().build());
            return;
        }
        // A null style is replaced with ResourceId.EMPTY, so neither the cache nor the resolver
        // receives null.
        disposables.add(this.viewStyledAttributesCache.get(location, style == null ? ResourceId.EMPTY : style).
                subscribe(callback::onCache));
    }

    /**
     * Blocks the calling thread until that package's resources are loaded or taken from the cache;
     * the loaders call it from inside their callables, on the io scheduler. A null key returns
     * null without a lookup.
     */
    protected ResourcesCache resourcesFor(String key) {
        return key != null ? this.resourcesCache.get(key).blockingGet() : null;
    }

    /**
     * cache() makes the first subscriber start the work and replays its success or error to every
     * later subscriber, so each cached Single loads at most once.
     */
    protected <T> Single<T> fromCallable(Callable<T> callable) {
        return Single.fromCallable(callable).
                subscribeOn(ioScheduler).
                observeOn(mainScheduler).
                cache();
    }
}
