/*
 * Holds one product description parsed from a JSON string. The constructor keeps the sku and the
 * raw text and reads five fields with optString, so a missing key does not throw. Afterwards only
 * the product id and the raw JSON are exposed.
 */
package talravex.jan.counterwidgetforandroid.billing;

import org.json.JSONObject;

public class SkuDetails {
    String productId;
    String type;
    String price;
    String title;
    String description;

    String sku;
    String json;

    public SkuDetails(String mSku, String mJson) {
        try {
            sku = mSku;
            json = mJson;
            JSONObject jo = new JSONObject(json);
            productId = jo.optString("productId");
            type = jo.optString("type");
            price = jo.optString("price");
            title = jo.optString("title");
            description = jo.optString("description");
        }
        catch (Throwable e){
            // Malformed JSON makes the JSONObject constructor throw, and that checked exception
            // leaves this constructor unchanged, without being declared.
            throw sneakyThrow(e);
        }
    }

    public String getProductId() {
        return productId;
    }

    public String toString() {
        return "SkuDetails:" + json;
    }

    // Rethrows the parsing error without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
