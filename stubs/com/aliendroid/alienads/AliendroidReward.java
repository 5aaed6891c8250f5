/*
 * Stand-in for the rewarded ads of the AlienAds library, which no registry serves. It has no ad
 * network behind it: it shows no ad and never reports a reward by itself. Only a test's own call
 * to reward() delivers one to the listener that asked last.
 */
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

public class AliendroidReward {

    public interface OnRewardListener {
        void onReward();
    }

    private static OnRewardListener pending;

    public static void show(Activity activity, OnRewardListener listener) {
        pending = listener;
        Log.d("AliendroidReward", "no ad network: rewarded ad not shown");
    }

    // What the ad network would call once a rewarded ad was watched to its end.
    public static void reward() {
        OnRewardListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onReward();
        }
    }
}
