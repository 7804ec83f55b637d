/*
 * Parses one purchase-data JSON string from the store into fields and writes them back out, with
 * the signature added, as one flat JSON object. RalranoIapCore builds it only after the signature
 * has verified against that same string.
 */
package com.ralrano.android.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store's purchase data JSON gives it, with the store's signature of that data.
 */
public class Purchase {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;
    private String signature;

    public Purchase(String data, String signature) throws JSONException {
        // Throws JSONException for text that is not a JSON object; RalranoIapCore turns that into
        // ERROR_BAD_RESPONSE.
        JSONObject o = new JSONObject(data);

        // The opt getters give defaults for missing keys, so
        // {"productId":"vip","purchaseToken":"t1"} yields orderId "", purchaseTime 0 and
        // purchaseState 0.
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        purchaseToken = o.optString("purchaseToken");
        this.signature = signature;
    }

    /** Returns null if building fails. */
    public JSONObject toJSONObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", purchaseState);
            json.put("developerPayload", developerPayload);
            json.put("purchaseToken", purchaseToken);
            json.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
