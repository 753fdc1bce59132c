/*
 * Holds one product as the license page shows it, built by ProductMapper from billing details.
 * Equality covers only the public fields, so two products with the same id and texts are equal
 * whatever their details. details stays package-private so LicenseManager can hand it to the
 * purchase flow.
 */
package com.jw.devassist.domain.license;

import billing.core.ProductDetails;

import lombok.EqualsAndHashCode;

/**
 * A license product as the license page lists it. The billing details it came from are kept for
 * the purchase.
 */
@EqualsAndHashCode
public class LicenseProduct {
    public final String productId;
    public final String title;
    public final String description;
    public final String priceLabel;
    /**
     * Null when the product has no daily cost to show.
     */
    public final String dailyCost;

    @EqualsAndHashCode.Exclude
    final ProductDetails details;

    LicenseProduct(ProductDetails details, String title, String description, String priceLabel,
                   String dailyCost) {
        this.details = details;
        // The billing SKU, which for the license products matches LicenseManager's product id
        // constants.
        this.productId = details.getSku();
        this.title = title;
        this.description = description;
        this.priceLabel = priceLabel;
        this.dailyCost = dailyCost;
    }

    public boolean isSubscription() {
        return details.getType() == ProductDetails.ProductType.Subscription;
    }
}
