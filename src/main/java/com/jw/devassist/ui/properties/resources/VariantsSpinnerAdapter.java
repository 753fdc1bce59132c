/*
 * Feeds a spinner with resource ids. The drop-down list shows one ResourceView per id, while the
 * closed spinner shows only how many variants there are, with a plural label. setItems and clear
 * replace the adapter's own list and notify the spinner. The drop-down inflater and theme come
 * from the appcompat ThemedSpinnerAdapter helper, built from the spinner's context.
 */
package com.jw.devassist.ui.properties.resources;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import app.resource.cache.ResourceId;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.ResourceView;
import com.jw.devassist.ui.views.orientation.Alignment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class VariantsSpinnerAdapter extends BaseAdapter implements ThemedSpinnerAdapter {

    /**
     * Caches the two text views of a closed-spinner row; getView stores it in the row's tag so
     * reused rows skip findViewById.
     */
    class ViewHolder {
        TextView countView;
        TextView labelView;

        ViewHolder(View view) {
            countView = view.findViewById(R.id.remainingVariantsTextView);
            labelView = view.findViewById(R.id.textView);
        }
    }

    private final ThemedSpinnerAdapter.Helper themeWrapper;
    private final Spinner spinner;
    private List<ResourceId> items = new ArrayList<>();
    private Alignment alignment = Alignment.Start;

    public VariantsSpinnerAdapter(Spinner spinner) {
        themeWrapper = new ThemedSpinnerAdapter.Helper(spinner.getContext());
        this.spinner = spinner;
    }

    /**
     * Copies the ids into the adapter's own list, so later changes to the caller's collection are
     * not seen.
     */
    public void setItems(Collection<ResourceId> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View targetView = convertView;
        if (targetView == null) {
            LayoutInflater inflater = themeWrapper.getDropDownViewInflater();
            targetView = inflater.inflate(
                    R.layout.resource_variants_spinner_item_dropdown, parent, false);

        }

        // The root of the drop-down row layout must be a ResourceView, since both reused and
        // freshly inflated rows are cast to it.
        ResourceView view = (ResourceView) targetView;
        view.setResource(getItem(position));
        alignment.applyTextAlignment(view);

        return targetView;
    }

    @Override public Resources.Theme getDropDownViewTheme() {
        return themeWrapper.getDropDownViewTheme();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View targetView = convertView;

        if (targetView == null) {
            targetView = LayoutInflater.from(spinner.getContext())
                    .inflate(R.layout.resource_variants_spinner_item, parent, false);
            targetView.setTag(new ViewHolder(targetView));
        }

        ViewHolder holder = (ViewHolder) targetView.getTag();
        // The position argument is unused: the closed row always depicts the whole list and
        // mirrors the spinner's selected state. With three items the count reads "3 " and the
        // label takes the plural form for 3; with one item or none, the count is blank.
        boolean isSelected = spinner.isSelected();
        holder.countView.setSelected(isSelected);
        holder.labelView.setSelected(isSelected);

        int count = getCount();
        if (count > 1) {
            holder.countView.setText(String.format(Locale.getDefault(), "%d ", count));
        } else {
            holder.countView.setText("");
        }
        holder.labelView.setText(targetView.getResources().getQuantityString(
                R.plurals.clones, count));

        // Measuring with unspecified sizes gives the row's natural width. That width is written
        // into its layout params and the spinner is asked to lay out again, so it can fit the new
        // text.
        measureView(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params != null) {
            params.width = targetView.getMeasuredWidth();
            targetView.setLayoutParams(params);
        }
        spinner.requestLayout();

        return targetView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeWrapper.setDropDownViewTheme(theme);
    }

    @Override
    public ResourceId getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setItems replaces the list.
        return position;
    }

    protected void measureView(View targetView) {
        targetView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }


}
