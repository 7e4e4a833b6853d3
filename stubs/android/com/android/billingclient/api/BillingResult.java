// Stand-in for Google Play Billing's BillingResult (see BillingClient).
package com.android.billingclient.api;

public class BillingResult {
    private final int code;
    private final String message;

    /**
     * Only classes in this package can make a result; this stub's BillingClient gives OK or ERROR.
     */
    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getResponseCode() {
        return code;
    }

    public String getDebugMessage() {
        return message;
    }
}
