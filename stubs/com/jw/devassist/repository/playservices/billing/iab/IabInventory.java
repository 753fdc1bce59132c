package com.jw.devassist.repository.playservices.billing.iab;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play in-app billing inventory: owned purchases and product details (Play
 * billing is not available here).
 */
public class IabInventory {

    final Map<String, IabPurchase> purchases = new LinkedHashMap<>();
    final Map<String, IabSkuDetails> skuDetails = new LinkedHashMap<>();

    public List<IabPurchase> getAllPurchases() {
        return new ArrayList<>(purchases.values());
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(purchases.keySet());
    }

    public IabPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void erasePurchase(String sku) {
        purchases.remove(sku);
    }

    public IabSkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
