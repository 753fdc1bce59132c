/*
 * Filter that passes an AccessibleViewNode when isEnabled() is false, the complement of Enabled;
 * registered under Name.Disabled.
 */
package com.jw.devassist.domain.assistant.viewstate.filtering;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.base.annotations.KeepNames;

@KeepNames
class Disabled implements FilteredList.Filter<AccessibleViewNode>
{
    @Override
    public boolean isSatisfiedBy(AccessibleViewNode node)
    {
        return !node.isEnabled();
    }
}
