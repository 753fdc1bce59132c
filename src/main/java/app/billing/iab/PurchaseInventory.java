/*
 * Provides a read-only PurchaseProvider built from converted purchases, keeping at most one
 * purchase per product id.
 */
package app.billing.iab;

import billing.core.PurchaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PurchaseInventory implements PurchaseProvider {

    private List<billing.core.Purchase> purchaseList;
    private HashMap<String, billing.core.Purchase> purchasesByKey = new HashMap<>();

    public PurchaseInventory(List<Purchase> purchases) {
        Iterator<Purchase> iterator = purchases.iterator();
        while (iterator.hasNext()) {
            Purchase p = iterator.next();
            // Duplicate product ids collapse: a later purchase replaces an earlier one with the
            // same id.
            this.purchasesByKey.put(p.getProductId(), p);
        }
        // The list follows HashMap iteration order rather than input order, and it cannot be
        // modified.
        this.purchaseList = Collections.unmodifiableList(new ArrayList<>(this.purchasesByKey.values()));
    }

    @Override
    public List<billing.core.Purchase> getPurchases() {
        return this.purchaseList;
    }
}
