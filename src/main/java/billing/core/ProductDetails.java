package billing.core;

/**
 * Extended by the clients for adapting the billing clients.
 */
public interface ProductDetails {
    String getSku();

    String getTitle();

    String getDescription();

    /**
     * getPriceText is a separate value from this amount and getPriceCurrency.
     */
    float getPriceAmount();

    String getPriceCurrency();

    String getPriceText();

    ProductType getType();

    /**
     * Tells one-time purchases apart from subscriptions.
     */
    enum ProductType {
        Purchase, Subscription
    }
}
