/*
 * Filter that passes an AccessibleViewNode exactly when the node reports itself clickable;
 * registered in ViewStateRules under Name.Clickable.
 */
package com.jw.devassist.domain.assistant.viewstate.filtering;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.base.annotations.KeepNames;

@KeepNames
class Clickable implements FilteredList.Filter<AccessibleViewNode>
{
    @Override
    public boolean isSatisfiedBy(AccessibleViewNode node)
    {
        return node.isClickable();
    }
}
