/*
 * Shows the coin balance and asks for a rewarded ad when the button is tapped. The tap only
 * registers onReward with the ad call. The balance grows when that callback runs, and it is then
 * saved under the key MusicActivity reads at start.
 */
package kim.mp3onlineoffline.mp3player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import kim.mp3onlineoffline.config.SettingsAlien;
import kim.mp3onlineoffline.config.Utils;
import kim.mp3onlineoffline.mp3player.R;

/**
 * The rewards screen: the coin balance, and a button that asks for a rewarded ad. Coins are added
 * only when the ad reports a reward.
 */
public class RewardsActivity extends Activity {

    private TextView textCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        textCoins = findViewById(R.id.textCoins);
        showCoins();
        findViewById(R.id.btnWatchAds).setOnClickListener(v -> Utils.ShowRewardedAds(this, this::onReward));
    }

    private void onReward() {
        SettingsAlien.COINS = SettingsAlien.COINS + SettingsAlien.COIN_REWARD;
        // Saved under key "id" so that the next launch of MusicActivity restores this balance.
        getSharedPreferences("SettingsAlien", MODE_PRIVATE).edit().putInt("id", SettingsAlien.COINS).apply();
        showCoins();
    }

    private void showCoins() {
        textCoins.setText(getString(R.string.coins, SettingsAlien.COINS));
    }
}
