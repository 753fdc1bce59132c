/*
 * Maps each named view-node filter rule to one shared filter instance and converts between rule
 * strings, Name constants and filter objects. The static block fills the map once when the class
 * loads; ruleForName parses a string into a Name and ruleFor looks it up, while nameOf goes back
 * from a filter to its Name. Each Name also carries a string resource id for its label.
 */
package com.jw.devassist.domain.assistant.viewstate.filtering;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import com.androwolf.developerassistant.R;
import com.jw.base.annotations.KeepNames;

import java.util.HashMap;
import java.util.Map;

public class ViewStateRules
{
    /**
     * Constant names match the filter class names and are the exact strings ruleForName accepts,
     * so renaming a constant changes which strings parse.
     */
    @KeepNames
    public enum Name
    {
        All(R.string.views_filter_rule_all),
        None(R.string.views_filter_rule_none),
        VisibleToUser(R.string.views_filter_rule_visible),
        InvisibleToUser(R.string.views_filter_rule_invisible),
        Focusable(R.string.views_filter_rule_focusable),
        Focused(R.string.views_filter_rule_focused),
        Clickable(R.string.views_filter_rule_clickable),
        Checkable(R.string.views_filter_rule_checkable),
        Checked(R.string.views_filter_rule_checked),
        Selected(R.string.views_filter_rule_selected),
        Enabled(R.string.views_filter_rule_enabled),
        Disabled(R.string.views_filter_rule_disabled);

        private int stringRes;

        Name(int stringRes)
        {
            this.stringRes = stringRes;
        }

        public int getStringRes()
        {
            return stringRes;
        }
    }

    /**
     * Filled only in the static block; the filters hold no fields, so one instance per rule is
     * shared by every caller.
     */
    private static final Map<Name, FilteredList.Filter<AccessibleViewNode>> rules = new HashMap<Name, FilteredList.Filter<AccessibleViewNode>>();

    static
    {
        rules.put(Name.All, new All());
        rules.put(Name.None, new None());
        rules.put(Name.VisibleToUser, new VisibleToUser());
        rules.put(Name.InvisibleToUser, new InvisibleToUser());
        rules.put(Name.Focusable, new Focusable());
        rules.put(Name.Focused, new Focused());
        rules.put(Name.Clickable, new Clickable());
        rules.put(Name.Checkable, new Checkable());
        rules.put(Name.Checked, new Checked());
        rules.put(Name.Selected, new Selected());
        rules.put(Name.Enabled, new Enabled());
        rules.put(Name.Disabled, new Disabled());
    }

    public static FilteredList.Filter<AccessibleViewNode> ruleForName(String name) throws Exception
    {
        try
        {
            // Name.valueOf matches the exact, case-sensitive constant name, so "visibleToUser"
            // fails; an unknown name's IllegalArgumentException is wrapped in a checked Exception,
            // while a null name throws NullPointerException unwrapped.
            return ruleFor(Name.valueOf(name));
        } catch (IllegalArgumentException e)
        {
            throw new Exception("Rule name wasn't supported: " + name, e);
        }
    }

    public static FilteredList.Filter<AccessibleViewNode> ruleFor(Name name)
    {
        FilteredList.Filter<AccessibleViewNode> rule = rules.get(name);
        // Reached only when a Name constant has no entry in the static block, so a new constant
        // must also be registered there.
        if (rule == null) throw new Error("Not implemented case for: " + name);
        return rule;
    }

    public static Name nameOf(FilteredList.Filter<AccessibleViewNode> filter) throws Exception
    {
        for (Map.Entry<Name, FilteredList.Filter<AccessibleViewNode>> entry : rules.entrySet())
        {
            // Compares exact runtime classes rather than instanceof, so an InvisibleToUser filter
            // maps to Name.InvisibleToUser even though it extends VisibleToUser; each class is
            // registered once, so HashMap order does not change the result.
            if (entry.getValue().getClass().equals(filter.getClass())) return entry.getKey();
        }
        throw new Exception("Rule wasn't supported: " + filter.getClass());
    }
}
