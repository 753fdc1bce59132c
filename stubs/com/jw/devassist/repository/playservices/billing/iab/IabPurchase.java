package com.jw.devassist.repository.playservices.billing.iab;

/**
 * Stand-in for a Play in-app billing purchase (Play billing is not available here).
 */
public class IabPurchase {

    private final String sku;
    private final String orderId;
    private final long purchaseTime;
    private final boolean autoRenewing;

    IabPurchase(String sku, String orderId, long purchaseTime, boolean autoRenewing) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
