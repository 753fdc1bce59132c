package com.jw.devassist.ui.screens.about.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androwolf.developerassistant.R;

public class LicenseAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final LicenseProvider licenses;

    public LicenseAdapter(Context context, LicenseProvider licenses) {
        this.inflater = LayoutInflater.from(context);
        this.licenses = licenses;
    }

    @Override
    public int getCount() {
        // The adapter keeps no copy of the list and asks the provider on every call, so the count
        // and the items always come from the same source.
        return this.licenses.getLicenses().size();
    }

    @Override
    public LicenseProvider.License getItem(int position) {
        return this.licenses.getLicenses().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the provider's list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get a holder. The cast below relies on every recycled
        // `convertView` being a row made here.
        if (convertView == null) {
            // `attachToRoot` is false because the `AdapterView` adds the returned row itself.
            convertView = this.inflater.inflate(R.layout.about_license_list_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        LicenseProvider.License license = getItem(position);
        holder.nameView.setText(license.name);
        holder.copyrightView.setText(license.copyright);
        return convertView;
    }

    /**
     * Caches the two `TextView` lookups for a row so rebinding it costs no `findViewById` calls.
     */
    private static class ViewHolder {
        final TextView copyrightView;
        final TextView nameView;

        public ViewHolder(View view) {
            this.nameView = view.findViewById(R.id.library_name);
            this.copyrightView = view.findViewById(R.id.library_copyright);
        }
    }
}
