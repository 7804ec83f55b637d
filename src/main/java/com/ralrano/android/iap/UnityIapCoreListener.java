/*
 * Turns each purchase-flow callback into one JSON message and hands it to
 * UnityIapManager.UnitySendMessage, which forwards it to the Unity side. Every message has a
 * "listener" key naming the callback, a "result" key from IapResult.toJSONObject, and that
 * callback's payload fields. Null payloads are written as JSONObject.NULL, so the key is still
 * present with a JSON null value. A JSONException is printed, and no message is sent for that
 * call.
 */
package com.ralrano.android.iap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnityIapCoreListener implements RalranoIapCoreListener {
    private UnityIapManager unityIapManager;

    UnityIapCoreListener(UnityIapManager unityIapManager) {
        this.unityIapManager = unityIapManager;
    }

    /**
     * result is dereferenced without a check, so callers must pass a non-null IapResult.
     */
    @Override
    public void onGetSkuDetailsFinished(IapResult result, ArrayList<SkuDetails> skuDetailsList) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("listener", "onGetSkuDetailsFinished");
            json.put("result", result.toJSONObject());

            // A null list becomes JSON null rather than an empty array, so the receiver can tell
            // "no list" from "no items"; for example, an empty list gives skuDetailsList: [].
            if(skuDetailsList != null){
                JSONArray skuDetailsJSONArray= new JSONArray();
                for(SkuDetails skuDetails : skuDetailsList){
                    // Each entry is serialized by SkuDetails.toJSONObject, so the array order
                    // matches the list order.
                    skuDetailsJSONArray.put(skuDetails.toJSONObject());
                }
                json.put("skuDetailsList", skuDetailsJSONArray);
            }else{
                json.put("skuDetailsList", JSONObject.NULL);
            }

            unityIapManager.UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPurchasesFinished(IapResult result, ArrayList<String> ownedSkus, String continuationToken) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("listener", "onGetPurchasesFinished");
            json.put("result", result.toJSONObject());

            if(ownedSkus != null){
                JSONArray ownedSkusJSONArray = new JSONArray();
                for(String sku : ownedSkus){
                    ownedSkusJSONArray.put(sku);
                }
                json.put("ownedSkus", ownedSkusJSONArray);
            }else{
                json.put("ownedSkus", JSONObject.NULL);
            }

            // The token is always written, as JSON null when absent, so the receiver sees this key
            // on every onGetPurchasesFinished message.
            json.put("continuationToken", continuationToken != null ? continuationToken : JSONObject.NULL);

            unityIapManager.UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseFinished(IapResult result, Purchase purchase) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("listener", "onPurchaseFinished");
            json.put("result", result.toJSONObject());
            // Purchase and subscription messages share this shape and differ only in the listener
            // name.
            json.put("purchase", purchase != null ? purchase.toJSONObject() : JSONObject.NULL);
            unityIapManager.UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConsumptionFinished(IapResult result, String sku, String purchaseToken) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("listener", "onConsumptionFinished");
            json.put("result", result.toJSONObject());
            // sku and purchaseToken each fall back to JSON null on their own, so either one may be
            // null in the message while the other is set.
            json.put("sku", sku != null ? sku : JSONObject.NULL);
            json.put("purchaseToken", purchaseToken != null ? purchaseToken : JSONObject.NULL);
            unityIapManager.UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubscriptionFinished(IapResult result, Purchase purchase) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("listener", "onSubscriptionFinished");
            json.put("result", result.toJSONObject());
            json.put("purchase", purchase != null ? purchase.toJSONObject() : JSONObject.NULL);
            unityIapManager.UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
