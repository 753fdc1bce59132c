/*
 * Converts a billing product into a LicenseProduct, copying its title, description and price text.
 * For a subscription, it also formats a per-day price from the price amount and currency.
 */
package com.jw.devassist.domain.license;

import android.content.Context;

import billing.core.ProductDetails;

import com.androwolf.developerassistant.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Turns billing product details into license products; a subscription also gets its daily cost.
 */
public class ProductMapper {
    /**
     * The subscription renews yearly.
     */
    private static final int SUBSCRIPTION_DAYS = 365;

    private final Context context;

    public ProductMapper(Context context) {
        this.context = context;
    }

    public LicenseProduct toLicenseProduct(ProductDetails details) {
        String dailyCost = null;
        if (details.getType() == ProductDetails.ProductType.Subscription) {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            // The currency code is upper-cased in Locale.US so the lookup doesn't depend on the
            // default locale; Currency.getInstance throws for a code it doesn't know.
            format.setCurrency(Currency.getInstance(details.getPriceCurrency().toUpperCase(Locale.US)));
            dailyCost = context.getString(R.string.license_product_daily_cost,
                    format.format(details.getPriceAmount() / SUBSCRIPTION_DAYS));
        }
        return new LicenseProduct(details, details.getTitle(), details.getDescription(),
                details.getPriceText(), dailyCost);
    }
}
