package billing.core;

import android.content.Intent;

/**
 * Holds the billing client globally.
 */
public abstract class BillingHolder {
    /**
     * Static, so one client is shared by every BillingHolder instance and subclass until release
     * clears it.
     */
    private static BillingClient current;

    /**
     * Releases it if possible.
     */
    public final void release() {
        // An unfinished client is kept, so a later attach reuses it instead of creating another.
        if(current != null && current.isFinished()) {
            current = null;
        }
    }

    /**
     * Creates or binds an existing billing client.
     */
    public final void attach(BillingClient.Callback<BillingClient> listener) {
        // createInstance runs only when no client is held; otherwise the existing client just gets
        // the new listener.
        if(current != null) {
            current.setListener(listener);
        } else {
            current = createInstance(listener);
        }
    }

    protected abstract BillingClient createInstance(BillingClient.Callback<BillingClient> listener);

    /**
     * Delegates the result.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when no client is held.
        return current != null && current.handleActivityResult(requestCode, resultCode, data);
    }
}
