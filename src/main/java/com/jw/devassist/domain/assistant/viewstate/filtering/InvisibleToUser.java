/*
 * Negates VisibleToUser, passing a node when it or any of its ancestors has a nonzero visibility
 * value.
 */
package com.jw.devassist.domain.assistant.viewstate.filtering;

import app.viewstate.tree.AccessibleViewNode;

import com.jw.base.annotations.KeepNames;

@KeepNames
class InvisibleToUser extends VisibleToUser
{
    @Override
    public boolean isSatisfiedBy(AccessibleViewNode node)
    {
        return !super.isSatisfiedBy(node);
    }
}
