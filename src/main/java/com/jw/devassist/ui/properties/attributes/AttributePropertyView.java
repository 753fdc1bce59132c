/*
 * Base row view for one attribute. It inflates a shared layout holding a name, an end slot, a
 * bottom slot, a resource list and a background mask, and subclasses fill the slots. On each
 * property change, onPropertyChanged decides whether the row shows, feeds resource ids to the
 * adapter and hands the typed value to the subclass's bindValue. A separate pinned flag shifts the
 * mask sideways by 8dp and reports each flip to one optional listener.
 */
package com.jw.devassist.ui.properties.attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.util.dimen.DimensionConverter;
import app.resource.cache.ResourceIdList;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.ui.properties.PropertyView;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyAdapter;
import com.jw.devassist.ui.properties.resources.ResourceSelectionPropertyView;

public abstract class AttributePropertyView<Value> extends PropertyView<AttributeValue<Value>> {

    /**
     * Shared empty list used when the value is null, so the adapter and bindValue always receive a
     * non-null list.
     */
    private static final ResourceIdList emptyValue = ResourceIdList.empty();

    /**
     * Single callback, fired by setPinned only when the pinned flag actually flips.
     */
    public interface PinnedListener {

        void onPinnedChanged(boolean pinned);
    }

    /**
     * Package-private so ButterKnife's binding class can assign these fields during
     * ButterKnife.bind.
     */
    ViewGroup _containerView;
    TextView _nameTextView;
    FrameLayout _valueEndView;
    FrameLayout _valueBottomView;
    View _backgroundMask;
    ResourceSelectionPropertyView _valueResourceSelectionView;

    private final ResourceSelectionPropertyAdapter resourceAdapter;
    private final DimensionConverter dpConverter;
    /**
     * Mask shift in pixels for the pinned state, 8dp rounded; the swing animation in togglePinned
     * goes twice this far.
     */
    private final int pinOffset;
    private boolean pinned;
    private AttributePropertyView.PinnedListener pinnedListener;

    public AttributePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dpConverter = new DimensionConverter(context);
        pinOffset = dpConverter.dpToPxRounded(8);

        FrameLayout.inflate(context, R.layout.property_attribute, this);
        ButterKnife.bind(this);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        // Reads the optional attributePinned XML flag; without it, pinned keeps its default of
        // false.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.AttributePropertyView, 0, 0);
        try {
            if (typedArray.hasValue(R.styleable.AttributePropertyView_attributePinned)) {
                pinned = typedArray.getBoolean(R.styleable.AttributePropertyView_attributePinned, false);
            }
        } finally {
            typedArray.recycle();
        }
        // Applies the mask offset for the initial state; the field already holds this value, so no
        // change is reported.
        setPinned(pinned);
        resourceAdapter = new ResourceSelectionPropertyAdapter(context);
        _valueResourceSelectionView.setAdapter(resourceAdapter);
    }

    public void togglePinned() {
        boolean nextPinned = !pinned;
        // The pinned field changes only when both container animations have ended, so until then
        // the old state still reads back.
        _backgroundMask.animate().setDuration(200).translationX(nextPinned ? pinOffset : 0);
        // Swing the container out and back, then apply the new pinned state
        _containerView.animate()
                .setDuration(200)
                .translationX(2 * pinOffset)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .withEndAction(() -> _containerView.animate()
                        .setDuration(100)
                        .translationX(0)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(() -> setPinned(nextPinned)));
    }

    protected FrameLayout getValueBottomView() {
        return _valueBottomView;
    }

    protected FrameLayout getValueEndView() {
        return _valueEndView;
    }

    public void setBackgroundMaskTint(int color) {
        _backgroundMask.setBackgroundColor(color);
    }

    public void setPinTint(int color) {
        setBackgroundColor(color);
    }

    /**
     * Example: with pinOffset at 8dp, setPinned(true) moves the mask right by that amount, and it
     * calls the listener only if pinned was false before.
     */
    public void setPinned(boolean pinned) {
        boolean pinnedChanged = this.pinned != pinned;
        this.pinned = pinned;
        _backgroundMask.setTranslationX(pinned ? pinOffset : 0);
        if (pinnedListener != null && pinnedChanged) {
            pinnedListener.onPinnedChanged(pinned);
        }
    }

    public void setPinnedListener(PinnedListener pinnedListener) {
        this.pinnedListener = pinnedListener;
    }

    public abstract Class<Value> getType();

    protected abstract void bindValue(ResourceIdList resources, Value value);

    @Override
    final protected void onPropertyChanged(CharSequence name, boolean nameChanged, AttributeValue<Value> value, boolean valueChanged) {
        // Here && binds before ||, so the row hides only with no name and either no value or a
        // value with neither resources nor data; a name alone keeps the row visible.
        if (name == null && (value == null || value.resources.size() <= 0 && value.value == null)) {
            _containerView.setVisibility(GONE);
        } else {
            _containerView.setVisibility(VISIBLE);

            // Value and name are rebound only when flagged as changed, and never while the row is
            // hidden.
            if (valueChanged) {
                ResourceIdList resources = value == null ? emptyValue : value.resources;
                // The resource list appears only when there are ids to pick from.
                _valueResourceSelectionView.setVisibility(resources.isEmpty() ? GONE : VISIBLE);
                resourceAdapter.setData(resources);

                // A null AttributeValue reaches the subclass as a null value, which the subclasses
                // use to hide their slots.
                bindValue(resources, value == null ? null : value.value);
            }

            if (nameChanged) {
                _nameTextView.setVisibility(name == null ? GONE : VISIBLE);
                _nameTextView.setText(name);
            }
        }
    }
}
