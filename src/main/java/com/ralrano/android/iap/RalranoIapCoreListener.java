/*
 * Receives one callback per core call, on the thread that made the call or delivered the activity
 * result. With a non-OK response, the data arguments are null, except in consumption, which always
 * echoes its sku and token.
 */
package com.ralrano.android.iap;

import java.util.ArrayList;

/**
 * The core's callbacks, one for each of its calls; each reports that call's result.
 */
public interface RalranoIapCoreListener {
    void onGetSkuDetailsFinished(IapResult result, ArrayList<SkuDetails> skuDetailsList);

    void onGetPurchasesFinished(IapResult result, ArrayList<String> ownedSkus, String continuationToken);

    void onPurchaseFinished(IapResult result, Purchase purchase);

    void onConsumptionFinished(IapResult result, String sku, String purchaseToken);

    void onSubscriptionFinished(IapResult result, Purchase purchase);
}
