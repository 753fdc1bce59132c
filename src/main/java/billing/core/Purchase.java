package billing.core;

/**
 * The billing client should convert a platform-specific product to it.
 */
public interface Purchase {
    String getOrderId();

    /**
     * @return if the transaction was already confirmed on the platform
     */
    boolean isAcknowledged();
}
