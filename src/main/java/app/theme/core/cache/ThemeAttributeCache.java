package app.theme.core.cache;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.rey.material.R;

/**
 * Store and retrieve theme attributes.
 */
public class ThemeAttributeCache {
    public interface Theme {}

    public static class ThemeEntry { }

    public interface ThemeListener {
        void onThemeRemoved(Theme theme);
        void onThemeApplied(Theme theme);
    }

    private int themeIndex;
    private Context context;
    private ThemeListener themeListener;

    // caches the style arrays
    private SparseArray<int[]> styleArrayCache = new SparseArray<>();


    /**
     * Returns the style resource id from the themable view attributes.
     */
    public static int resolveThemeId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 0 is returned when the attribute is unset. The TypedArray must be recycled once it has
        // been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemableView, defStyleAttr, defStyleRes);
        int styleId = typedArray.getResourceId(R.styleable.ThemableView_v_styleId, 0);
        typedArray.recycle();
        return styleId;
    }

    private int[] styleArrayFor(int index) {
        if (styleArrayCache == null) return null;

        int[] styleArray = styleArrayCache.get(index);
        if (styleArray == null) {
            styleArray = loadStyleArray(context, index);
            styleArrayCache.put(index, styleArray);
        }
        return styleArray;
    }

    /**
     * Double-checked locking, which relies on instance being volatile.
     */
    public static ThemeAttributeCache getInstance() {
        if (instance == null) {
            synchronized (ThemeAttributeCache.class) {
                if (instance == null) {
                    instance = new ThemeAttributeCache();
                }
            }
        }
        return instance;
    }

    /**
     * Notify observers about removed theme.
     */
    public void notifyThemeRemoved(Theme theme) {
        // With no listener set, the notification is dropped.
        if (themeListener != null) {
            themeListener.onThemeRemoved(theme);
        }
    }

    /**
     * Notify observers about applied theme.
     */
    public void notifyThemeApplied(Theme theme) {
        if (themeListener != null) {
            themeListener.onThemeApplied(theme);
        }
    }

    private static volatile ThemeAttributeCache instance;

    /**
     * Loads the resource ids from the style array.
     */
    private int[] loadStyleArray(Context context, int styleArrayRes) {
        if (context == null) return null;
        final Resources res = context.getResources();
        // Each entry of the array resource is read as a resource id, and entries that are not
        // references become 0.
        final TypedArray styledAttributes = res.obtainTypedArray(styleArrayRes);
        final int[] styleIds = new int[styledAttributes.length()];
        for (int i = 0; i < styleIds.length; i++)
            styleIds[i] = styledAttributes.getResourceId(i, 0);
        styledAttributes.recycle();
        return styleIds;
    }

    /**
     * @return the style resource for the given style resource array and current style.
     */
    public int currentStyleArray(int styleArray) {
        // Picks the entry at the current theme index from the style array.
        return styleResource(styleArray, themeIndex);
    }

    /**
     * Returns a style resource for the given style resource array and style index.
     */
    public int styleResource(int styleArray, int index) {
        int[] styles = styleArrayFor(styleArray);
        // index must be below the array's length, or this throws ArrayIndexOutOfBoundsException. 0
        // when the array could not be loaded.
        return styles != null ? styles[index] : 0;
    }
}
