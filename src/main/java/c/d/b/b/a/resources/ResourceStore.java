/*
 * Declares fetch-and-callback operations for package resources, activity styles, localized
 * strings, layout hierarchies and view attributes. Each delivers its result to a callback rather
 * than returning it. setConfiguration handles configuration changes.
 */
package c.d.b.b.a.resources;

import android.content.ComponentName;
import android.content.res.Configuration;

import app.appinfo.ActivityCache;
import app.source.cache.SourceAttributesCache;
import app.layout.hierarchy.LayoutHierarchyCache;
import app.layout.hierarchy.ViewLayoutPosition;
import app.resource.cache.ResourceId;
import app.resource.cache.ResourcesCache;
import app.localization.LocalizedStringsCache;
import app.viewstate.tree.ViewNode;

import java.util.Collection;
import java.util.List;

// Interface Resource Store.  Client disposes of stored objects by calling clear()
public interface ResourceStore {
    public void clear();
    public void setConfiguration(Configuration config);
    public void fetchActivityStyle(ComponentName name, ActivityCache.ActivityCacheCallback callback);
    public void fetchResources(Collection<String> ids, ResourcesCache.CachesCallback callback);
    public void fetchResource(String key, ResourcesCache.CacheCallback callback);
    public void fetchLocalizedString(String key, int id, LocalizedStringsCache.LocalizedStringsCallback callback);
    public void fetchLayoutHierarchy(String key, List<? extends ViewNode> nodes, LayoutHierarchyCache.Callback callback);
    /**
     * CachingResourceStore accepts a null styleRes here and substitutes ResourceId.EMPTY.
     */
    public void fetchViewStyledAttributes(ViewLayoutPosition key, ResourceId styleRes, SourceAttributesCache.CacheCallback callback);
}
