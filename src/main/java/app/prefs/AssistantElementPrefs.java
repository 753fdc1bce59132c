/*
 * Persists the set of pinned attributes in the private "assistantElements" preferences by storing
 * each attribute's key in a string set. On load it rebuilds attributes from those keys and falls
 * back to a caller-supplied default only when nothing was ever saved.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jw.devassist.domain.assistant.pages.attribute.Attribute;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeStorage;

import java.util.HashSet;
import java.util.Set;

public class AssistantElementPrefs implements AttributeStorage
{
    private SharedPreferences prefs;

    public AssistantElementPrefs(Context context)
    {
        this.prefs = context.getSharedPreferences("assistantElements", Context.MODE_PRIVATE);
    }

    @Override
    public void savePinned(Set<Attribute> attributes)
    {
        prefs.edit().putStringSet("importantAttributes", toNames(attributes)).apply();
    }

    @Override
    public Set<Attribute> loadPinned(Set<Attribute> defaultLoad)
    {
        Set<Attribute> attrs = fromNames(prefs.getStringSet("importantAttributes", null));
        // A stored but empty set comes back as an empty set, not the default; only a missing key
        // reaches defaultLoad.
        return attrs != null ? attrs : defaultLoad;
    }

    /// Converts a list of important attributes into their explicit names, to make them ready to be saved somewhere.
    private static Set<String> toNames(Set<Attribute> attributes)
    {
        Set<String> names = new HashSet<>(attributes.size());
        for (Attribute attribute : attributes)
            names.add(attribute.getKey());
        return names;
    }

    /// Converts an exported list of important attributes back into their actual attributes.
    private static Set<Attribute> fromNames(Set<String> names)
    {
        // Null means the key is absent, which loadPinned turns into its default.
        if (names == null)
            return null;
        Set<Attribute> attributes = new HashSet<>(names.size());
        for (String n : names)
            if (Attribute.forKey(n) != null)
                attributes.add(Attribute.forKey(n));
        return attributes;
    }
}
