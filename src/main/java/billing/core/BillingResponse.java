package billing.core;

/**
 * The list of common results and their meaning.
 */
public enum BillingResponse {
    /**
     * Everything went according to the plan.
     */
    OK,
    /**
     * User left the process.
     */
    USER_CANCELED,

    /**
     * The service is unavailable at the moment.
     */
    SERVICE_UNAVAILABLE,

    /**
     * Billing API for the requested item type is not available at the moment.
     */
    BILLING_UNAVAILABLE,
    /**
     * Requested product is not available for purchase.
     */
    ITEM_UNAVAILABLE,

    /**
     * Invalid arguments provided to the API.
     */
    DEVELOPER_ERROR,

    /**
     * Could not get the result back.
     */
    RESULT_ERROR,


    /**
     * This error indicates that the requested product is owned by the user.
     */
    ITEM_ALREADY_OWNED,

    /**
     * Requested action cannot be performed
     * because the specified product is not owned by the user.
     */
    ITEM_NOT_OWNED,

    /**
     * Failed to verify the found purchase.
     */
    VERIFICATION_FAILED;

    /**
     * Only OK counts as success; every other value is an error.
     */
    public boolean isOk() {
        return equals(OK);
    }
}
