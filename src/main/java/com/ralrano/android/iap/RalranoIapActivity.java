/*
 * Runs the store's buy flow for one sku in an activity of its own. newIntent packs the sku,
 * request code and payload, and onCreate asks the core for a buy intent and starts it under that
 * request code. The store's answer returns through onActivityResult to
 * UnityIapManager.handleActivityResult, and then the activity finishes. The core is reached
 * through UnityIapManager.getInstance(), so the manager must exist before this activity starts.
 */
package com.ralrano.android.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Shows the store's buy screen for one sku and hands its result to the manager. When the store gives
 * no buy screen, the manager gets a cancelled result carrying the store's or the core's code.
 */
public class RalranoIapActivity extends Activity {
    private static final String EXTRA_SKU = "sku";
    private static final String EXTRA_ACTUAL_REQUEST_CODE = "actualRequestCode";
    private static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    static Intent newIntent(Context context, String sku, int actualRequestCode, String developerPayload) {
        return new Intent(context, RalranoIapActivity.class)
                .putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_ACTUAL_REQUEST_CODE, actualRequestCode)
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra falls back to PURCHASE_REQUEST_CODE, which makes the buy an inapp one.
        int actualRequestCode = intent.getIntExtra(EXTRA_ACTUAL_REQUEST_CODE, UnityIapManager.PURCHASE_REQUEST_CODE);
        // The same rule as UnityIapManager.handleActivityResult: anything but a purchase subscribes.
        String itemType = actualRequestCode == UnityIapManager.PURCHASE_REQUEST_CODE ? "inapp" : "subs";
        Bundle answer = UnityIapManager.getInstance().getIapCore().getBuyIntent(
                intent.getStringExtra(EXTRA_SKU), itemType, intent.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
        // A bundle without RESPONSE_CODE reads as 0, which is OK; an OK code without BUY_INTENT is
        // then turned into ERROR_BAD_RESPONSE below.
        int code = answer.getInt(RalranoIapCore.RESPONSE_CODE);
        PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
        if (code == RalranoIapCore.OK && buyIntent != null) {
            try {
                // The request code given here comes back unchanged in onActivityResult; the return
                // keeps the activity open until the store answers.
                startIntentSenderForResult(buyIntent.getIntentSender(), actualRequestCode, new Intent(), 0, 0, 0);
                return;
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        // Reached with OK only when BUY_INTENT was missing or sending it failed, so the code is
        // replaced to make the result a failure.
        if (code == RalranoIapCore.OK)
            code = RalranoIapCore.ERROR_BAD_RESPONSE;
        // Calling onActivityResult directly sends a failure down the same path as a store answer.
        // For example, the store's code 4 travels as RESPONSE_CODE 4 with RESULT_CANCELED, and the
        // core reports 4 unchanged.
        onActivityResult(actualRequestCode, RESULT_CANCELED, new Intent().putExtra(RalranoIapCore.RESPONSE_CODE, code));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UnityIapManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        // Finishing after every result makes one buy screen produce exactly one message.
        finish();
    }
}
