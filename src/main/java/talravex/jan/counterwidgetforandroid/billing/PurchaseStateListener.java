package talravex.jan.counterwidgetforandroid.billing;

/**
 * Told whether in-app billing is supported once BillingHelper has set up.
 */
public interface PurchaseStateListener {
    /**
     * Also called when setup fails; check isSuccess before further calls.
     */
    void onPurchaseState(PurchaseResult result);
}
