/*
 * Base view holding one property: a display name, an observable value, a tracking name and an
 * alignment, which subclasses can read from XML attributes through readAttributes. Each setter of
 * name or value ends in onPropertyChanged, with flags telling which part changed. Value changes
 * also reach listeners registered on the observable holder. Replacing an adapter detaches the old
 * one first. In the layout editor, showEditPreview lets the adapter inject sample data or falls
 * back to a placeholder name.
 */
package com.jw.devassist.ui.properties;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.listeners.ObservableValue;
import com.androwolf.developerassistant.R;

import com.jw.devassist.ui.properties.adapters.PropertyAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;

public abstract class PropertyView<Value> extends FrameLayout {

    private PropertyAdapter<Value, PropertyView<Value>> adapter;
    private Alignment orientation;
    private CharSequence propertyName;
    private String trackingName;
    private ObservableValue<ValueListener<Value>, Value> valueHolder;


    public PropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        orientation = Alignment.Start;
        // The anonymous holder forwards each value change to the listener's onValueChanged.
        valueHolder = new ObservableValue<ValueListener<Value>, Value>() {
            @Override
            protected void onValueChanged(ValueListener<Value> valueListener, Value value) {
                valueListener.onValueChanged(value);
            }
        };
    }


    protected void setDisplayName(CharSequence name) {
        setNameAndValue(name, null);
    }


    /**
     * Subclasses override this to align their own views; setOrientation calls it, including the
     * call made from readAttributes.
     */
    protected void onOrientationChanged(Alignment orientation) {
        // empty
    }


    protected abstract void onPropertyChanged(CharSequence name, boolean nameChanged,
                                              Value value, boolean valueChanged);


    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.PropertyView, 0, 0);

        // The finally block recycles the typed array even when one of the setters throws.
        try {
            setPropertyName(styledAttrs.getString(R.styleable.PropertyView_propertyName));
            setTrackingName(styledAttrs.getString(R.styleable.PropertyView_propertyTrackingName));
            // A missing orientation attribute reads as 0, and that value is passed to
            // Alignment.fromValue.
            setOrientation(Alignment.fromValue(styledAttrs.getInt(R.styleable.PropertyView_propertyOrientation, 0)));
        } finally {
            styledAttrs.recycle();
        }
    }


    public final PropertyAdapter<Value, PropertyView<Value>> getAdapter() {
        return adapter;
    }


    public final Alignment getOrientation() {
        return orientation;
    }


    public final CharSequence getPropertyName() {
        return propertyName;
    }


    public final Value getPropertyValue() {
        return valueHolder.getValue();
    }


    public final String getTrackingName() {
        return trackingName;
    }


    public void setAdapter(PropertyAdapter<Value, PropertyView<Value>> adapter) {

        if (this.adapter != null) {
            this.adapter.detachView();
        }

        if (adapter != null) {
            adapter.attachView(this);
        }

        this.adapter = adapter;
    }


    public final void setOrientation(Alignment newOrientation) {
        this.orientation = newOrientation;
        onOrientationChanged(newOrientation);
    }


    public final void setProperty(Property<Value> property) {
        // A null property clears both the name and the value.
        if (property == null) {
            setNameAndValue(null, null);
        } else {
            setNameAndValue(property.name, property.value);
        }
    }


    public final void setPropertyName(CharSequence name) {
        this.propertyName = name;
        // Only the name flag is true; the current value is passed along unchanged.
        onPropertyChanged(getPropertyName(), true, getPropertyValue(), false);
    }


    public final void setPropertyValue(Value value) {
        valueHolder.setValue(value);
        // Here only the value flag is true, and listeners have already been notified by the
        // holder.
        onPropertyChanged(getPropertyName(), false, getPropertyValue(), true);
    }


    public final void setPropertyValueListener(ValueListener<Value> listener) {
        valueHolder.addListener(listener);
    }


    public final void setTrackingName(String newTrackingName) {
        this.trackingName = newTrackingName;
    }


    public final void setNameAndValue(CharSequence name, Value value) {
        this.propertyName = name;
        // Both flags are reported true, even when the name or value equals the old one.
        valueHolder.setValue(value);
        onPropertyChanged(getPropertyName(),
                true,
                getPropertyValue(),
                true);
    }


    protected final void showEditPreview() {
        if (isInEditMode()) {
            // With an adapter, the sample data comes from it and the name is left as it is.
            if (getAdapter() != null) {
                getAdapter().injectInEditData();
            } else {
                // Without an adapter, a missing name is shown as a placeholder so the editor
                // preview is not empty.
                if (propertyName == null) {
                    setDisplayName("Property name");
                } else {
                    setDisplayName(propertyName);
                }
            }
        }
    }


    public String getTrackingValue() {
        return null;
    }


    public interface ValueListener<Value> {
        void onValueChanged(Value value);
    }
}
