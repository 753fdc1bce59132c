package com.jw.devassist.ui.properties.adapters;

import com.jw.base.annotations.KeepNotObfuscated;
import com.jw.devassist.ui.properties.PropertyView;

/**
 * Adapter which supports receiving data.
 *
 * @param <Data> Type of data source which provide data for display in adapter.
 * @param <Value> Type of value displays in PropertyView by this adapter.
 * @param <View> Type of view on which this adapter provide values.
 */
@KeepNotObfuscated
public abstract class DataPropertyAdapter<Data, Value, View extends PropertyView<Value>>
    extends PropertyAdapter<Value, View> implements DataSourceListener<Data>
{
    private Data data;

    ///////////////////////////////////////////////////
    // Overriding methods
    ///////////////////////////////////////////////////

    protected abstract CharSequence onGetPropertyName(Data data);

    protected abstract Value onGetPropertyValue(Data data);

    /**
     * Used in place of onGetPropertyName while data is null.
     */
    protected CharSequence onGetDefaultPropertyName()
    {
        return null;
    }

    /**
     * Used in place of onGetPropertyValue while data is null.
     */
    protected Value onGetDefaultPropertyValue()
    {
        return null;
    }

    ///////////////////////////////////////////////////
    // Overriden methods
    ///////////////////////////////////////////////////

    protected Data onSetData(Data data)
    {
        return data;
    }

    protected final Data getData()
    {
        return data;
    }

    ///////////////////////////////////////////////////
    // Property adapter methods
    ///////////////////////////////////////////////////

    @Override
    public final CharSequence getPropertyName()
    {
        // One read of the field, so the null check and the call see the same object even if
        // setData runs in between.
        Data copy = data;
        return copy == null ? onGetDefaultPropertyName() : onGetPropertyName(copy);
    }

    @Override
    public final Value getValue()
    {
        Data copy = data;
        return copy == null ? onGetDefaultPropertyValue() : onGetPropertyValue(copy);
    }

    protected void notifyDataChanged()
    {
        View view = getView();
        if (view != null) {
            view.setNameAndValue(getPropertyName(), getValue());
        }
    }

    ///////////////////////////////////////////////////
    // DataSourceListener implementation
    ///////////////////////////////////////////////////

    @Override
    public void onDataSourceChanged(Data data)
    {
        setData(data);
    }

    public final void setData(Data data)
    {
        // The subclass may replace the incoming data. Its result is stored, and null falls back to
        // the defaults.
        this.data = onSetData(data);
        notifyDataChanged();
    }

    ///////////////////////////////////////////////////
    // PropertyAdapter implementation
    ///////////////////////////////////////////////////

    @Override
    public void onViewAttached(View view)
    {
        // A newly attached view gets the current name and value at once, or the defaults when
        // there is no data.
        notifyDataChanged();
    }

    @Override
    public void onViewDetaching(View view)
    {
    }
}
