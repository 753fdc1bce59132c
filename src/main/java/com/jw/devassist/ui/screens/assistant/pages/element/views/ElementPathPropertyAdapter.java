/*
 * Keeps the element-path property view in step with a chosen view-tree node, and lets the user
 * walk up to parents and back down again. onSetData compares each new node with the current one. A
 * move to the parent pushes the current node on childrenStack, a move to the node on top of the
 * stack pops it, and any other change clears the stack. The two navigate methods only ask the
 * attached ElementPathPropertyView to animate to a new PathState. The adapter acts as that view's
 * input listener only while the view is attached.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.viewstate.tree.AccessibleViewNode;

import com.jw.devassist.ui.properties.PropertyView;

import java.util.Stack;

@Keep
public class ElementPathPropertyAdapter
    extends ViewStatePropertyAdapter<ElementPathPropertyView.PathState, PropertyView<ElementPathPropertyView.PathState>>
    implements ElementPathPropertyView.InputListener {
    /**
     * Nodes left behind on the way up, with the most recent on top; only onSetData pushes, pops or
     * clears it.
     */
    private final Stack<AccessibleViewNode> childrenStack = new Stack<>();

    public ElementPathPropertyAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null for a null node; hasChild is true whenever the stack is non-empty at the moment
     * of the call.
     */
    private ElementPathPropertyView.PathState createPathState(AccessibleViewNode element,
                                                            Stack<AccessibleViewNode> childElements) {
        return (element != null)?
            new ElementPathPropertyView.PathState(element, element.getParent() != null, !childElements
                .empty()) : null;
    }

    public void navigateToChild() {
        if(!childrenStack.empty()) {
            // Peeks rather than pops, so the node stays on the stack until onSetData receives it
            // and matches it as the last child.
            AccessibleViewNode childElement = childrenStack.peek();
            if(getView() != null) getView().showChild(createPathState(childElement, childrenStack));
        }
    }

    public void navigateToParent() {
        AccessibleViewNode viewStateElement = getData();
        if(viewStateElement != null && viewStateElement.getParent() != null) {
            if(getView() != null) getView().showParent(createPathState(viewStateElement.getParent(), childrenStack));
        }
    }

    @Override
    public void onGoBackToChildClick(AccessibleViewNode childElement) {
        navigateToChild();
    }

    @Override
    public void onGoToParentClick(AccessibleViewNode parentElement) {
        navigateToParent();
    }

    @Override
    public ElementPathPropertyView getView() {
        return (ElementPathPropertyView) super.getView();
    }

    @Override
    protected ElementPathPropertyView.PathState onGetPropertyValue(AccessibleViewNode value) {
        return createPathState(value, childrenStack);
    }

    @Override
    protected AccessibleViewNode onSetData(AccessibleViewNode propertyValue) {
        // Remember the visited children so that navigating to a parent can be undone step by step.
        if(propertyValue != getData()) {
            // Identity comparison: the new node counts as the parent only if it is the very object
            // returned by the current node's getParent.
            boolean isParent = getData() != null && getData().getParent() != null && getData().getParent() == propertyValue;
            boolean isLastChild = !childrenStack.isEmpty() && propertyValue == childrenStack.peek();

            // Example: from node A, setting its parent P pushes A; setting A afterwards pops it;
            // setting an unrelated node Q instead clears the whole stack.
            if (isParent) childrenStack.push(getData());
            else if (isLastChild) childrenStack.pop();
            else childrenStack.clear();
        }
        return super.onSetData(propertyValue);
    }

    @Override
    public void onViewAttached(PropertyView<ElementPathPropertyView.PathState> elementPathPropertyView) {
        // Registering after super routes the view's arrow clicks to onGoToParentClick and
        // onGoBackToChildClick here.
        super.onViewAttached(elementPathPropertyView);
        ((ElementPathPropertyView) elementPathPropertyView).setInputListener(this);
    }

    @Override
    public void onViewDetaching(PropertyView<ElementPathPropertyView.PathState> elementPathPropertyView) {
        // Clearing the listener means a detached view no longer calls back into this adapter.
        super.onViewDetaching(elementPathPropertyView);
        ((ElementPathPropertyView) elementPathPropertyView).setInputListener(null);
    }

    @Override
    protected String onGetPropertyName(AccessibleViewNode data) {
        // No name is given; ElementPathPropertyView.onPropertyChanged hides its container when
        // both the key and the PathState are null.
        return null;
    }
}
