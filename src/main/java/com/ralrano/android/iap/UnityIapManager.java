/*
 * Bridges Unity calls to RalranoIapCore: getIapCore creates the core lazily for the current Unity
 * activity and attaches a UnityIapCoreListener that reports back through UnitySendMessage.
 * purchase and subscribe start RalranoIapActivity with an internal request code, and
 * handleActivityResult routes the result to the matching core handler. getIapCore must run before
 * purchase or subscribe.
 */
package com.ralrano.android.iap;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class UnityIapManager {
    static final int PURCHASE_REQUEST_CODE = 10001;
    static final int SUBSCRIBE_REQUEST_CODE = 10002;

    /**
     * Only the first constructed manager is kept; later constructors leave it in place.
     */
    private static UnityIapManager instance;

    static UnityIapManager getInstance() {
        return instance;
    }

    private String unityGameObjectName;
    private String unityMethodName;
    private String rsaPublicKey;

    /**
     * Caller's request code for the single pending buy; a new buy overwrites it, and it is reset
     * to -1 after a result.
     */
    private int requestCode;

    private RalranoIapCore ralranoIapCore;

    public UnityIapManager(String unityGameObjectName, String unityMethodName, String rsaPublicKey) {
        this.unityGameObjectName = unityGameObjectName;
        this.unityMethodName = unityMethodName;
        this.rsaPublicKey = rsaPublicKey;

        if(instance == null)
            instance = this;
    }

    public RalranoIapCore getIapCore(){
        if(ralranoIapCore == null){
            ralranoIapCore = new RalranoIapCore(UnityPlayer.currentActivity, rsaPublicKey);
            ralranoIapCore.setIapCoreListener(new UnityIapCoreListener(this));
        }
        return ralranoIapCore;
    }

    public void purchase(String sku, int requestCode, String developerPayload){
        buySku(sku, requestCode, PURCHASE_REQUEST_CODE, developerPayload);
    }

    public void subscribe(String sku, int requestCode, String developerPayload){
        buySku(sku, requestCode, SUBSCRIBE_REQUEST_CODE, developerPayload);
    }

    private void buySku(String sku, int requestCode, int actualReqCode, String developerPayload) {
        if (ralranoIapCore == null) {
            throw new RuntimeException("Ralrano iap core is not created!");
        }

        this.requestCode = requestCode;

        Intent i = RalranoIapActivity.newIntent(UnityPlayer.currentActivity, sku, actualReqCode, developerPayload);
        UnityPlayer.currentActivity.startActivity(i);
    }

    void handleActivityResult(int actualRequestCode, int resultCode, Intent data) {
        // Any code other than PURCHASE_REQUEST_CODE is treated as a subscription; for example,
        // subscribe("x", 7, p) launches with 10002 and later calls handleSubscriptionResult(7,
        // ...).
        if (actualRequestCode == PURCHASE_REQUEST_CODE) {
            ralranoIapCore.handlePurchaseResult(requestCode, resultCode, data);
        } else {
            ralranoIapCore.handleSubscriptionResult(requestCode, resultCode, data);
        }
        requestCode = -1;
    }

    void UnitySendMessage(String msg){
        UnityPlayer.UnitySendMessage(unityGameObjectName, unityMethodName, msg);
    }
}
