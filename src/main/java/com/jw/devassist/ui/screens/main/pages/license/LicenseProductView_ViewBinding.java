/*
 * Connects a LicenseProductView to the children of its inflated layout and disconnects them again.
 * The constructor resolves each of the five text fields by resource id. unbind nulls those fields
 * and forgets the target, so a binding can be released only once.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class LicenseProductView_ViewBinding implements Unbinder {
    private LicenseProductView target;

    public LicenseProductView_ViewBinding(LicenseProductView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view is not a
        // TextView, so the layout ids and these fields must stay in step.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.productNameTextView, "field 'nameTextView'", TextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'priceTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.productDescriptionTextView, "field 'descriptionTextView'", TextView.class);
        target.detailsTextView = Utils.findRequiredViewAsType(source, R.id.productDetailsTextView, "field 'detailsTextView'", TextView.class);
        target.purchaseButton = Utils.findRequiredViewAsType(source, R.id.productPurchaseButton, "field 'purchaseButton'", TextView.class);
    }

    @Override
    public void unbind() {
        LicenseProductView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.priceTextView = null;
        target.descriptionTextView = null;
        target.detailsTextView = null;
        target.purchaseButton = null;
    }
}
