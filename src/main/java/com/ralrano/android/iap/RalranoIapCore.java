/*
 * Wraps the billing service binder: the constructor starts the bind, and the connection callback
 * fills the service field that every call reads. Until that callback runs, or after a disconnect,
 * each call reports ERROR_NOT_CONNECTED. The queries call the service synchronously and hand one
 * IapResult to the listener. Buying is split: getBuyIntent serves RalranoIapActivity, and the
 * handle result methods take the store's activity result, verify its signature and report a
 * Purchase. The listener must be set before any call, since every call ends by invoking it.
 */
package com.ralrano.android.iap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

/**
 * Talks to Google Play's billing service (API version 3), bound on the given activity, and reports
 * every call's result to the listener. Negative response codes are the core's own.
 */
public class RalranoIapCore {
    /**
     * The key of the response code both in the service's bundles and in the activity-result
     * intent.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final int OK = 0;
    /**
     * Negative so they never clash with the store's own codes, which are 0 or greater; result maps
     * each one to its message.
     */
    static final int ERROR_NOT_CONNECTED = -1000;
    static final int ERROR_REMOTE_EXCEPTION = -1001;
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_VERIFICATION_FAILED = -1003;
    static final int ERROR_USER_CANCELLED = -1005;
    /**
     * Sent as the apiVersion of every service call.
     */
    private static final int API_VERSION = 3;

