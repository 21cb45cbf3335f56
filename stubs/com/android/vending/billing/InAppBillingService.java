/*
 * Stand-in for the store's in-app billing service, which BillingHelper talks to. The store can't be
 * had here, so this answers as a store would for a user who has paid nothing: billing is supported,
 * nothing is owned and every purchase ends unpaid. Only a test's own call to recordPurchase marks a
 * product as bought, for the app it is given.
 */
package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    // Owned products of each app, keyed by its application context
    private static final WeakHashMap<Context, Set<String>> owned = new WeakHashMap<>();

    private InAppBillingService() {
    }

    public static int isBillingSupported(Context context) {
        return RESULT_OK;
    }

    public static synchronized List<String> getPurchases(Context context) {
        return new ArrayList<>(ownedBy(context));
    }

    public static synchronized int buy(Context context, String sku, String payload) {
        return ownedBy(context).contains(sku) ? RESULT_OK : RESULT_USER_CANCELED;
    }

    // For tests only: the user has bought sku
    public static synchronized void recordPurchase(Context context, String sku) {
        ownedBy(context).add(sku);
    }

    private static Set<String> ownedBy(Context context) {
        Context app = context.getApplicationContext();
        if (!owned.containsKey(app))
            owned.put(app, new HashSet<String>());
        return owned.get(app);
    }
}
