package kim.mp3onlineoffline.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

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
        SettingsAlien.INTERVAL = 3;
        AliendroidIntertitial.counter = 0;
        for (int id = 1; id <= 3; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://example.com/mp3/" + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        row(position).performClick();
        layout();
    }

    private int icon(int position) {
        return shadowOf(((ImageView) row(position).findViewById(R.id.img_playState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCatalogue() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        assertEquals("Blue River", ((TextView) row(1).findViewById(R.id.text_mediaTitle)).getText().toString());
        assertEquals("Ana Rivera", ((TextView) row(1).findViewById(R.id.text_mediaDesc)).getText().toString());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, icon(1));
    }

    @Test
    public void tapPlaysPausesAndSwitchesSongs() {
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
        for (int i = 0; i < 3; i++) {
            tap(i);
        }
        assertEquals(View.GONE, MusicActivity.layInter.getVisibility());
        row(0).findViewById(R.id.img_mediaArt).performClick();
        assertEquals(View.VISIBLE, MusicActivity.layInter.getVisibility());
        assertEquals(0, AliendroidIntertitial.counter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, MusicActivity.layInter.getVisibility());
    }

    @Test
    public void notifyPlayStateRedrawsTheFirstRowFromACopy() {
        MediaMetaData copy = new MediaMetaData("1", "https://example.com/mp3/1.mp3", "Morning Light", "The Harbour Band", "https://example.com/mp3/art/1.jpg");
        copy.setPlayState(3);
        ((AdapterMusicPlayer) list.getAdapter()).notifyPlayState(copy);
        layout();
        assertEquals(R.drawable.ic_baseline_pause_24, icon(0));
    }
}
