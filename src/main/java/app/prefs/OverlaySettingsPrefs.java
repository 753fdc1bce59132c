/*
 * Stores overlay settings in the private "assistantSettings" preferences: the interaction and
 * visibility rule sets, saved as rule names and parsed back through ViewStateRules, and the
 * overlay transparency. A change listener registered at construction notifies every added Callback
 * on any write to that file, so each setter reaches listeners once its edit is applied, without a
 * separate notify call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.listeners.ListenerList;
import app.viewstate.filter.ViewStateSource;
import app.viewstate.tree.AccessibleViewNode;

import app.util.filter.FilteredList.Filter;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.viewstate.filtering.ViewStateRules;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Exposes overlay related preferences.
 */
public class OverlaySettingsPrefs implements ViewStateSource
{
    private static final String logTag = OverlaySettingsPrefs.class.getSimpleName();

    private SharedPreferences prefs;
    protected final ListenerList<Callback> listeners = new ListenerList<>();

    /// Tells listeners whenever an overlay setting changes.
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (p, k) ->
    {
        // Fires for every key in this file, not only the rule and transparency keys, and the
        // changed key is ignored.
        for (Callback callback : listeners.getListeners())
            callback.onChanged();
    };

    public OverlaySettingsPrefs(Context context)
    {
        this.prefs = context.getSharedPreferences("assistantSettings", Context.MODE_PRIVATE);
        // SharedPreferences holds registered listeners weakly, so the lambda is kept in a field to
        // stay reachable for as long as this object lives.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public Set<Filter<AccessibleViewNode>> getInteractionFilters()
    {
        // A missing key yields an empty set, meaning no interaction rules.
        return parseRules(prefs.getStringSet("markViewRules", new HashSet<>()));
    }

    @Override
    public void setInteractionFilters(Collection<Filter<AccessibleViewNode>> interactionFilters)
    {
        prefs.edit().putStringSet("markViewRules", ruleNames(interactionFilters)).apply();
    }

    @Override
    public void setVisibilityFilters(Collection<Filter<AccessibleViewNode>> visibilityFilters)
    {
        prefs.edit().putStringSet("showViewRules", ruleNames(visibilityFilters)).apply();
    }

    @Override
    public Set<Filter<AccessibleViewNode>> getVisibilityFilters()
    {
        return parseRules(prefs.getStringSet("showViewRules", new HashSet<>()));
    }

    Set<Filter<AccessibleViewNode>> parseRules(Collection<String> ruleNames)
    {
        Set<Filter<AccessibleViewNode>> loaded = new HashSet<>();
        for (String name : ruleNames)
            try
            {
                // Each stored name is resolved on its own, so one unsupported name is logged and
                // skipped without losing the rest.
                loaded.add(ViewStateRules.ruleForName(name));
            }
            catch (Exception e)
            {
                Logger.e(logTag, "Rule name was not supported: " + name, e);
            }
        return loaded;
    }

    Set<String> ruleNames(Collection<Filter<AccessibleViewNode>> ruleCollection)
    {
        Set<String> names = new HashSet<>();
        for (Filter<AccessibleViewNode> name : ruleCollection)
            try
            {
                // Filters without a known name are logged and left out, so they are not saved and
                // will be absent after the next load.
                names.add(ViewStateRules.nameOf(name).name());
            }
            catch (Exception e)
            {
                Logger.e(logTag, "Rule was not supported: " + name, e);
            }
        return names;
    }

    @Override
    public float getAlpha()
    {
        // Defaults to 0 when no transparency was ever saved.
        return prefs.getFloat("overlayTransparency", 0);
    }

    @Override
    public void setAlpha(float alpha)
    {
        prefs.edit().putFloat("overlayTransparency", alpha).apply();
    }

    @Override
    public void addListener(Callback listener)
    {
        this.listeners.addListener(listener);
    }
}
