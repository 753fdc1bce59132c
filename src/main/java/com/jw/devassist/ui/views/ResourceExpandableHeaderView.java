/*
 * A header row with an expand toggle, a title and a list of resource choices. The constructor
 * inflates and binds the children, reads the title attribute and fills preview data in the layout
 * editor. It then listens to the selection view and forwards a chosen ResourceId to the registered
 * listener, or null when the selection is cleared. The expanded state is the toggle button's
 * checked state, and changes are reported through ExpandedCollapsedListener.
 */
package com.jw.devassist.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.resource.cache.ResourceId;
import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.CheckableImageButton;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyAdapter;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;

import java.util.Collections;

public class ResourceExpandableHeaderView extends LinearLayout {

    @FunctionalInterface
    public interface ResourceSelectedListener {
        void onResourceSelected(ResourceId resourceId);
    }

    @FunctionalInterface
    public interface ExpandedCollapsedListener {
        void onExpandedChanged(boolean expanded);
    }

    /**
     * Its checked state is the expanded state; no separate field is kept.
     */
    protected CheckableImageButton expandButton;

    protected TextView headerTitleView;

    protected ResourceSelectionPropertyView resourceSelectionView;

    private ExpandedCollapsedListener expandedListener;

    private ResourceSelectedListener resourceSelectedListener;
    private ResourceSelectionPropertyAdapter resourceAdapter;

    public ResourceExpandableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.resource_expandable_header, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
        applyEditModePreview();

        resourceSelectionView.addListener(new SelectionPropertyView.SelectionListener<CharSequence>() {
            @Override
            public void onSelectionChanged(SelectionState<CharSequence> selectionState, int
                    oldSelectedPosition, int newSelectedPosition, Object data) {
                // Selections whose data is not a ResourceId are ignored.
                if (data instanceof ResourceId && resourceSelectedListener != null) {
                    resourceSelectedListener.onResourceSelected((ResourceId) data);
                }
            }

            @Override
            public void onSelectionCleared(SelectionState<CharSequence> selectionState) {
                if (resourceSelectedListener != null) {
                    // Null signals that no resource is selected anymore.
                    resourceSelectedListener.onResourceSelected(null);
                }
            }
        });
    }

    public boolean isExpanded() {
        return expandButton.isChecked();
    }

    /**
     * Called from the bound click listener. It reports the state after toggling, so a collapsed
     * header reports true.
     */
    protected void onExpandButtonClick() {
        expandButton.toggle();
        if (expandedListener != null) {
            expandedListener.onExpandedChanged(isExpanded());
        }
    }

    /**
     * Notifies the listener even when the value equals the current state.
     */
    public void setExpanded(boolean expanded) {
        expandButton.setChecked(expanded);
        if (expandedListener != null) {
            expandedListener.onExpandedChanged(expanded);
        }
    }

    public void setExpandedCollapsedListener(ExpandedCollapsedListener listener) {
        this.expandedListener = listener;
    }

    public void setHeaderTitle(CharSequence title) {
        headerTitleView.setText(title);
    }

    public void setResourceSelectedListener(ResourceSelectedListener listener) {
        this.resourceSelectedListener = listener;
    }

    public void setResourceVariants(ResourceIdList resources) {
        // The adapter is created and attached on the first call only, then reused.
        if (resourceAdapter == null) {
            resourceAdapter = new ResourceSelectionPropertyAdapter(getContext());
            resourceSelectionView.setAdapter(resourceAdapter);
        }
        // Hidden for a null or empty list; the data is still passed to the adapter in both cases.
        resourceSelectionView.setVisibility(resources != null && resources.size() > 0 ? VISIBLE : GONE);
        resourceAdapter.setData(resources);
    }

    public void setResourceVariantsBackground(int color) {
        resourceSelectionView.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /**
     * Requires the views to be bound, since it sets the title on headerTitleView.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.ResourceExpandableHeaderView, 0, 0);
        try {
            setHeaderTitle(a.getText(R.styleable.ResourceExpandableHeaderView_resourceHeaderTitle));
        } finally {
            a.recycle();
        }
    }

    protected void applyEditModePreview() {
        if (isInEditMode()) {
            setHeaderTitle("Title");
            // A single placeholder resource makes the selection view visible in the preview.
            setResourceVariants(new ResourceIdList(Collections.singletonList(ResourceId.ofId(null, "testResource", null))));
        }
    }
}
