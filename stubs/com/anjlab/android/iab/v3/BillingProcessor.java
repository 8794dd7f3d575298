/*
 * Stand-in for the in-app billing library's BillingProcessor. No billing service is rebuilt here:
 * it reports itself initialised, owns nothing and ends every purchase in onBillingError. Only a
 * test's own call to setOwned marks a product owned.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Google Play's response code for a billing service that can't be reached. */
    private static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> owned = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler eventHandler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        eventHandler = handler;
        // Posted, as the real service answers later: callers read their field inside the callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null)
                    eventHandler.onBillingInitialized();
            }
        });
    }

    /** For tests only. */
    public static void setOwned(String productId, boolean isOwned) {
        if (isOwned)
            owned.add(productId);
        else
            owned.remove(productId);
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public void purchase(Activity activity, final String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler == null)
                    return;
                if (isPurchased(productId))
                    eventHandler.onProductPurchased(productId, new TransactionDetails(productId));
                else
                    eventHandler.onBillingError(BILLING_UNAVAILABLE, new IllegalStateException("Billing is not available"));
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        eventHandler = null;
    }
}
