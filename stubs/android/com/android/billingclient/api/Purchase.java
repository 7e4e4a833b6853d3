// Stand-in for Google Play Billing's Purchase (see BillingClient): the stand-in never makes one.
package com.android.billingclient.api;

public class Purchase {
}
