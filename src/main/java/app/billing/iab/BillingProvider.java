/*
 * Supplies BillingManager instances to BillingHolder, which decides when createInstance runs; the
 * application context is captured once for every instance.
 */
package app.billing.iab;

import android.content.Context;

import billing.core.BillingClient;
import billing.core.BillingHolder;

public class BillingProvider extends BillingHolder {
    final Context context;

    public BillingProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected BillingClient createInstance(BillingClient.Callback<BillingClient> callback) {
        return new BillingManager(context, callback);
    }
}
