// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), a payment service
// that can't be had here; only the members PurchaseActivity calls. It connects at once and answers every
// purchase as not paid: the listener gets ERROR and no purchases. Nothing in the app can make it pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int ERROR = 6;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener l) {
        main.post(() -> l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** Starts the payment for the product; the payment is never made, so the listener hears ERROR. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR,
                "The payment for " + params.skuDetails.getSku() + " was not made."), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void endConnection() {
    }
}
