/*
 * Forwards purchase-update broadcasts to a listener; BillingManager creates, registers and
 * unregisters the receiver and re-queries its inventory on each notification.
 */
package app.billing.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PurchaseReceiver extends BroadcastReceiver {

    final PurchaseUpdateListener listener;

    public PurchaseReceiver(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    public IntentFilter createFilter() {
        // Matches only this single action; onReceive ignores the intent's contents.
        return new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            listener.onPurchasesUpdated();
        }
    }

    public interface PurchaseUpdateListener {
        void onPurchasesUpdated();
    }
}
