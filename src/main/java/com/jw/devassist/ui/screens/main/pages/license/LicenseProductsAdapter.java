/*
 * Backs a list of license products. setProducts replaces the content only when it differs, and
 * getView fills a reused or new LicenseProductView for each row and forwards purchase clicks to
 * the listener.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jw.devassist.domain.license.LicenseProduct;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class LicenseProductsAdapter extends BaseAdapter {

    public interface OnPurchaseClickListener {
        void onPurchaseClick(LicenseProduct licenseProduct);
    }

    /**
     * setProducts copies the given items into this list rather than keeping the caller's
     * collection.
     */
    List<LicenseProduct> products = new LinkedList<>();
    OnPurchaseClickListener listener;
    Context context;

    public LicenseProductsAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the content of the adapter with the given collection
     *
     * @return true if the content has changed
     */
    public boolean setProducts(Collection<LicenseProduct> products) {

        // Do not update the content if it's the same
        if (products == null || !this.products.equals(new LinkedList<>(products))) {
            // Content is compared element by element in order, so the same products in a new order
            // count as a change. A null argument always clears, notifies and returns true.
            this.products.clear();
            if (products != null) {
                this.products.addAll(products);
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public LicenseProduct getItem(int position) {
        return products.get(position);
    }

    void setPurchaseListener(OnPurchaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the hash of the product id string, so equal product ids give equal row
        // ids.
        return getItem(position).productId.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LicenseProductView productView;
        if (convertView != null) {
            productView = (LicenseProductView) convertView;
        } else {
            productView = new LicenseProductView(context);
        }
        productView.setProduct(getItem(position));
        // The item is looked up and the listener checked only at click time, so a listener set
        // after the row was bound still receives the click.
        productView.setOnPurchaseClickListener(v -> {
            if (listener != null) {
                LicenseProduct product = getItem(position);
                listener.onPurchaseClick(product);
            }
        });
        return productView;
    }
}
