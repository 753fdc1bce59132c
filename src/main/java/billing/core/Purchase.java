package billing.core;

/**
 * The billing client should convert a platform-specific product to it.
 */
public interface Purchase {
    String getOrderId();

    String getProductId();

    /**
     * @return if a subscription renews at the end of its period
     */
    boolean isAutoRenewing();

    /**
     * @return if the transaction was already confirmed on the platform
     */
    boolean isAcknowledged();
}
