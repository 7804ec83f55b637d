/*
 * Plays Unity's host side of a billing run under Robolectric, with StandInBillingService
 * registered as the binder that bindService delivers. The run drives the manager through a product
 * query, a purchase, a subscription, an owned-items query and a consumption. Each result reaches
 * Unity as one printed line through UnityPlayer.UnitySendMessage. The order matters: the core must
 * exist and the main looper must be idled before any call, or the calls report the core's
 * not-connected code.
 */
package com.ralrano.android.iap.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.ralrano.android.iap.RalranoIapActivity;
import com.ralrano.android.iap.UnityIapManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run, played under Robolectric: Unity's activity and calls, and the device
 * with the unpaid billing stand-in. Unity's messages print as "gameObject method json".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        Activity unityActivity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = unityActivity;
        // The catalogue holds gem_pack and coin_pack as inapp and vip_month as subs.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"),
                new StandInBillingService(unityActivity,
                        "{\"productId\":\"gem_pack\",\"type\":\"inapp\",\"price\":\"$0.99\"}",
                        "{\"productId\":\"coin_pack\",\"type\":\"inapp\",\"price\":\"$1.99\"}",
                        "{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$4.99\"}"));

        UnityIapManager manager = new UnityIapManager("IapReceiver", "OnIapMessage", "");
        manager.getIapCore();
        shadowOf(Looper.getMainLooper()).idle();

        // sword is not in the catalogue and vip_month is subs, so only gem_pack and coin_pack come
        // back, with response 0.
        manager.getIapCore().getSkuDetails("inapp", new String[]{"gem_pack", "coin_pack", "sword"});

        manager.purchase("gem_pack", 1, "player-7");
        buyScreenAnsweredUnpaid(unityActivity);
        manager.subscribe("vip_month", 2, "player-7");
        buyScreenAnsweredUnpaid(unityActivity);

        manager.getIapCore().getPurchases("inapp", null);
        manager.getIapCore().consume("gem_pack", "token-1");
    }

    /**
     * Works only for a sku the catalogue holds under the matching type; otherwise onCreate reports
     * code 4 itself and finishes, leaving no intent-sender request to answer.
     */
    private static void buyScreenAnsweredUnpaid(Activity unityActivity) {
        Activity iapActivity = Robolectric.buildActivity(RalranoIapActivity.class,
                shadowOf(unityActivity).getNextStartedActivity()).create().get();
        shadowOf(iapActivity).callOnActivityResult(
                shadowOf(iapActivity).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
    }
}
