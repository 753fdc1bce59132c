/*
 * A compound view that shows one frame's center label and size, and optionally a list of
 * alternative frames to pick from. bindFrame stores the frame and rebuilds the alternative group
 * through setAlternatives only when the list differs. It then chooses between the plain label view
 * and the selectable list. The list always starts with a header item, followed by one selectable
 * item per alternative. Picking an item forwards its FrameState to the registered
 * AlternativeFrameListener. The constructor inflates the layout and binds the three child views
 * first, because every later step writes to them.
 */
package com.jw.devassist.ui.screens.assistant.pages.layout.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.assist.ui.format.SpanText;
import app.util.dimen.DimensionConverter;

import butterknife.ButterKnife;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.properties.SizePropertyView;
import com.jw.devassist.ui.properties.actions.ActionItem;
import com.jw.devassist.ui.properties.actions.ActionSelectionPropertyView;
import com.jw.devassist.ui.properties.selection.SelectionState;
import com.jw.devassist.ui.properties.selection.SelectionPropertyView;
import com.jw.devassist.ui.screens.assistant.pager.layout.FrameState;
import com.jw.devassist.ui.screens.assistant.crop.CropTargetFactory;
import com.jw.devassist.ui.views.overlay.SampleViewInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayoutFrameView extends LinearLayout {
    public interface AlternativeFrameListener {
        void onAlternativeSelected(FrameState frame);
    }

    protected TextView frameView;

    protected ActionSelectionPropertyView frameAndAlternativesView;

    protected SizePropertyView sizePropertyView;

    private FrameState frame;

    /**
     * The item group shown in the alternatives list. setAlternatives rebuilds it and bindFrame
     * pushes it into frameAndAlternativesView.
     */
    private final SelectionState<ActionItem> propertyGroup = new SelectionState<>();
    private final List<FrameState> alternatives = new ArrayList<>();

    private CharSequence frameText;

    /**
     * The header starts with no text. readStyleAttributes may replace it, and this must happen
     * before setAlternatives first adds it to the group.
     */
    private ActionItem headerProperty = new ActionItem(ActionItem.ActionType.Header, null, null);
    private AlternativeFrameListener alternativeListener;

    private int textColor;

    public LayoutFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_frame, this);
        ButterKnife.bind(this);

        TypedValue secondaryTextColor = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorSecondary,
                secondaryTextColor, true);
        // The resolved value is used as the color argument when labels are spanned.
        textColor = secondaryTextColor.data;

        /* Style attributes. */
        readStyleAttributes(context, attrs);

        /* Editor preview sample. */
        setupEditPreview();

        // id is cast to FrameState. setAlternatives passes null as addItem's first argument for
        // the header, and the alternative's FrameState for each other item.
        frameAndAlternativesView.addListener(new SelectionPropertyView.SelectionListener<ActionItem>() {
            @Override
            public void onSelectionChanged(SelectionState<ActionItem> selection, int newIndex, int oldIndex, Object id) {
                if (alternativeListener != null) {
                    alternativeListener.onAlternativeSelected(
                            (FrameState) id);
                }
            }

            @Override
            public void onSelectionCleared(SelectionState<ActionItem> selection) {
            }
        });
    }

    public FrameState getFrame() {
        return frame;
    }

    public void setAlternativeFrameListener(AlternativeFrameListener alternativeListener) {
        this.alternativeListener = alternativeListener;
    }

    public void setUnit(DimensionConverter.Unit unit) {
        sizePropertyView.setPropertyValueUnits(unit);
    }

    protected void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutFrameView);
        try {
            // Index 0 of R.styleable.LayoutFrameView holds the header text. The array is
            // recycled even if reading throws.
            if (attributes.hasValue(R.styleable.LayoutFrameView_frameHeader)) {
                headerProperty = new ActionItem(
                        ActionItem.ActionType.Header,
                        attributes.getString(R.styleable.LayoutFrameView_frameHeader), null);
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * newAlternatives must not be null: it is tested with isEmpty and copied by setAlternatives.
     */
    public void bindFrame(FrameState frame, List<FrameState> newAlternatives) {
        this.frame = frame;
        frameText = this.frame != null ? SpanText.applySpans(this.frame.getCenterLabel(),
                0, textColor, frameText) : null;

        boolean newPropertyGroup = setAlternatives(newAlternatives);

        if (this.frame != null) {
            // With no alternatives, only the plain label is shown. The group is still pushed to
            // the hidden list whenever it was rebuilt, so the list does not keep items from an
            // older alternative set.
            if (newAlternatives.isEmpty()) {
                frameView.setVisibility(View.VISIBLE);
                frameAndAlternativesView.setVisibility(View.GONE);
                frameView.setText(frameText);

                if (newPropertyGroup) {
                    frameAndAlternativesView.setPropertyValue(propertyGroup);
                }
            } else {
                frameView.setVisibility(View.GONE);
                frameAndAlternativesView.setVisibility(View.VISIBLE);
                // A rebuilt group is set together with the name. Otherwise only the label text is
                // updated on the existing items.
                if (newPropertyGroup) {
                    frameAndAlternativesView.setNameAndValue(frameText,
                            propertyGroup);
                } else {
                    frameAndAlternativesView.setPropertyName(frameText);
                }
            }
            sizePropertyView.setPropertyValue(new SizeF(this.frame.getWidth(),
                    this.frame.getHeight()));
        } else {
            // A null frame shows an empty label and clears the size.
            frameView.setVisibility(View.VISIBLE);
            frameView.setText(null);
            frameAndAlternativesView.setVisibility(View.GONE);
            sizePropertyView.setPropertyValue(null);
        }
    }

    public boolean setAlternatives(List<FrameState> newAlternatives) {
        boolean newPropertyGroup = false;
        // Returns true only when the list differs by equals from the stored copy. For two
        // alternatives, the rebuilt group holds three items: the header at position 0, then each
        // alternative's label.
        if (!alternatives.equals(newAlternatives)) {
            alternatives.clear();
            alternatives.addAll(newAlternatives);
            propertyGroup.clear();
            propertyGroup.setSelectedPosition(0);
            propertyGroup.addItem(null, headerProperty);
            for (FrameState alternativeFrame : alternatives) {
                CharSequence frameTextForUnit = SpanText.applySpans(
                        alternativeFrame.getCenterLabel(), 0, textColor,
                        null);
                propertyGroup.addItem(alternativeFrame, new ActionItem(
                        ActionItem.ActionType.Selectable, frameTextForUnit, null));
            }
            newPropertyGroup = true;
        }
        return newPropertyGroup;
    }

    protected void setupEditPreview() {
        // Runs only in the layout editor, showing a sample frame measured in px.
        if (isInEditMode()) {
            /* Editor preview sample. */
            bindFrame(
                    CropTargetFactory.createPlain(
                            SampleViewInfo.SAMPLE),
                    Collections.emptyList());

            setUnit(DimensionConverter.Unit.px);
        }
    }


}
