/*
 * Robolectric tests that drive UnityIapManager against StandInBillingService and read Unity's side
 * from standard output, where UnityPlayer prints each message as one line. Before each test, the
 * manager's static instance is reset and System.out is captured. A fresh activity becomes Unity's,
 * and a fresh RSA key pair is made; the manager gets its public half, so the test can sign
 * purchases as the store. connect registers the service and runs the bind; buy plays one purchase
 * or subscription through RalranoIapActivity.
 */
package com.ralrano.android.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.StandInBillingService;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityIapManagerTest {
    /**
     * Every println from UnitySendMessage lands here as one line, so the line count is the message
     * count.
     */
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private KeyPair storeKeys;
    private Activity unityActivity;
    private UnityIapManager manager;

    @Before
    public void startUnity() throws Exception {
        // Clearing the static field named instance keeps a manager from an earlier test from
        // carrying over.
        Field instance = UnityIapManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Autoflush makes each message readable as soon as it is printed.
        System.setOut(new PrintStream(unity, true));
        UnityPlayer.currentActivity = unityActivity = Robolectric.setupActivity(Activity.class);
        storeKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Flag 0 is Base64.DEFAULT, the same flag verify decodes with.
        manager = new UnityIapManager("Store", "OnIap", Base64.encodeToString(storeKeys.getPublic().getEncoded(), 0));
    }

    @After
    public void stopUnity() {
        // Restores the real output so later tests and the runner print normally.
        System.setOut(stdout);
    }

    private static final String GEM = "{\"productId\":\"gem\",\"type\":\"inapp\",\"price\":\"1.00\"}";
    private static final String VIP = "{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"5.00\"}";

    private RalranoIapCore connect(StandInBillingService store) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), store);
        RalranoIapCore core = manager.getIapCore();
        // Runs the posted onServiceConnected; without it the core stays unconnected, which
        // productDetailsBeforeTheServiceConnects relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return core;
    }

    private JSONObject lastMessage() throws JSONException {
        // trim drops the trailing newline, so the last element is the latest message.
        String[] lines = unity.toString().trim().split("\n");
        assertTrue(lines[lines.length - 1].startsWith("Store OnIap {"));
        // Stripping the "Store OnIap " prefix leaves the JSON argument of the message.
        return new JSONObject(lines[lines.length - 1].substring("Store OnIap ".length()));
    }

    private static int response(JSONObject message) throws JSONException {
        return message.getJSONObject("result").getInt("response");
    }

    /** Buys as Unity does, answers the store's buy screen, and returns the one message Unity gets. */
    private JSONObject buy(boolean subscription, int resultCode, Intent data) throws JSONException {
        if (subscription)
            manager.subscribe("vip", 42, "payload");
        else
            manager.purchase("gem", 42, "payload");
        // The manager starts RalranoIapActivity from Unity's activity; that recorded intent is
        // replayed here so onCreate runs as on a device.
        Activity activity = Robolectric.buildActivity(RalranoIapActivity.class,
                shadowOf(unityActivity).getNextStartedActivity()).create().get();
        // When onCreate has already reported a failure, the activity is finishing and there is no
        // intent-sender request to answer.
        if (!activity.isFinishing())
            shadowOf(activity).callOnActivityResult(
                    shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, data);
        assertTrue(activity.isFinishing());
        // Exactly one message proves that a failure path does not also report a second result.
        assertEquals(1, unity.toString().trim().split("\n").length);
        JSONObject message = lastMessage();
        // The caller's 42 must come back as requestCode in the result.
        assertEquals(42, message.getJSONObject("result").getInt("requestCode"));
        return message;
    }

    /**
     * Signs signedData but delivers purchaseData: equal strings act as a genuine store answer,
     * different ones as tampered data.
     */
    private Intent paid(String purchaseData, String signedData) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(storeKeys.getPrivate());
        signer.update(signedData.getBytes("UTF-8"));
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), 0));
    }

    @Test
    public void productDetailsOfKnownSkusOnly() throws Exception {
        // Filtering by inapp drops vip (subs), and sword is not in the catalogue, so only gem
        // remains, shown with productId and price.
        connect(new StandInBillingService(RuntimeEnvironment.getApplication(), GEM, VIP)).getSkuDetails("inapp", new String[]{"gem", "vip", "sword"});
        JSONObject message = lastMessage();
        assertEquals("onGetSkuDetailsFinished", message.getString("listener"));
        assertEquals(0, response(message));
        assertEquals("[{\"productId\":\"gem\",\"price\":\"1.00\"}]", message.getJSONArray("skuDetailsList").toString());
    }

    @Test
    public void productDetailsBeforeTheServiceConnects() throws Exception {
        // No connect, so the service is still null: response -1000 and a null list.
        manager.getIapCore().getSkuDetails("inapp", new String[]{"gem"});
        assertEquals(RalranoIapCore.ERROR_NOT_CONNECTED, response(lastMessage()));
        assertTrue(lastMessage().isNull("skuDetailsList"));
    }

    @Test
    public void skuDetailsParsing() throws Exception {
        // A missing price gives "", while text that is not a JSON object throws.
        assertEquals("", new SkuDetails("{\"productId\":\"gem\"}").getPrice());
        assertThrows(JSONException.class, () -> new SkuDetails("[1]"));
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        connect(new StandInBillingService(RuntimeEnvironment.getApplication(), GEM));
        // No data with RESULT_CANCELED gives ERROR_USER_CANCELLED and no purchase.
        JSONObject message = buy(false, Activity.RESULT_CANCELED, null);
        assertEquals("onPurchaseFinished", message.getString("listener"));
        assertEquals(RalranoIapCore.ERROR_USER_CANCELLED, response(message));
        assertTrue(message.isNull("purchase"));
    }

    @Test
    public void paidSubscriptionGivesThePurchase() throws Exception {
        connect(new StandInBillingService(RuntimeEnvironment.getApplication(), VIP));
        String data = "{\"productId\":\"vip\",\"purchaseToken\":\"t1\"}";
        // The same string is signed and delivered, so it verifies and the purchase token t1
        // reaches Unity.
        JSONObject message = buy(true, Activity.RESULT_OK, paid(data, data));
        assertEquals("onSubscriptionFinished", message.getString("listener"));
        assertEquals(0, response(message));
        assertEquals("t1", message.getJSONObject("purchase").getString("purchaseToken"));
    }

    @Test
    public void tamperedPurchaseIsRefused() throws Exception {
        connect(new StandInBillingService(RuntimeEnvironment.getApplication(), GEM));
        // The delivered data differs from the signed data, so verification fails with -1003.
        JSONObject message = buy(false, Activity.RESULT_OK, paid("{\"purchaseState\":0}", "{\"purchaseState\":1}"));
        assertEquals(RalranoIapCore.ERROR_VERIFICATION_FAILED, response(message));
        assertTrue(message.isNull("purchase"));
    }

    @Test
    public void refusedBuyIntentGivesOneFailure() throws Exception {
        connect(new StandInBillingService(RuntimeEnvironment.getApplication(), VIP));
        // The catalogue holds vip only as subs, so a purchase of gem is answered 4; the activity
        // reports it as a cancel, and the core passes 4 through.
        assertEquals(4, response(buy(false, Activity.RESULT_OK, null)));
    }

    @Test
    public void buyingBeforeTheCoreThrows() {
        // purchase before getIapCore throws, which is why connect calls getIapCore first.
        assertThrows(RuntimeException.class, () -> manager.purchase("gem", 42, "payload"));
    }

    @Test
    public void unpaidStoreOwnsNothing() throws Exception {
        // An empty catalogue: no owned items and no continuation token.
        RalranoIapCore core = connect(new StandInBillingService(RuntimeEnvironment.getApplication()));
        core.getPurchases("inapp", null);
        JSONObject owned = lastMessage();
        assertEquals("onGetPurchasesFinished", owned.getString("listener"));
        assertEquals(0, owned.getJSONArray("ownedSkus").length());
        assertTrue(owned.isNull("continuationToken"));
        core.consume("gem", "t1");
        // The store's 8 gets the default message, and requestCode is -1 because consume takes
        // none.
        assertEquals("{\"listener\":\"onConsumptionFinished\",\"result\":{\"response\":8,\"message\":\"The store answered 8\","
                + "\"requestCode\":-1},\"sku\":\"gem\",\"purchaseToken\":\"t1\"}", lastMessage().toString());
    }

    @Test
    public void paidStoreOwnsAndConsumes() throws Exception {
        // The store's answers once the player has paid, set by the test alone.
        RalranoIapCore core = connect(new StandInBillingService(RuntimeEnvironment.getApplication()) {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // answer is StandInBillingService's protected helper that builds a bundle with
                // only RESPONSE_CODE.
                Bundle answer = answer(0);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(List.of("gem")));
                answer.putString("INAPP_CONTINUATION_TOKEN", "page2");
                return answer;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                // 0 is OK, so the consumption succeeds.
                return 0;
            }
        });
        core.getPurchases("inapp", null);
        assertEquals("[\"gem\"]", lastMessage().getJSONArray("ownedSkus").toString());
        assertEquals("page2", lastMessage().getString("continuationToken"));
        core.consume("gem", "t1");
        assertEquals(0, response(lastMessage()));
    }
}
