/*
 * Builds the song screen. It restores the coin balance, prepares the download folder, loads the
 * bundled catalogue into the list adapter and wires the search box to the adapter's filter. Row
 * taps come back through onItemClickListener, which tells the shared StreamingManager to play or
 * pause. The manager reports every state change through onPlayStateChanged, which has the adapter
 * redraw that song.
 */
package kim.mp3onlineoffline.mp3player.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import kim.mp3onlineoffline.config.SettingsAlien;
import kim.mp3onlineoffline.manager.StreamingManager;
import kim.mp3onlineoffline.model.MediaMetaData;
import kim.mp3onlineoffline.mp3player.R;
import kim.mp3onlineoffline.mp3player.adapter.AdapterMusicPlayer;

/**
 * The launcher: the song list, its search box and the ad overlay.
 */
public class MusicActivity extends Activity implements AdapterMusicPlayer.ListItemListener, StreamingManager.PlayStateListener {

    // Request code of the storage permission.
    public static final int REQUEST = 112;
    // Where songs are downloaded below API 31.
    public static File dirDown;
    // Shown over the list before an interstitial.
    public static View layInter;
    /**
     * Null until the first onCreate runs.
     */
    public static StreamingManager streamingManager;

    private AdapterMusicPlayer adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        SettingsAlien.COINS = getSharedPreferences("SettingsAlien", MODE_PRIVATE).getInt("id", 0);
        dirDown = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!dirDown.exists()) {
            dirDown.mkdirs();
        }
        layInter = findViewById(R.id.layInter);
        streamingManager = new StreamingManager(this);

        // The adapter starts empty and receives the catalogue through refresh once the
        // RecyclerView has it.
        adapter = new AdapterMusicPlayer(this, new ArrayList<>());
        adapter.setListItemListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.refresh(loadCatalogue());

        EditText editSearch = findViewById(R.id.editSearch);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filter runs the filtering on its own worker thread and publishes the result on
                // the main thread.
                adapter.getFilter().filter(s);
            }
        });
    }

    // Reads res/raw/songs.json: an array of {id, title, artist, art, url}.
    private List<MediaMetaData> loadCatalogue() {
        List<MediaMetaData> list = new ArrayList<>();
        try (InputStream in = getResources().openRawResource(R.raw.songs)) {
            // The \A delimiter makes Scanner return the whole stream as one token. An empty file
            // makes next() throw NoSuchElementException, which passes through uncaught.
            JSONArray songs = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                // getString throws JSONException when a key is missing, so one incomplete entry
                // fails the whole catalogue. The constructor takes url second and title third.
                list.add(new MediaMetaData(song.getString("id"), song.getString("url"),
                        song.getString("title"), song.getString("artist"), song.getString("art")));
            }
        } catch (IOException | JSONException e) {
            // Rethrown unchecked, so a bad catalogue ends onCreate with an exception.
            throw new IllegalStateException("cannot read the song catalogue", e);
        }
        return list;
    }

    // A tap plays the song, or pauses it when it is the one playing.
    @Override
    public void onItemClickListener(MediaMetaData mediaItem) {
        // Tapping the playing song pauses it. A paused current song goes to onPlay and resumes.
        // Any other song starts from the beginning.
        if (streamingManager.isPlaying() && streamingManager.isCurrent(mediaItem)) {
            streamingManager.onPause();
        } else {
            streamingManager.onPlay(mediaItem);
        }
    }

    @Override
    public void onPlayStateChanged(MediaMetaData mediaItem) {
        // When songs switch this runs twice, once for the old song set to 0 and once for the new
        // one set to 3.
        adapter.notifyPlayState(mediaItem);
    }
}
