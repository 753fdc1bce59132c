/*
 * Filter that passes a node only when it and every ancestor up to the root have a visibility value
 * of zero. InvisibleToUser reuses this check and negates its result.
 */
package com.jw.devassist.domain.assistant.viewstate.filtering;

import app.util.filter.FilteredList;
import app.viewstate.tree.AccessibleViewNode;

import com.jw.base.annotations.KeepNames;

@KeepNames
class VisibleToUser implements FilteredList.Filter<AccessibleViewNode>
{
    protected static boolean hasVisibleAncestors(AccessibleViewNode node)
    {
        // Walks parent links until getParent returns null; a root node has no ancestors and so
        // passes.
        for (AccessibleViewNode ancestor = node.getParent(); ancestor != null; ancestor = ancestor.getParent())
        {
            if (!isVisibleNode(ancestor)) return false;
        }
        return true;
    }

    /**
     * A node counts as visible only when getVisibility() is zero.
     */
    protected static boolean isVisibleNode(AccessibleViewNode node)
    {
        return node.getVisibility() == 0;
    }

    @Override
    public boolean isSatisfiedBy(AccessibleViewNode node)
    {
        // The node's own check runs first, so the ancestor walk is skipped for a node that is
        // itself hidden.
        return isVisibleNode(node) && hasVisibleAncestors(node);
    }
}
