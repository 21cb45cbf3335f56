/*
 * Holds one SKU; only billing-package code can create it.
 */
package talravex.jan.counterwidgetforandroid.billing;

/**
 * One owned product.
 */
public class PurchaseItem {
    final String sku;

    PurchaseItem(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
