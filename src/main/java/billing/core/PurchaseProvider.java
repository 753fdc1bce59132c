package billing.core;

import java.util.Collections;
import java.util.List;

/**
 * Extended by the clients for interfacing the purchases.
 */
public interface PurchaseProvider {
    List<Purchase> getPurchases();

    /**
     * Shared instance for when no purchases are known. Collections.emptyList is immutable, so
     * callers must not add to it.
     */
    PurchaseProvider EMPTY = new PurchaseProvider() {
        @Override
        public List<Purchase> getPurchases() {
            return Collections.emptyList();
        }
    };
}
