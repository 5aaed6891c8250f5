/*
 * Static settings that every screen reads and writes directly, so a change made on one screen is
 * seen at once by the others.
 */
package kim.mp3onlineoffline.config;

/**
 * The app's settings. COINS is the balance, read back from SharedPreferences "SettingsAlien",
 * key "id", when MusicActivity starts.
 */
public class SettingsAlien {
    public static String ON_OFF_DATA = "1";
    /**
     * The tests expect "0" to hide every download button and "1" to show it for songs not yet
     * saved.
     */
    public static String ON_OFF_DOWNLOAD_MODE = "1";
    // Taps between two interstitial ads.
    public static int INTERVAL = 3;
    public static int COINS = 0;
    // The price of one download.
    public static int COIN_DOWNLOAD_ITEM = 10;
    // What one watched rewarded ad adds.
    public static int COIN_REWARD = 10;
}
