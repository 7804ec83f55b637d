package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayer, holding only what the plug-in calls: the activity
 * Unity runs on, and the message to a game object, printed as one line. Unity's own class replaces it.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Prints the message, while Unity's class calls the named method on that game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + " " + method + " " + message);
    }
}
