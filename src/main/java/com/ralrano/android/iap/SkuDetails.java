/*
 * Holds a product id and a price string, built either directly or by parsing JSON text, and turns
 * them back into a JSONObject with the same two keys, so the parsed and serialized forms match.
 */
package com.ralrano.android.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private String productId;
    private String price;

    public SkuDetails(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    /**
     * Missing keys do not throw because optString supplies a default; only text that is not a JSON
     * object throws.
     */
    public SkuDetails(String data) throws JSONException {
        JSONObject o = new JSONObject(data);

        productId = o.optString("productId");
        price = o.optString("price");
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public JSONObject toJSONObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("productId", productId);
            json.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
