/*
 * Filter that accepts every AccessibleViewNode unconditionally; ViewStateRules registers it as the
 * rule for Name.All.
 */
package com.jw.devassist.domain.assistant.viewstate.filtering;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.base.annotations.KeepNames;

@KeepNames
class All implements FilteredList.Filter<AccessibleViewNode>
{
    @Override
    public boolean isSatisfiedBy(AccessibleViewNode node)
    {
        return true;
    }
}
