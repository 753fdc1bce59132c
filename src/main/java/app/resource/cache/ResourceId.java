/*
 * Immutable value naming one Android resource by numeric id plus package, type and entry names. It
 * is built either from known names or by asking a Resources instance to name an id.
 * fromThemeAttribute and fromResourceValue can first follow an attribute or reference to the id it
 * points at, then pass naming to the Resources lookups. An id of 0 is the null id.
 */
package app.resource.cache;

import android.content.res.Resources;
import android.util.TypedValue;

import lombok.Value;

@Value
public class ResourceId {

    /**
     * Sentinel with every name null and id 0, so isNullId is true and toString gives
     * "null:null/null (0)".
     */
    public static final ResourceId EMPTY = new ResourceId(null, null, null, null);

    private final int resourceId;

    private final String packageName;

    private final String typeName;

    private final String entryName;

    public ResourceId(String packageName, String typeName, String entryName, Integer resourceId) {
        // A null id is stored as 0, the value isNullId treats as no resource.
        this.resourceId = resourceId != null ? resourceId : 0;
        this.packageName = packageName;
        this.typeName = typeName;
        this.entryName = entryName;
    }

    public static ResourceId ofId(String packageName, String entryName, Integer resourceId) {
        return new ResourceId(packageName, "id", entryName, resourceId);
    }

    public static ResourceId ofString(String packageName, String entryName, Integer resourceId) {
        return new ResourceId(packageName, "string", entryName, resourceId);
    }

    public static ResourceId fromResourceId(Resources resources, int resourceId) {
        return fromResourceValue(resources, resourceId, false);
    }

    /**
     * Returns null when resources is null, the id is 0, the resolved id is 0, or any name lookup
     * throws NotFoundException. With deep set, the value is read with references resolved; an
     * attribute or reference type takes its target id from data, any other type from resourceId.
     */
    public static ResourceId fromResourceValue(Resources resources, int resourceId, boolean deep) {
        ResourceId out = null;
        try {
            if (resources != null && resourceId != 0) {
                if (deep) {
                    TypedValue typedValue = new TypedValue();
                    resources.getValue(resourceId, typedValue, true);
                    if (typedValue.type != TypedValue.TYPE_ATTRIBUTE && typedValue.type != TypedValue.TYPE_REFERENCE) {
                        resourceId = typedValue.resourceId;
                    } else {
                        resourceId = typedValue.data;
                    }
                }
                if (resourceId != 0) {
                    out = new ResourceId(resources.getResourcePackageName(resourceId),
                            resources.getResourceTypeName(resourceId),
                            resources.getResourceEntryName(resourceId),
                            resourceId);
                }
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return out;
    }

    /**
     * Each name lookup is caught on its own, so an id with a known package but unknown entry still
     * yields an object with entryName null. The id is kept even if all three lookups fail.
     */
    public ResourceId(Resources resources, int resourceId) {
        this.resourceId = resourceId;
        String packageName = null;
        String typeName = null;
        String entryName = null;
        try {
            packageName = resources.getResourcePackageName(resourceId);
        } catch (Exception ignored) {
        }
        this.packageName = packageName;
        try {
            typeName = resources.getResourceTypeName(resourceId);
        } catch (Exception ignored) {
        }
        this.typeName = typeName;
        try {
            entryName = resources.getResourceEntryName(resourceId);
        } catch (Exception ignored) {
        }
        this.entryName = entryName;
    }

    /**
     * Returns null for a null theme or attribute 0. For an attribute or reference result, data
     * holds the pointed-to id; otherwise resourceId is used, and that id is then named without
     * further resolution.
     */
    public static ResourceId fromThemeAttribute(Resources.Theme theme, int attrId, boolean resolveRefs) {
        if (theme != null && attrId != 0) {
            final TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(attrId, typedValue, resolveRefs);
            int resourceId;
            if (typedValue.type == TypedValue.TYPE_ATTRIBUTE || typedValue.type == TypedValue.TYPE_REFERENCE) {
                resourceId = typedValue.data;
            } else {
                resourceId = typedValue.resourceId;
            }
            return ResourceId.fromResourceValue(theme.getResources(), resourceId, false);
        }
        return null;
    }

    @Override
    public String toString() {
        return describe(packageName, typeName, entryName, resourceId);
    }

    public String getEntryName() {
        return entryName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isNullId() {
        return getResourceId() == 0;
    }

    /**
     * StringBuilder prints null parts as "null"; e.g. android, string, ok, 17039370 gives
     * "android:string/ok (17039370)".
     */
    public static String describe(String packageName, String typeName, String entryName, int resourceId) {
        final StringBuilder sb = new StringBuilder();
        sb.append(packageName)
                .append(":")
                .append(typeName)
                .append("/")
                .append(entryName)
                .append(" (").append(resourceId).append(")");
        return sb.toString();
    }

    /**
     * Gives e.g. "string/" only when both type and entry names are known, otherwise null.
     */
    public static String typePrefix(ResourceId resourceId) {
        String out = null;
        if (resourceId != null && resourceId.getTypeName() != null && resourceId.getEntryName() != null) {
            out = asPrefix(resourceId.getTypeName());
        }
        return out;
    }

    public static String asPrefix(String typeName) {
        return typeName + "/";
    }
}
