package kim.mp3onlineoffline.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kim.mp3onlineoffline.mp3player.R;
import kim.mp3onlineoffline.mp3player.adapter.AdapterMusicPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    private MusicActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int icon(int position) {
        return shadowOf(((android.widget.ImageView) row(position).findViewById(R.id.img_playState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCatalogue() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        assertEquals("Blue River", ((TextView) row(1).findViewById(R.id.text_mediaTitle)).getText().toString());
        assertEquals("Ana Rivera", ((TextView) row(1).findViewById(R.id.text_mediaDesc)).getText().toString());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, icon(1));
    }
}
