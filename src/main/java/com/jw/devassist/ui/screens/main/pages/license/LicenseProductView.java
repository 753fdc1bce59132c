/*
 * A card view that shows one license product by inflating its layout into itself, binding the
 * child text views and then filling them from a LicenseProduct. setProduct first resets every
 * field through clearProduct, so the optional description and details rows become visible only
 * when the new product carries them. clearProduct also removes the purchase click listener, so
 * setOnPurchaseClickListener has to be called after each setProduct. In the layout editor a fixed
 * sample subscription is mapped and shown, so the card previews with content.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import billing.core.ProductDetails;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.license.LicenseProduct;
import com.jw.devassist.domain.license.ProductMapper;

public class LicenseProductView extends FrameLayout {

    TextView nameTextView;

    TextView descriptionTextView;

    TextView priceTextView;

    TextView detailsTextView;

    TextView purchaseButton;

    public LicenseProductView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating must come before ButterKnife.bind, because binding looks up the child views by id
     * inside the inflated layout and fails if any of them is missing.
     */
    void init(Context ctx) {
        inflate(ctx, R.layout.main_page_license_product_item, this);
        ButterKnife.bind(this);
        showPreviewProduct();
    }

    protected void showPreviewProduct() {
        // isInEditMode is true only inside the layout preview tool, so at runtime this does
        // nothing and the card stays empty until setProduct is called.
        if (isInEditMode()) {
            setProduct(new ProductMapper(getContext()).toLicenseProduct(new ProductDetails() {
                @Override
                public ProductType getType() {
                    return ProductType.Subscription;
                }

                @Override
                public String getSku() {
                    return "yearly_subscription";
                }

                @Override
                public String getPriceCurrency() {
                    return "usd";
                }

                @Override
                public String getDescription() {
                    return "Sample description";
                }

                @Override
                public String getPriceText() {
                    return "1.0";
                }

                @Override
                public float getPriceAmount() {
                    return 1.0f;
                }

                @Override
                public String getTitle() {
                    return "Sample title";
                }
            }));
        }
    }

    public void setOnPurchaseClickListener(View.OnClickListener listener) {
        purchaseButton.setOnClickListener(listener);
    }

    public void setProduct(LicenseProduct product) {
        clearProduct();

        nameTextView.setText(product.title);

        // The description row needs non-null, non-empty text, but the details row below only needs
        // a non-null dailyCost, so an empty dailyCost string still makes that row visible.
        if (!TextUtils.isEmpty(product.description)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(product.description);
        }

        priceTextView.setText(product.priceLabel);

        if (product.dailyCost != null) {
            detailsTextView.setVisibility(View.VISIBLE);
            detailsTextView.setText(product.dailyCost);
        }
        // A subscription product gets the subscribe label and any other product gets the buy
        // label.
        purchaseButton.setText(product.isSubscription() ? R.string.subscribe_action : R.string.buy_action);
    }

    public void clearProduct() {
        nameTextView.setText(null);
        priceTextView.setText(null);
        descriptionTextView.setText(null);
        descriptionTextView.setVisibility(View.GONE);
        detailsTextView.setText(null);
        detailsTextView.setVisibility(View.GONE);
        purchaseButton.setOnClickListener(null);
    }
}
