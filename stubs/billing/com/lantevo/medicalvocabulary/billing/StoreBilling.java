package com.lantevo.medicalvocabulary.billing;

import android.app.Activity;

/*
 * Stand-in for the app store's billing service, which can't be had here. It takes no payment and
 * answers every purchase unpaid; only a test's own call to setPaidForTests makes it answer paid.
 */
public class StoreBilling {
    public interface PurchaseListener
    {
        void onPurchaseFinished(boolean paid);
    }

    static boolean paid = false;

    public static void setPaidForTests(boolean value)
    {
        paid = value;
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener)
    {
        listener.onPurchaseFinished(paid);
    }
}
