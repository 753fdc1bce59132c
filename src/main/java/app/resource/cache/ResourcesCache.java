/*
 * Immutable snapshot of one package's resources: its context and Resources, id-to-name maps for
 * strings, colors and layouts, its locales, and a reverse map from string text to the string ids
 * producing it. getResourceIdsFor chains the reverse lookup, resolveIds and getResourceId to turn
 * visible text into named string ResourceIds. Collections default to empty when the builder is not
 * given them.
 */
package app.resource.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Builder
@SuppressLint("UseSparseArrays")
@ToString
@EqualsAndHashCode
public final class ResourcesCache {

    // Package name for which resources cache is calculated
    @Getter
    private final String packageName;

    // Resources for main package
    @Getter
    private final Resources resources;

    // Context for main package
    @Getter
    private final Context context;

    /**
     * Mappings - resource identifier to its name
     */
    @Getter
    @Builder.Default
    private final Map<Integer, String> stringIdsToNames = Collections.emptyMap();

    @Getter
    @Builder.Default
    private final Map<Integer, String> colorIdsToNames = Collections.emptyMap();

    @Getter
    @Builder.Default
    private final Map<Integer, String> layoutIdsToNames = Collections.emptyMap();

    /**
     * Locales available in the package
     */
    @Getter
    @Builder.Default
    private final List<Locale> availableLocales = Collections.emptyList();

    /**
     * Mappings of translations to string identifiers
     */
    @Getter
    @Builder.Default
    private final Map<CharSequence, List<Integer>> translationsToStringIds = Collections.emptyMap();

    /**
     * Matches by the stored CharSequence key's equals and hashCode; an unknown text yields an
     * empty list rather than null.
     */
    public List<Integer> getIdsForTranslation(CharSequence text) {
        List<Integer> ids = translationsToStringIds.get(text);
        return ids != null ? Collections.unmodifiableList(ids) : Collections.emptyList();
    }

    public ResourceIdList getResourceIdsFor(CharSequence text) {
        return new ResourceIdList(resolveIds(getIdsForTranslation(text)));
    }

    /**
     * Ids missing from stringIdsToNames are dropped, so the result can be shorter than the input;
     * input order is kept.
     */
    public List<ResourceId> resolveIds(List<Integer> stringIds) {
        final List<ResourceId> out = new LinkedList<>();
        for (Integer resourceId : stringIds) {
            final ResourceId rid = getResourceId(resourceId);
            if (rid != null) {
                out.add(rid);
            }
        }
        return Collections.unmodifiableList(out);
    }

    /**
     * Only string ids are looked up; an id present only in the color or layout map returns null.
     */
    public ResourceId getResourceId(int resourceId) {
        ResourceId out = null;
        String resourceName = stringIdsToNames.get(resourceId);
        if (resourceName != null) {
            out = ResourceId.ofString(packageName, resourceName, resourceId);
        }
        return out;
    }

    public interface CacheCallback {
        void onCacheReady(ResourcesCache cache);
    }

    public interface CachesCallback {
        void onCachesReady(Map<String, ResourcesCache> data);
    }

}
