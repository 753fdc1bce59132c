/*
 * Holds a snapshot of a helper IabSkuDetails as a billing.core.ProductDetails, normalized once in
 * the constructor. A missing required field throws NullPointerException and an unknown type throws
 * a checked Exception, and querySkuDetails catches both to skip the product. equals and hashCode
 * cover every field plus the wrapped object, and canEqual keeps equality symmetric with
 * subclasses.
 */
package app.billing.iab;

import com.jw.devassist.repository.playservices.billing.iab.IabSkuDetails;

import java.util.Locale;
import java.util.Objects;

public class ProductDetails implements billing.core.ProductDetails {

    private final IabSkuDetails iabDetails;
    private final String productId;
    private final String priceText;
    private final String title;
    private final String currencyCode;
    private final float priceAmount;
    private final ProductType type;
    private final String description;

    public ProductDetails(IabSkuDetails details) throws Exception {
        iabDetails = details;
        productId = Objects.requireNonNull(details.getSku());

        String productType;
        byte typeId = -1;
        // Maps the raw type string to typeId. Each case accepts only the exact literal it checks,
        // so any other string, including one that differs only in case, leaves typeId at -1.
        switch ((productType = Objects.requireNonNull(details.getType())).hashCode()) {
            case 3541555:
                if (productType.equals("subs")) {
                    typeId = 1;
                }
                break;
            case 100343516:
                if (productType.equals("inapp")) {
                    typeId = 0;
                }
        }

        // Only the two known types are accepted; any other value aborts construction.
        switch (typeId) {
            case 0:
                type = ProductType.Purchase;
                break;
            case 1:
                type = ProductType.Subscription;
                break;
            default:
                throw new Exception("Not supported product type: " + details.getType());
        }

        priceText = Objects.requireNonNull(details.getPrice()).trim();
        // Converts micros to units, for example 1990000 micros becomes 1.99; a float can round
        // large amounts.
        priceAmount = details.getPriceAmountMicros() / 1000000f;
        // Uses Locale.US so the lowercasing does not depend on the device locale, for example USD
        // becomes usd.
        currencyCode = Objects.requireNonNull(details.getPriceCurrencyCode()).toLowerCase(Locale.US).trim();
        // The greedy .* removes everything from the first '(' to the last ')'. For example, 'Pro
        // (yearly) plan (x)' becomes 'Pro ', and the trailing space remains because trim runs
        // before the removal.
        title = Objects.requireNonNull(details.getTitle()).trim().replaceAll("\\(.*\\)", "");

        String desc = details.getDescription();
        // The description is optional and stays null when missing, unlike the required text fields
        // above.
        description = desc != null ? desc.trim() : desc;
    }

    /**
     * Lets a subclass refuse equality with a base instance; equals calls it on the other object to
     * keep the comparison symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof ProductDetails;
    }

    @Override
    public String getPriceCurrency() {
        return currencyCode;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getPriceText() {
        return priceText;
    }

    @Override
    public float getPriceAmount() {
        return priceAmount;
    }

    /**
     * Compares the wrapped IabSkuDetails first, so instances built from different helper objects
     * are equal only if IabSkuDetails.equals says so, even when every derived field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProductDetails)) {
            return false;
        }
        ProductDetails other = (ProductDetails) o;
        if (!other.canEqual(this)) {
            return false;
        }
        IabSkuDetails thisDetails = getIabDetails();
        IabSkuDetails otherDetails = other.getIabDetails();
        if (thisDetails == null ? otherDetails != null : !thisDetails.equals(otherDetails)) {
            return false;
        }
        String thisSku = getSku();
        String otherSku = other.getSku();
        if (thisSku == null ? otherSku != null : !thisSku.equals(otherSku)) {
            return false;
        }
        ProductType thisType = getType();
        ProductType otherType = other.getType();
        if (thisType == null ? otherType != null : !thisType.equals(otherType)) {
            return false;
        }
        String thisPriceText = getPriceText();
        String otherPriceText = other.getPriceText();
        if (thisPriceText == null ? otherPriceText != null : !thisPriceText.equals(otherPriceText)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches
        // the floatToIntBits term in hashCode.
        if (Float.compare(getPriceAmount(), other.getPriceAmount()) != 0) {
            return false;
        }
        String thisCurrency = getPriceCurrency();
        String otherCurrency = other.getPriceCurrency();
        if (thisCurrency == null ? otherCurrency != null : !thisCurrency.equals(otherCurrency)) {
            return false;
        }
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            return false;
        }
        String thisDescription = getDescription();
        String otherDescription = other.getDescription();
        if (thisDescription == null ? otherDescription != null : !thisDescription.equals(otherDescription)) {
            return false;
        }
        return true;
    }

    public IabSkuDetails getIabDetails() {
        return iabDetails;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ProductType getType() {
        return type;
    }

    /**
     * Folds in each field with multiplier 59 and 43 for null, over the same fields and in the same
     * order as equals, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        IabSkuDetails details = getIabDetails();
        int result = (details == null ? 43 : details.hashCode()) + 59;
        String sku = getSku();
        result = result * 59 + (sku == null ? 43 : sku.hashCode());
        ProductType productType = getType();
        result = result * 59 + (productType == null ? 43 : productType.hashCode());
        String price = getPriceText();
        result = (result * 59 + (price == null ? 43 : price.hashCode())) * 59 + Float.floatToIntBits(getPriceAmount());
        String currency = getPriceCurrency();
        result = result * 59 + (currency == null ? 43 : currency.hashCode());
        String productTitle = getTitle();
        result = result * 59 + (productTitle == null ? 43 : productTitle.hashCode());
        String desc = getDescription();
        return result * 59 + (desc == null ? 43 : desc.hashCode());
    }

    @Override
    public String getSku() {
        return productId;
    }
}
