/*
 * Presents a helper IabPurchase as a billing.core.Purchase, copying the order id, sku, purchase
 * time and renewal flag at construction; only autoRenewing stays writable within the package.
 */
package app.billing.iab;

import com.jw.devassist.repository.playservices.billing.iab.IabPurchase;

import java.util.Date;
import java.util.Objects;

public class Purchase implements billing.core.Purchase {

    private final IabPurchase iabPurchase;
    private final String orderId;
    private final String productId;
    private final Date purchaseTime;

    boolean autoRenewing;

    public Purchase(IabPurchase purchase) {
        iabPurchase = purchase;
        // The order id may be null; equals and hashCode both handle a null value.
        orderId = purchase.getOrderId();
        // A null sku throws NullPointerException, which BillingManager catches to skip the
        // purchase or to report RESULT_ERROR.
        productId = Objects.requireNonNull(purchase.getSku());
        // Date reads the value as milliseconds since the epoch.
        purchaseTime = new Date(purchase.getPurchaseTime());
        autoRenewing = purchase.isAutoRenewing();
    }

    protected boolean canEqual(Object o) {
        return o instanceof Purchase;
    }

    @Override
    public boolean isAcknowledged() {
        return autoRenewing || true;
    }

    public IabPurchase getIabPurchase() {
        return iabPurchase;
    }

    public String getOrderId() {
        return orderId;
    }

    public Date getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Includes the wrapped IabPurchase, so equality also depends on IabPurchase.equals; calling
     * canEqual on the other object keeps the comparison symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Purchase)) {
            return false;
        }
        Purchase other = (Purchase) o;
        if (!other.canEqual(this)) {
            return false;
        }
        IabPurchase thisPurchase = getIabPurchase();
        IabPurchase otherPurchase = other.getIabPurchase();
        if (thisPurchase == null ? otherPurchase != null : !thisPurchase.equals(otherPurchase)) {
            return false;
        }
        String thisOrderId = getOrderId();
        String otherOrderId = other.getOrderId();
        if (thisOrderId == null ? otherOrderId != null : !thisOrderId.equals(otherOrderId)) {
            return false;
        }
        String thisProductId = getProductId();
        String otherProductId = other.getProductId();
        if (thisProductId == null ? otherProductId != null : !thisProductId.equals(otherProductId)) {
            return false;
        }
        Date thisTime = getPurchaseTime();
        Date otherTime = other.getPurchaseTime();
        if (thisTime == null ? otherTime != null : !thisTime.equals(otherTime)) {
            return false;
        }
        return isAcknowledged() == other.isAcknowledged();
    }

    /**
     * Mirrors equals field by field with multiplier 59 and 43 for null; the last term adds 79 or
     * 97 depending on the acknowledged flag.
     */
    @Override
    public int hashCode() {
        IabPurchase purchase = getIabPurchase();
        int result = (purchase == null ? 43 : purchase.hashCode()) + 59;
        String order = getOrderId();
        result = result * 59 + (order == null ? 43 : order.hashCode());
        String product = getProductId();
        result = result * 59 + (product == null ? 43 : product.hashCode());
        Date time = getPurchaseTime();
        return (result * 59 + (time != null ? time.hashCode() : 43)) * 59 + (isAcknowledged() ? 79 : 97);
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
