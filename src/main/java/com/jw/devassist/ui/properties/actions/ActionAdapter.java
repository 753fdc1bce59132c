/*
 * Supplies rows for a spinner that works as an action picker. The closed spinner shows either an
 * override text or the selected item's title. The drop-down shows header rows as disabled captions
 * and other items as a title with optional details. Both kinds of row follow the current
 * Alignment, and changing it redraws the list.
 */
package com.jw.devassist.ui.properties.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.adapters.MeasuredArrayAdapter;
import com.jw.devassist.ui.views.orientation.Alignment;

public class ActionAdapter extends MeasuredArrayAdapter<ActionItem>
{
    private final LayoutInflater inflater;
    /**
     * When non-null, replaces the item title in the closed spinner for every position.
     */
    private CharSequence overrideText;
    private Alignment orientation = Alignment.Start;

    public ActionAdapter(Context context)
    {
        // No layout resource id is passed (-1); getDropDownView and inflateView inflate their own
        // layouts.
        super(context, -1);
        inflater = LayoutInflater.from(context);
    }

    public void setOrientation(Alignment orientation)
    {
        // Redraws only on an actual change, so repeated calls with the same alignment trigger no
        // refresh.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        ActionItem action = getItem(position);
        View view;
        if (action != null && action.getType() == ActionItem.ActionType.Header) {
            // A recycled view is reused only if it is of the same kind: the header layout's root
            // carries the headerView id, so a detail row is never handed a header view and vice
            // versa. Example: a header at position 0 with a recycled detail row as convertView
            // inflates a fresh header layout.
            view = convertView != null && convertView.getId() == R.id.headerView ? convertView :
                    inflater.inflate(R.layout.property_text_selection_header_item_dropdown, parent, false);
            TextView headerText = view.findViewById(R.id.headerTextView);
            headerText.setText(action.getTitle());
            orientation.applyTextAlignment(headerText);
        } else {
            view = convertView != null && convertView.getId() != R.id.headerView ? convertView :
                    inflater.inflate(R.layout.property_text_selection_withdetails_item_dropdown, parent, false);
            TextView text = view.findViewById(R.id.textView);
            TextView details = view.findViewById(R.id.detailsTextView);
            text.setText(action == null ? null : action.getTitle());
            details.setText(action == null ? null : action.getDetails());
            // Details collapse entirely (GONE) when absent, so a row without details takes only
            // the title's height; a null item yields an empty row.
            details.setVisibility(action == null || action.getDetails() == null ? View.GONE : View.VISIBLE);
            orientation.applyTextAlignment(text);
            orientation.applyTextAlignment(details);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position)
    {
        ActionItem action = getItem(position);
        // Header rows and null items report disabled, so the drop-down does not let them be
        // picked.
        return action != null && action.getType() != ActionItem.ActionType.Header;
    }

    public void setOverrideText(CharSequence text)
    {
        this.overrideText = text;
        notifyDataSetChanged();
    }

    @Override
    public View inflateView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView != null ? convertView :
                inflater.inflate(R.layout.property_text_selection_item, parent, false);

        // The item layout's root must itself be a TextView, because the recycled or inflated view
        // is cast directly.
        TextView textView = (TextView) view;
        // The override text wins over the item title, so the closed spinner shows a fixed label
        // whatever position is selected.
        if (overrideText != null) {
            textView.setText(overrideText);
        } else {
            ActionItem action = getItem(position);
            textView.setText(action == null ? null : action.getTitle());
        }
        return view;
    }
}
