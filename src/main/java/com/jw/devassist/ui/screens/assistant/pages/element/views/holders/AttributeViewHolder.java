/*
 * Binds one attribute row model to an AttributePropertyView inside a RecyclerView, shading rows by
 * position parity and showing the pin tint and state from the model. bind clears this holder's
 * long-click and pinned listeners, applies the model, then reattaches them, so a callback fired by
 * those setters during binding finds no holder listener attached. Afterwards a long press toggles
 * the pin, and each pin change is forwarded with the view's current value to the adapter's
 * selection listener.
 */
package com.jw.devassist.ui.screens.assistant.pages.element.views.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeValue;
import com.jw.devassist.ui.properties.attributes.AttributePropertyView;
import com.jw.devassist.ui.screens.assistant.pages.element.views.attributes.ItemsAdapter;
import com.jw.devassist.ui.screens.assistant.pages.element.views.items.model.AttributeItemModel;

public class AttributeViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnLongClickListener,
        AttributePropertyView.PinnedListener {

    private final Context context;
    private final ItemsAdapter adapter;
    private final AttributePropertyView<?> view;
    /**
     * Row colours picked by position parity: index 0 is the dark row colour, index 1 the plain
     * background.
     */
    private final int[] backgroundColors;

    public AttributeViewHolder(ItemsAdapter adapter, AttributePropertyView<?> view) {
        super(view);
        this.adapter = adapter;
        this.context = view.getContext();
        this.view = view;
        this.backgroundColors = new int[]{
                context.getColor(R.color.background_row_dark),
                context.getColor(R.color.background)
        };
    }

    public void bind(AttributeItemModel model) {
        AttributeValue<?> value = model.getValue();
        view.setOnLongClickListener(null);
        view.setPinnedListener(null);
        // Even positions (0, 2, 4…) get the dark row colour, odd positions (1, 3…) the plain
        // background, giving alternating stripes.
        view.setBackgroundMaskTint(backgroundColors[model.getPosition() % 2]);
        view.setPinTint(model.getAccentColor());
        view.setPinned(model.isPinned());

        CharSequence name = context.getText(value.attribute.getReadableName());

        // The value is passed only when the attribute's type equals the view's type; the raw cast
        // drops the wildcard so the call compiles. On a mismatch the name is still shown but with
        // a null value.
        if (value.attribute.getType().equals(view.getType())) {
            ((AttributePropertyView) view).setNameAndValue(name, value);
        } else {
            view.setNameAndValue(name, null);
        }

        view.setOnLongClickListener(this);
        view.setPinnedListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // The press is consumed and the pin toggled only when the view holds a value; returning
        // false otherwise leaves the press unhandled.
        if (view.getPropertyValue() != null) {
            view.togglePinned();
            return true;
        }

        return false;
    }

    @Override
    public void onPinnedChanged(final boolean pinned) {
        // Forwarded only when the adapter has a selection listener and the view holds a value, so
        // a row with no value never reports a selection.
        if (adapter.getSelectionListener() != null
                && view.getPropertyValue() != null) {
            adapter.getSelectionListener().onSelectionChanged(view.getPropertyValue(), pinned);
        }
    }
}
