package talravex.jan.counterwidgetforandroid.billing;

/**
 * Told which products the user owns.
 */
public interface PurchaseLookupListener {
    /**
     * From queryPurchases the result is always a success.
     */
    void onPurchaseLookup(PurchaseResult result, PurchaseLookup lookup);
}
