/*
 * Shows one view-tree node with arrows for going to its parent and back to a child, and animates
 * the swap between nodes. A PathState carries the node and says which arrows to show.
 * onPropertyChanged hides the whole container when both key and value are null, and otherwise
 * hands the state to setElement. Arrow clicks reach the InputListener together with the current
 * node, and that listener answers by calling showParent or showChild. These slide the path view,
 * then store the new state and report the node to the NavigationListener. The background tint
 * follows the node through an optional colour resolver.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.viewstate.tree.AccessibleViewNode;
import app.ui.paint.ColorResolver;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.views.ElementPathView;
import com.jw.devassist.ui.views.orientation.Alignment;

import view.transition.ViewTransitions;

public class ElementPathPropertyView extends PropertyView<ElementPathPropertyView.PathState> {
    protected ViewGroup containerView;
    protected ElementPathView elementPathView;
    protected ImageView goToParentImageView;
    protected ImageView goBackToChildImageView;
    private AccessibleViewNode element;
    private ColorResolver<AccessibleViewNode> colorProvider;
    private InputListener inputListener;
    private NavigationListener navigationListener;

    public ElementPathPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated before ButterKnife.bind, which looks up these child ids to
        // fill the protected fields and attach the click handlers.
        inflate(context, R.layout.property_elementpath, this);
        ButterKnife.bind(this);

        readAttributes(context, attrs);
        showEditPreview();
    }

    private AccessibleViewNode getPropertyViewState() {
        // Null when no state is set; the click handlers pass this node to the listener.
        return getPropertyValue() == null? null : getPropertyValue().element;
    }

    private void setElement(PathState elementState) {
        if(elementState != null) {
            element = elementState.element;
            setViewVisible(elementPathView, true);
            elementPathView.setElement(elementState.element);
            setViewVisible(goToParentImageView, elementState.hasParent);
            setViewVisible(goBackToChildImageView, elementState.hasChild);
        }
        else {
            element = null;
            setViewVisible(elementPathView, false);
            setViewVisible(goToParentImageView, false);
            setViewVisible(goBackToChildImageView, false);
        }
        // Uses the field just assigned, so a null state also removes the tint.
        updateTint(element, colorProvider);
    }

    public void showChild(PathState newPath) {
        // The state is applied inside the completion callback, so the old node stays on screen
        // while the slide runs, and the listener learns of the node only afterwards.
        ViewTransitions.slideLeft(elementPathView, ()-> {
            setPropertyValue(newPath);
            if (navigationListener != null) navigationListener.onNavigated(newPath.element);
        });
    }

    public void showParent(PathState newPath) {
        // Mirror of showChild, sliding the other way for upward navigation.
        ViewTransitions.slideRight(elementPathView, ()-> {
            setPropertyValue(newPath);
            if (navigationListener != null) navigationListener.onNavigated(newPath.element);
        });
    }

    void onBackToChildClick(View view) {
        if(inputListener != null) inputListener.onGoBackToChildClick(getPropertyViewState());
    }

    void onGoToParentClick(View view) {
        if(inputListener != null) inputListener.onGoToParentClick(getPropertyViewState());
    }

    public void setElementColorProvider(ColorResolver<AccessibleViewNode> colorProvider) {
        // Re-tints at once for the node already shown; a null provider clears the tint.
        this.colorProvider = colorProvider;
        updateTint(element, colorProvider);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    protected void onOrientationChanged(Alignment alignment) {
    }

    @Override
    protected void onPropertyChanged(CharSequence key, boolean keyChanged, PathState value, boolean valueChanged) {
        // Both must be null to hide the container; a name with a null state keeps the container
        // visible, and setElement then hides its parts.
        if(key == null && value == null) {
            containerView.setVisibility(View.GONE);
        }
        else {
            containerView.setVisibility(View.VISIBLE);
            setElement(value);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of hidden arrows, so the path does not shift when
     * moving between nodes.
     */
    private void setViewVisible(View target, boolean visible) {
        target.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateTint(AccessibleViewNode element, ColorResolver<AccessibleViewNode> colorProvider) {
        // A null node, a null provider or a null colour from resolve each give a null tint list,
        // which removes the background tint.
        Integer color = (element == null || colorProvider == null)? null : colorProvider.resolve(element);
        ColorStateList colorTint = (color != null)? ColorStateList.valueOf(color) : null;

        setBackgroundTintList(colorTint);
    }

    public interface InputListener {
        void onGoBackToChildClick(AccessibleViewNode element);
        void onGoToParentClick(AccessibleViewNode element);
    }

    public interface NavigationListener {
        void onNavigated(AccessibleViewNode element);
    }

    /**
     * Immutable state passed from adapter to view; hasParent and hasChild decide which arrows are
     * visible.
     */
    public static class PathState {
        public final AccessibleViewNode element;
        public final boolean hasParent;
        public final boolean hasChild;

        public PathState(AccessibleViewNode element, boolean hasParent, boolean hasChild) {
            this.element = element;
            this.hasParent = hasParent;
            this.hasChild = hasChild;
        }
    }
}