    /**
     * Used for binding and as the package name sent with every call.
     */
    private Activity activity;
    /**
     * A Base64 X.509 public key that verify decodes on every check.
     */
    private String rsaPublicKey;
    private RalranoIapCoreListener listener;
    /**
     * Null means not connected; it is written only by the connection callbacks.
     */
    private IInAppBillingService service;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Runs after the bind completes, on the main thread, never inside the constructor.
            service = IInAppBillingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later calls report ERROR_NOT_CONNECTED until onServiceConnected runs again.
            service = null;
        }
    };

    public RalranoIapCore(Activity activity, String rsaPublicKey) {
        this.activity = activity;
        this.rsaPublicKey = rsaPublicKey;

        // The explicit package is needed because an implicit intent passed to bindService throws
        // from Android 5.0 on.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Only starts the bind; calls made straight after construction, before the main looper
        // runs the callback, report ERROR_NOT_CONNECTED.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setIapCoreListener(RalranoIapCoreListener listener) {
        this.listener = listener;
    }

    public void getSkuDetails(String itemType, String[] skus) {
        int code = ERROR_NOT_CONNECTED;
        ArrayList<SkuDetails> skuDetailsList = null;
        if (service != null) {
            try {
                Bundle query = new Bundle();
                // skus must not be null, since Arrays.asList would throw before the service is
                // called.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(skus)));
                Bundle answer = service.getSkuDetails(API_VERSION, activity.getPackageName(), itemType, query);
                code = answer.getInt(RESPONSE_CODE);
                ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
                // An OK answer without DETAILS_LIST counts as unusable, so the listener never gets
                // OK with a null list.
                if (code == OK && details == null)
                    code = ERROR_BAD_RESPONSE;
                if (code == OK) {
                    skuDetailsList = new ArrayList<>();
                    // One unparsable entry fails the whole query; the catch discards any entries
                    // already added.
                    for (String data : details)
                        skuDetailsList.add(new SkuDetails(data));
                }
            } catch (RemoteException e) {
                code = ERROR_REMOTE_EXCEPTION;
            } catch (JSONException e) {
                code = ERROR_BAD_RESPONSE;
                skuDetailsList = null;
            }
        }
        // The list is null whenever the code is not OK; the request code is -1 because these calls
        // take none.
        listener.onGetSkuDetailsFinished(result(code, -1), skuDetailsList);
    }

    /**
     * Pass null for the first page, then the token that the previous result carried; a null
     * nextToken means no more pages.
     */
    public void getPurchases(String itemType, String continuationToken) {
        int code = ERROR_NOT_CONNECTED;
        ArrayList<String> ownedSkus = null;
        String nextToken = null;
        if (service != null) {
            try {
                Bundle answer = service.getPurchases(API_VERSION, activity.getPackageName(), itemType, continuationToken);
                code = answer.getInt(RESPONSE_CODE);
                if (code == OK) {
                    // Only the owned sku list and the token are read; unlike getSkuDetails, a
                    // missing list stays null even with code OK.
                    ownedSkus = answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    nextToken = answer.getString("INAPP_CONTINUATION_TOKEN");
                }
            } catch (RemoteException e) {
                code = ERROR_REMOTE_EXCEPTION;
            }
        }
        listener.onGetPurchasesFinished(result(code, -1), ownedSkus, nextToken);
    }

    public void consume(String sku, String purchaseToken) {
        int code = ERROR_NOT_CONNECTED;
        if (service != null) {
            try {
                // The store's code is reported as is, for example 8 when the item is not owned;
                // the sku is never sent and is only echoed to the listener.
                code = service.consumePurchase(API_VERSION, activity.getPackageName(), purchaseToken);
            } catch (RemoteException e) {
                code = ERROR_REMOTE_EXCEPTION;
            }
        }
        listener.onConsumptionFinished(result(code, -1), sku, purchaseToken);
    }

    /**
     * The store's answer to a buy: RESPONSE_CODE and, when it is OK, the BUY_INTENT to start.
     */
    Bundle getBuyIntent(String sku, String itemType, String developerPayload) {
        int code = ERROR_NOT_CONNECTED;
        if (service != null) {
            try {
                return service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, itemType, developerPayload);
            } catch (RemoteException e) {
                code = ERROR_REMOTE_EXCEPTION;
            }
        }
        Bundle failure = new Bundle();
        failure.putInt(RESPONSE_CODE, code);
        return failure;
    }

    void handlePurchaseResult(int requestCode, int resultCode, Intent data) {
        handleBuyResult(requestCode, resultCode, data, false);
    }

    void handleSubscriptionResult(int requestCode, int resultCode, Intent data) {
        handleBuyResult(requestCode, resultCode, data, true);
    }

    private void handleBuyResult(int requestCode, int resultCode, Intent data, boolean subscription) {
        // A null intent counts as code OK, so the result code alone decides; RESULT_CANCELED with
        // no data gives ERROR_USER_CANCELLED.
        int code = data == null ? OK : data.getIntExtra(RESPONSE_CODE, OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        Purchase purchase = null;
        // A store code other than OK wins over cancellation and is passed through unchanged.
        if (code == OK && resultCode != Activity.RESULT_OK) {
            code = ERROR_USER_CANCELLED;
        } else if (code == OK) {
            if (purchaseData == null || signature == null) {
                code = ERROR_BAD_RESPONSE;
            } else if (!verify(purchaseData, signature)) {
                code = ERROR_VERIFICATION_FAILED;
            } else {
                try {
                    purchase = new Purchase(purchaseData, signature);
                } catch (JSONException e) {
                    code = ERROR_BAD_RESPONSE;
                }
            }
        }
        if (subscription)
            listener.onSubscriptionFinished(result(code, requestCode), purchase);
        else
            listener.onPurchaseFinished(result(code, requestCode), purchase);
    }

    /**
     * Whether the signature is the store's SHA1withRSA signature of the data, under the Base64
     * X.509 public key given to the constructor.
     */
    private boolean verify(String purchaseData, String signature) {
        // Any failure, such as malformed Base64 (IllegalArgumentException) or an invalid key,
        // returns false, which the caller reports as ERROR_VERIFICATION_FAILED.
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.DEFAULT))));
            // The exact UTF-8 bytes of the string received are checked, so any change to the text
            // breaks the signature.
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static IapResult result(int code, int requestCode) {
        String message;
        switch (code) {
            case OK: message = "OK"; break;
            case ERROR_NOT_CONNECTED: message = "Billing service is not connected"; break;
            case ERROR_REMOTE_EXCEPTION: message = "Billing service call failed"; break;
            case ERROR_BAD_RESPONSE: message = "The store's answer is unusable"; break;
            case ERROR_VERIFICATION_FAILED: message = "Purchase signature does not verify"; break;
            case ERROR_USER_CANCELLED: message = "Purchase cancelled"; break;
            // Store codes without a case of their own land here, so 8 gives "The store answered
            // 8".
            default: message = "The store answered " + code;
        }
        return new IapResult(code, message, requestCode);
    }
}
