/*
 * Checks that the rewards screen raises and saves the balance only when a reward is reported, and
 * not on the button tap alone.
 */
package kim.mp3onlineoffline.mp3player.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.aliendroid.alienads.AliendroidReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kim.mp3onlineoffline.config.SettingsAlien;
import kim.mp3onlineoffline.mp3player.R;

@RunWith(RobolectricTestRunner.class)
public class RewardsActivityTest {

    @Test
    public void onlyAWatchedAdRaisesTheBalance() {
        // RewardsActivity shows the static COINS without reading preferences, so the test sets it
        // directly.
        SettingsAlien.COINS = 0;
        RewardsActivity activity = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        TextView coins = activity.findViewById(R.id.textCoins);
        activity.findViewById(R.id.btnWatchAds).performClick();
        assertEquals("Coins: 0", coins.getText().toString());
        // Delivers the reward to the listener registered by the button's show call, which runs
        // onReward.
        AliendroidReward.reward();
        assertEquals("Coins: " + SettingsAlien.COIN_REWARD, coins.getText().toString());
        assertEquals(SettingsAlien.COIN_REWARD, activity.getSharedPreferences("SettingsAlien", 0).getInt("id", -1));
    }
}
