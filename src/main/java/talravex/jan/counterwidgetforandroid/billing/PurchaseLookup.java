package talravex.jan.counterwidgetforandroid.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products the user owns, by SKU.
 */
public class PurchaseLookup {
    final Map<String, PurchaseItem> purchases = new HashMap<>();

    /**
     * Duplicate SKUs collapse to one entry. An empty list makes every getPurchase return null.
     */
    PurchaseLookup(List<String> skus) {
        for (String sku : skus)
            purchases.put(sku, new PurchaseItem(sku));
    }

    // Null when the product is not owned
    public PurchaseItem getPurchase(String sku) {
        return purchases.get(sku);
    }
}
