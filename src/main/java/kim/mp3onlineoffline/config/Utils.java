/*
 * Static helpers that pass an activity to the AlienAds interstitial and rewarded-ad calls.
 */
package kim.mp3onlineoffline.config;

import android.app.Activity;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.aliendroid.alienads.AliendroidReward;

public class Utils {

    public static void ShowInterstitialAds(Activity activity, int pos) {
        AliendroidIntertitial.show(activity);
    }

    public static void ShowRewardedAds(Activity activity, AliendroidReward.OnRewardListener listener) {
        AliendroidReward.show(activity, listener);
    }
}
