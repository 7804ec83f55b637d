package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service, for host runs: it knows a catalogue of product details
 * and answers unpaid. Its purchase screen is never paid, so a host run answers it RESULT_CANCELED;
 * nothing is owned, and a consumption answers 8 (item not owned).
 */
public class StandInBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final String[] catalogue;

    /** The catalogue holds product-details JSON strings: productId, type, price. */
    public StandInBillingService(Context context, String... catalogue) {
        this.context = context;
        this.catalogue = catalogue;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details(type, skusBundle.getStringArrayList("ITEM_ID_LIST")));
        return answer;
    }

    /** Answers 4 (item unavailable) for a sku of that type that the catalogue lacks. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // developerPayload is dropped here, while Google Play returns it inside the purchase data
        // of a paid buy.
        if (details(type, List.of(sku)).isEmpty())
            return answer(4);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE");
        Bundle answer = answer(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Gives only the empty owned list, without the INAPP_PURCHASE_DATA_LIST and
        // INAPP_DATA_SIGNATURE_LIST that Google Play's answer also carries.
        Bundle answer = answer(0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 8;
    }

    private ArrayList<String> details(String type, List<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String entry : catalogue) {
            try {
                JSONObject o = new JSONObject(entry);
                if (type.equals(o.optString("type")) && skus.contains(o.optString("productId")))
                    details.add(entry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return details;
    }

    protected static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}
