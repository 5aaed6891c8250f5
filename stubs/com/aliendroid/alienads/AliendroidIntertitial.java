/*
 * Stand-in for the interstitial ads of the AlienAds library, which no registry serves. It has no
 * ad network behind it and shows no ad; it only holds the tap counter that the song list reads.
 */
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

public class AliendroidIntertitial {

    // Taps since the last interstitial.
    public static int counter = 0;

    public static void show(Activity activity) {
        Log.d("AliendroidIntertitial", "no ad network: interstitial not shown");
    }
}
