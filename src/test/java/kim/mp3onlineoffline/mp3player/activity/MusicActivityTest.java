/*
 * Robolectric tests of the song screen, run against the bundled three-song catalogue and a local
 * HTTP server. Each test builds a fresh MusicActivity and drives it by clicking views and idling
 * loopers, because posted work runs only when the test idles them. The tests cover playback icons
 * and states, ad overlay timing, downloads and their charges, the permission request, the hand-off
 * to the rewards screen and search. Static fields in SettingsAlien, AliendroidIntertitial and
 * AdapterMusicPlayer outlive one test, so setup resets the ones the tests depend on.
 */
package kim.mp3onlineoffline.mp3player.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import kim.mp3onlineoffline.config.SettingsAlien;
import kim.mp3onlineoffline.model.MediaMetaData;
import kim.mp3onlineoffline.mp3player.R;
import kim.mp3onlineoffline.mp3player.adapter.AdapterMusicPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    private MusicActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        // Reset because earlier tests may leave download mode at "0" or the tap counter raised.
        SettingsAlien.INTERVAL = 3;
        SettingsAlien.ON_OFF_DOWNLOAD_MODE = "1";
        AliendroidIntertitial.counter = 0;
        // Robolectric's MediaPlayer accepts only data sources it has media info for. Each
        // catalogue URL gets a duration of 60000 ms and a preparation delay of 10 ms.
        for (int id = 1; id <= 3; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/mp3/" + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        // Registers Picasso's provider so Picasso has a Context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() runs create, start, resume and visible, so onCreate has loaded the catalogue
        // before the list is read.
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // Rows are laid out by posted work, and without idling findViewHolderForAdapterPosition
        // returns null.
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Throws NullPointerException if the position has not been laid out, for example after an
        // adapter change that was not followed by layout().
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        row(position).performClick();
        layout();
    }

    private int icon(int position) {
        // The resource id the drawable was built from tells which play-state image the row shows.
        return shadowOf(((ImageView) row(position).findViewById(R.id.img_playState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCatalogue() {
        // The item count is the catalogue size, and the child count shows that all three rows were
        // laid out.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        assertEquals("Blue River", ((TextView) row(1).findViewById(R.id.text_mediaTitle)).getText().toString());
        assertEquals("Ana Rivera", ((TextView) row(1).findViewById(R.id.text_mediaDesc)).getText().toString());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, icon(1));
    }

    @Test
    public void tapPlaysPausesAndSwitchesSongs() {
        // Tap one starts song 0 (state 3). Tap two pauses it (2). Tap three resumes it through the
        // paused branch of onPlay. Tapping song 1 then sets song 0 back to 0 while song 1 plays.
        tap(0);
        assertEquals(3, AdapterMusicPlayer.mFilteredList.get(0).getPlayState());
        assertEquals(R.drawable.ic_baseline_pause_24, icon(0));
        tap(0);
        assertEquals(2, AdapterMusicPlayer.mFilteredList.get(0).getPlayState());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, icon(0));
        tap(0);
        assertEquals(R.drawable.ic_baseline_pause_24, icon(0));
        tap(1);
        assertEquals(0, AdapterMusicPlayer.mFilteredList.get(0).getPlayState());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, icon(0));
        assertEquals(R.drawable.ic_baseline_pause_24, icon(1));
    }

    @Test
    public void fourthTapShowsTheAdOverlayForFourSeconds() {
        // With INTERVAL at 3, the first three taps leave the overlay hidden. The fourth click, on
        // row 0's art, must show it and bring the counter back to 0.
        for (int i = 0; i < 3; i++) {
            tap(i);
        }
        assertEquals(View.GONE, MusicActivity.layInter.getVisibility());
        row(0).findViewById(R.id.img_mediaArt).performClick();
        assertEquals(View.VISIBLE, MusicActivity.layInter.getVisibility());
        assertEquals(0, AliendroidIntertitial.counter);
        // idleFor advances the looper clock four seconds and runs what was posted for that time,
        // after which the overlay must be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, MusicActivity.layInter.getVisibility());
    }

    @Test
    public void notifyPlayStateRedrawsTheFirstRowFromACopy() {
        // A separate object with row 0's id that is not in the adapter's list, so the redraw must
        // find the row by id.
        MediaMetaData copy = new MediaMetaData("1", "https://example.com/mp3/1.mp3", "Morning Light", "The Harbour Band", "https://example.com/mp3/art/1.jpg");
        copy.setPlayState(3);
        ((AdapterMusicPlayer) list.getAdapter()).notifyPlayState(copy);
        layout();
        assertEquals(R.drawable.ic_baseline_pause_24, icon(0));
    }

    private MediaMetaData song(String id, String title, String url) {
        return new MediaMetaData(id, url, title, "Artist", "https://example.com/mp3/art/" + id + ".jpg");
    }

    private void download(int position) {
        row(position).findViewById(R.id.imgDownload).performClick();
        layout();
    }

    private int visibility(int position, int id) {
        return row(position).findViewById(id).getVisibility();
    }

    @Test
    public void downloadSavesAWorkingSongAndChargesOnlyForIt() throws Exception {
        byte[] mp3 = {1, 2, 3, 4, 5};
        // Port 0 lets the system pick a free loopback port, which is read back when the URLs are
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/song.mp3", exchange -> {
            exchange.sendResponseHeaders(200, mp3.length);
            exchange.getResponseBody().write(mp3);
            exchange.close();
        });
        server.createContext("/broken.mp3", exchange -> {
            // A length of 0 makes the server send the body chunked. The handler throws before the
            // last chunk, so the client sees the stream break after five bytes.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(mp3);
            exchange.getResponseBody().flush();
            // The connection drops before the song ends.
            throw new RuntimeException();
        });
        server.start();
        try {
            // The songs cover four cases: a whole file, a 404 (no handler for /missing.mp3), a
            // title that points outside the folder, and a body cut off part way.
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            ((AdapterMusicPlayer) list.getAdapter()).refresh(Arrays.asList(song("1", "Good", base + "/song.mp3"),
                    song("2", "Missing", base + "/missing.mp3"), song("3", "../x", base + "/song.mp3"),
                    song("4", "Broken", base + "/broken.mp3")));
            layout();
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // AsyncTask work then runs on the calling thread, so each download has ended once
            // layout() has run its posted result.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // Gives the balance exactly one download's worth: 10 coins against a price of 10. The
            // three failing downloads must charge nothing, or the good one could no longer be paid
            // for.
            SettingsAlien.COINS = SettingsAlien.COIN_DOWNLOAD_ITEM;
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            download(1);
            download(2);
            download(3);
            assertFalse(new File(downloads, "Missing.mp3").exists());
            assertFalse(new File(downloads, "Broken.mp3").exists());
            assertFalse(new File(downloads.getParentFile(), "x.mp3").exists());
            assertEquals(SettingsAlien.COIN_DOWNLOAD_ITEM, SettingsAlien.COINS);

            // The good song must arrive byte for byte. Its row then swaps the download button for
            // the play icon, and the balance goes from 10 to 0 both in memory and under preference
            // key "id".
            download(0);
            assertArrayEquals(mp3, Files.readAllBytes(new File(downloads, "Good.mp3").toPath()));
            assertEquals(View.VISIBLE, visibility(0, R.id.img_playState));
            assertEquals(View.GONE, visibility(0, R.id.imgDownload));
            assertEquals(0, SettingsAlien.COINS);
            assertEquals(0, activity.getSharedPreferences("SettingsAlien", 0).getInt("id", -1));
        } finally {
            // Stopped in finally so that a failed assertion still releases the port.
            server.stop(0);
        }
    }

    @Test
    public void downloadWithoutPermissionAsksForIt() {
        // No permission is granted here, so a download tap must request it with
        // MusicActivity.REQUEST, 112.
        download(0);
        assertEquals(MusicActivity.REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void downloadButtonShowsOnlyForMissingFilesInDownloadMode() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A file named after row 1's title marks that song as already downloaded.
        assertTrue(new File(downloads, "Blue River.mp3").createNewFile());
        // Rows read their state only when bound, so the new file shows only after a rebind.
        list.getAdapter().notifyDataSetChanged();
        layout();
        assertEquals(View.VISIBLE, visibility(0, R.id.imgDownload));
        assertEquals(View.GONE, visibility(1, R.id.imgDownload));
        assertEquals(View.VISIBLE, visibility(1, R.id.img_playState));
        // With download mode off, no row offers a download, even for a song that is not saved.
        SettingsAlien.ON_OFF_DOWNLOAD_MODE = "0";
        list.getAdapter().notifyDataSetChanged();
        layout();
        assertEquals(View.GONE, visibility(0, R.id.imgDownload));
        assertEquals(View.VISIBLE, visibility(0, R.id.img_playState));
    }

    @Test
    public void withoutCoinsWatchAdsPausesAndOpensTheRewardsScreen() {
        // onCreate read COINS from this test's new, empty preferences, so it is 0, below the price
        // of 10. The download tap therefore opens the dialog instead of downloading.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(0);
        download(0);
        // Confirming is expected to pause the song started by tap(0), giving state 2, and to open
        // RewardsActivity.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(2, AdapterMusicPlayer.mFilteredList.get(0).getPlayState());
        assertEquals(RewardsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private int search(String query) {
        ((EditText) activity.findViewById(R.id.editSearch)).setText(query);
        // The filter runs on its own thread, then publishes on the main one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        layout();
        return list.getChildCount();
    }

    @Test
    public void searchNarrowsWidensAndRestoresTheList() throws Exception {
        // Robolectric runs a filter in one go; Android runs performFiltering on the filter's
        // thread, and the list the adapter shows may change only when the result is published.
        Method performFiltering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // performFiltering is protected in Filter, so reflection is needed to call it directly.
        performFiltering.setAccessible(true);
        performFiltering.invoke(((AdapterMusicPlayer) list.getAdapter()).getFilter(), "Ni");
        assertEquals(3, list.getAdapter().getItemCount());
        // "N" after "Ni" finds two rows and "" finds three, so each search must filter the full
        // catalogue, not the last result.
        assertEquals(1, search("Ni"));
        assertEquals("Night Drive", ((TextView) row(0).findViewById(R.id.text_mediaTitle)).getText().toString());
        assertEquals(2, search("N"));
        assertEquals(3, search(""));
    }
}
