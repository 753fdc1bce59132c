/*
 * Translates helper result codes into the BillingResponse values that BillingManager passes to its
 * callbacks. Codes with a direct counterpart map one to one, the helper's own verification failure
 * maps to VERIFICATION_FAILED, and every other code, including any value not listed, becomes
 * RESULT_ERROR.
 */
package app.billing.iab;

import billing.core.BillingResponse;

import com.jw.devassist.repository.playservices.billing.iab.IabResponseCode;
import com.jw.devassist.repository.playservices.billing.iab.IabResult;

public class BillingResponseMapper {

    public static BillingResponse mapResponseCode(IabResponseCode responseCode) {
        switch (responseCode) {
            case OK:
                return BillingResponse.OK;
            case USER_CANCELED:
                return BillingResponse.USER_CANCELED;
            case SERVICE_UNAVAILABLE:
                return BillingResponse.SERVICE_UNAVAILABLE;
            case BILLING_UNAVAILABLE:
                return BillingResponse.BILLING_UNAVAILABLE;
            case ITEM_UNAVAILABLE:
                return BillingResponse.ITEM_UNAVAILABLE;
            case DEVELOPER_ERROR:
                return BillingResponse.DEVELOPER_ERROR;
            case ITEM_ALREADY_OWNED:
                return BillingResponse.ITEM_ALREADY_OWNED;
            case ITEM_NOT_OWNED:
                return BillingResponse.ITEM_NOT_OWNED;
            case IAB_HELPER_VERIFICATION_FAILED:
                return BillingResponse.VERIFICATION_FAILED;
            // These helper codes share the default branch, so a callback receiving RESULT_ERROR
            // cannot tell them apart.
            case RESULT_ERROR:
            case IAB_HELPER_DEVELOPER_ERROR:
            case IAB_HELPER_REMOTE_EXCEPTION:
            case IAB_HELPER_BAD_RESPONSE:
            case IAB_HELPER_SEND_INTENT_FAILED:
            case IAB_HELPER_MISSING_TOKEN:
            case IAB_HELPER_SUBSCRIPTIONS_NOT_AVAILABLE:
            case IAB_HELPER_INVALID_CONSUMPTION:
            case IAB_HELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE:
            case IAB_HELPER_ERROR:
            default:
                return BillingResponse.RESULT_ERROR;
        }
    }

    /**
     * Used for every failed IabResult; a null response code makes the enum switch throw a
     * NullPointerException.
     */
    public static BillingResponse mapResult(IabResult result) {
        return mapResponseCode(result.getResponse());
    }
}
