package talravex.jan.counterwidgetforandroid.billing;

/**
 * Told how a purchase flow ended; the item is null when nothing was bought.
 */
public interface PurchaseItemListener {
    /**
     * Called from launchPurchaseFlow after the busy flag is cleared.
     */
    void onPurchaseItem(PurchaseResult result, PurchaseItem item);
}
